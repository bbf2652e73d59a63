/*
 * Subclasses Glide's RequestBuilder so that every chained option call returns CustomRequestBuilder
 * instead of the base type, letting a caller keep chaining on the subclass. Each override either
 * casts the result of the matching superclass call or delegates to a public helper ending in
 * Builder, which makes the superclass call itself. The casts hold because Glide's option methods
 * return either this builder or, when auto-cloning, a clone of it, and a clone keeps the runtime
 * class. Instances are created by CustomRequestManager.as, which passes in its own Glide, itself
 * and its context.
 */
package com.priralin.plus.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose chained calls keep returning this type.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so code outside this package cannot construct a builder and has to obtain
     * one from CustomRequestManager.
     */
    CustomRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each helper ending in Builder calls the superclass method directly, and the matching
     * override further down calls the helper. The helper must keep calling super: calling the
     * override instead would make the two recurse without end.
     */
    public CustomRequestBuilder<TranscodeType> centerCropBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.centerCrop();
    }

    public CustomRequestBuilder<TranscodeType> fitCenterBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.fitCenter();
    }

    public CustomRequestBuilder<TranscodeType> centerInsideBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.centerInside();
    }

    public CustomRequestBuilder<TranscodeType> circleCropBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.circleCrop();
    }

    public CustomRequestBuilder<TranscodeType> dontAnimateBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    /**
     * overrideBuilder applies dontTransform and sets no target size; the dontTransform override
     * routes through here.
     */
    public CustomRequestBuilder<TranscodeType> overrideBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.dontTransform();
    }

    /**
     * placeholderBuilder applies disallowHardwareConfig and sets no placeholder; the
     * disallowHardwareConfig override routes through here.
     */
    public CustomRequestBuilder<TranscodeType> placeholderBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * transitionBuilder returns a superclass clone, a separate builder, so later option calls on
     * the copy leave this builder unchanged; clone routes through here.
     */
    public CustomRequestBuilder<TranscodeType> transitionBuilder() {
        return (CustomRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // Merges the settings made on the given options over this builder's own settings, and
        // keeps the subclass type for further chaining.
        return (CustomRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> override(int width, int height) {
        return (CustomRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> priority(Priority priority) {
        return (CustomRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (CustomRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (CustomRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> signature(Key key) {
        return (CustomRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public <Y> CustomRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (CustomRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (CustomRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Integer model) {
        // All three load overloads set the model that the request will fetch; the Integer form
        // takes an Android resource id.
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Object model) {
        return (CustomRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(String string) {
        return (CustomRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // listener replaces any listeners already set, while addListener below appends to them, so
        // calling listener after addListener drops the earlier ones.
        return (CustomRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (CustomRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (CustomRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> error(int resourceId) {
        return (CustomRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        // The value is in milliseconds, as the parameter name states.
        return (CustomRequestBuilder<TranscodeType>) super.timeout(timeoutMs);
    }

    /**
     * Clone goes through transitionBuilder, which wraps the superclass clone.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> clone() {
        return transitionBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> centerCrop() {
        // These overrides make even a caller holding the plain RequestBuilder type get the
        // subclass back. For example, a variable typed RequestBuilder<Drawable> that calls
        // centerCrop dispatches here, then to centerCropBuilder, then to the superclass.
        return centerCropBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> fitCenter() {
        return fitCenterBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> centerInside() {
        return centerInsideBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> circleCrop() {
        return circleCropBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> dontAnimate() {
        return dontAnimateBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> dontTransform() {
        return overrideBuilder();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> disallowHardwareConfig() {
        return placeholderBuilder();
    }
}
