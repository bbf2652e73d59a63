/*
 * Mirrors CustomRequestBuilder for Glide's RequestOptions: every option method returns
 * CustomRequestOptions, so chains stay on this type. Each override either casts the superclass
 * result or goes through a public helper ending in Options, which makes the superclass call. The
 * class is final, so no subclass can change that routing. CustomRequestManager converts incoming
 * default options into this type, and the clone override keeps copies in it too.
 */
package com.priralin.plus.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class CustomRequestOptions extends RequestOptions implements Cloneable {
    /**
     * centerCropOptions returns a superclass clone and applies no crop; clone routes through here.
     * Like every helper in this class, it must call super and not the override, or the two would
     * recurse without end.
     */
    public CustomRequestOptions centerCropOptions() {
        return (CustomRequestOptions) super.clone();
    }

    public CustomRequestOptions fitCenterOptions() {
        return (CustomRequestOptions) super.fitCenter();
    }

    public CustomRequestOptions centerInsideOptions() {
        return (CustomRequestOptions) super.centerInside();
    }

    public CustomRequestOptions circleCropOptions() {
        return (CustomRequestOptions) super.circleCrop();
    }

    /**
     * noTransformOptions applies dontTransform, and the dontTransform override routes through
     * here.
     */
    public CustomRequestOptions noTransformOptions() {
        return (CustomRequestOptions) super.dontTransform();
    }

    public CustomRequestOptions dontAnimateOptions() {
        return (CustomRequestOptions) super.dontAnimate();
    }

    /**
     * overrideOptions applies disallowHardwareConfig and sets no size; the disallowHardwareConfig
     * override routes through here.
     */
    public CustomRequestOptions overrideOptions() {
        return (CustomRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * placeholderOptions applies optionalCenterCrop and sets no placeholder. In Glide the optional
     * variants apply only to resource types that have a matching transformation and skip the rest.
     */
    public CustomRequestOptions placeholderOptions() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    /**
     * errorOptions applies optionalFitCenter and sets no error drawable; the optionalFitCenter
     * override routes through here.
     */
    public CustomRequestOptions errorOptions() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    /**
     * skipCacheOptions applies optionalCenterInside and does not touch caching; the
     * optionalCenterInside override routes through here.
     */
    public CustomRequestOptions skipCacheOptions() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @Override
    public CustomRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        // Merges the settings made on the argument over this object's own settings.
        // CustomRequestManager relies on this to copy plain options into a fresh instance of this
        // type.
        return (CustomRequestOptions) super.apply(requestOptions);
    }

    @Override
    public CustomRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public CustomRequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.override(width, height);
    }

    @Override
    public CustomRequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @Override
    public CustomRequestOptions downsample(DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.downsample(strategy);
    }

    @Override
    public <Y> CustomRequestOptions set(Option<Y> option, Y value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @Override
    public CustomRequestOptions transform(Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @Override
    public CustomRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public CustomRequestOptions signature(Key key) {
        return (CustomRequestOptions) super.signature(key);
    }

    @Override
    public CustomRequestOptions decode(Class<?> resourceClass) {
        return (CustomRequestOptions) super.decode(resourceClass);
    }

    @Override
    public CustomRequestOptions useAnimationPool(boolean flag) {
        return (CustomRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public CustomRequestOptions placeholder(int resourceId) {
        return (CustomRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public CustomRequestOptions skipMemoryCache(boolean skip) {
        return (CustomRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public CustomRequestOptions error(int resourceId) {
        return (CustomRequestOptions) super.error(resourceId);
    }

    @Override
    public CustomRequestOptions timeout(int timeout) {
        // The timeout is passed through unchanged, as an int, to the superclass.
        return (CustomRequestOptions) super.timeout(timeout);
    }

    /**
     * Returns centerCropOptions, which wraps the superclass clone.
     */
    @Override
    public CustomRequestOptions clone() {
        return centerCropOptions();
    }

    @Override
    public CustomRequestOptions fitCenter() {
        return fitCenterOptions();
    }

    @Override
    public CustomRequestOptions centerInside() {
        return centerInsideOptions();
    }

    @Override
    public CustomRequestOptions circleCrop() {
        return circleCropOptions();
    }

    @Override
    public CustomRequestOptions dontTransform() {
        return noTransformOptions();
    }

    @Override
    public CustomRequestOptions dontAnimate() {
        return dontAnimateOptions();
    }

    @Override
    public CustomRequestOptions disallowHardwareConfig() {
        return overrideOptions();
    }

    @Override
    public CustomRequestOptions optionalCenterCrop() {
        return placeholderOptions();
    }

    @Override
    public CustomRequestOptions optionalFitCenter() {
        return errorOptions();
    }

    @Override
    public CustomRequestOptions optionalCenterInside() {
        return skipCacheOptions();
    }
}
