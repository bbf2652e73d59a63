package com.priralin.plus.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose chained calls keep returning this type.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Package-private; instances are created through CustomRequestManager.as.
     */
    CustomRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public CustomRequestBuilder<TranscodeType> centerCropBuilder() {
        return (CustomRequestBuilder) super.e();
    }

    public CustomRequestBuilder<TranscodeType> fitCenterBuilder() {
        return (CustomRequestBuilder) super.f();
    }

    public CustomRequestBuilder<TranscodeType> centerInsideBuilder() {
        return (CustomRequestBuilder) super.g();
    }

    public CustomRequestBuilder<TranscodeType> circleCropBuilder() {
        return (CustomRequestBuilder) super.h();
    }

    public CustomRequestBuilder<TranscodeType> dontAnimateBuilder() {
        return (CustomRequestBuilder) super.i();
    }

    public CustomRequestBuilder<TranscodeType> overrideBuilder() {
        return (CustomRequestBuilder) super.j();
    }

    public CustomRequestBuilder<TranscodeType> placeholderBuilder() {
        return (CustomRequestBuilder) super.k();
    }

    /**
     * Wraps the no-argument superclass method, which also serves as clone.
     */
    public CustomRequestBuilder<TranscodeType> transitionBuilder() {
        return (CustomRequestBuilder) super.a();
    }

    public CustomRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (CustomRequestBuilder) super.a(requestOptions);
    }

    public CustomRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestBuilder) super.a(sizeMultiplier);
    }

    public CustomRequestBuilder<TranscodeType> override(int width, int height) {
        return (CustomRequestBuilder) super.a(width, height);
    }

    public CustomRequestBuilder<TranscodeType> priority(Priority priority) {
        return (CustomRequestBuilder) super.a(priority);
    }

    public CustomRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (CustomRequestBuilder) super.a(transitionOptions);
    }

    public CustomRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestBuilder) super.a(strategy);
    }

    public CustomRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (CustomRequestBuilder) super.a(strategy);
    }

    public CustomRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.g key) {
        return (CustomRequestBuilder) super.a(key);
    }

    public <Y> CustomRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (CustomRequestBuilder) super.a(option, value);
    }

    public CustomRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (CustomRequestBuilder) super.a(transformation);
    }

    public CustomRequestBuilder<TranscodeType> resourceClass(Class<?> resourceClass) {
        return (CustomRequestBuilder) super.a(resourceClass);
    }

    public CustomRequestBuilder<TranscodeType> load(Integer model) {
        return (CustomRequestBuilder) super.a(model);
    }

    public CustomRequestBuilder<TranscodeType> load(Object model) {
        return (CustomRequestBuilder) super.a(model);
    }

    public CustomRequestBuilder<TranscodeType> load(String string) {
        return (CustomRequestBuilder) super.a(string);
    }

    public CustomRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder) super.a(requestListener);
    }

    public CustomRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (CustomRequestBuilder) super.b(requestListener);
    }

    public CustomRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (CustomRequestBuilder) super.a(flag);
    }

    public CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (CustomRequestBuilder) super.b(skip);
    }

    public CustomRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (CustomRequestBuilder) super.a(resourceId);
    }

    public CustomRequestBuilder<TranscodeType> error(int resourceId) {
        return (CustomRequestBuilder) super.b(resourceId);
    }

    public CustomRequestBuilder<TranscodeType> timeout(int timeoutMs) {
        return (CustomRequestBuilder) super.c(timeoutMs);
    }

    // Library entry points forwarding to the typed variants above
    @Override
    public BaseRequestOptions a(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BaseRequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public BaseRequestOptions a(int width, int height) {
        return override(width, height);
    }

    @Override
    public BaseRequestOptions a(Priority priority) {
        return priority(priority);
    }

    @Override
    public BaseRequestOptions a(DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    public BaseRequestOptions a(DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    public BaseRequestOptions a(com.bumptech.glide.load.g key) {
        return signature(key);
    }

    @Override
    public BaseRequestOptions a(Option option, Object value) {
        return set(option, value);
    }

    @Override
    public BaseRequestOptions a(Transformation transformation) {
        return transform(transformation);
    }

    @Override
    public BaseRequestOptions a(Class resourceClass) {
        return resourceClass(resourceClass);
    }

    @Override
    public BaseRequestOptions a(boolean flag) {
        return useAnimationPool(flag);
    }

    /**
     * The typed wrapper calls super.a(), so forwarding here does not loop back.
     */
    @Override
    public RequestBuilder a() {
        return transitionBuilder();
    }

    @Override
    public RequestBuilder a(BaseRequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public RequestBuilder a(RequestListener requestListener) {
        return listener(requestListener);
    }

    @Override
    public RequestBuilder a(TransitionOptions transitionOptions) {
        return transition(transitionOptions);
    }

    @Override
    public RequestBuilder a(Integer model) {
        return load(model);
    }

    @Override
    public RequestBuilder a(Object model) {
        return load(model);
    }

    @Override
    public RequestBuilder a(String string) {
        return load(string);
    }

    /**
     * Overridden b() also forwards to transitionBuilder, so it behaves like the no-argument call
     * and not like center crop.
     */
    @Override
    public BaseRequestOptions b() {
        return transitionBuilder();
    }

    @Override
    public BaseRequestOptions b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public BaseRequestOptions b(BaseRequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public BaseRequestOptions b(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    public RequestBuilder b(RequestListener requestListener) {
        return addListener(requestListener);
    }

    @Override
    public BaseRequestOptions c(int timeoutMs) {
        return timeout(timeoutMs);
    }

    /**
     * Clone goes through transitionBuilder, so it returns whatever the no-argument superclass
     * method returns, cast to this type.
     */
    @Override
    public Object clone() {
        return transitionBuilder();
    }

    @Override
    public BaseRequestOptions e() {
        return centerCropBuilder();
    }

    @Override
    public BaseRequestOptions f() {
        return fitCenterBuilder();
    }

    @Override
    public BaseRequestOptions g() {
        return centerInsideBuilder();
    }

    @Override
    public BaseRequestOptions h() {
        return circleCropBuilder();
    }

    @Override
    public BaseRequestOptions i() {
        return dontAnimateBuilder();
    }

    @Override
    public BaseRequestOptions j() {
        return overrideBuilder();
    }

    @Override
    public BaseRequestOptions k() {
        return placeholderBuilder();
    }
}
