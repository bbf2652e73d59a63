package com.priralin.plus.widget;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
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
    public CustomRequestOptions centerCropOptions() {
        return (CustomRequestOptions) super.b();
    }

    public CustomRequestOptions fitCenterOptions() {
        return (CustomRequestOptions) super.e();
    }

    public CustomRequestOptions centerInsideOptions() {
        return (CustomRequestOptions) super.f();
    }

    public CustomRequestOptions circleCropOptions() {
        return (CustomRequestOptions) super.g();
    }

    public CustomRequestOptions noTransformOptions() {
        return (CustomRequestOptions) super.h();
    }

    public CustomRequestOptions dontAnimateOptions() {
        return (CustomRequestOptions) super.i();
    }

    public CustomRequestOptions overrideOptions() {
        return (CustomRequestOptions) super.j();
    }

    public CustomRequestOptions placeholderOptions() {
        return (CustomRequestOptions) super.k();
    }

    public CustomRequestOptions errorOptions() {
        return (CustomRequestOptions) super.l();
    }

    public CustomRequestOptions skipCacheOptions() {
        return (CustomRequestOptions) super.m();
    }

    /**
     * Merges the given options into this object; the request manager uses it to wrap plain
     * options.
     */
    public CustomRequestOptions apply(BaseRequestOptions<?> requestOptions) {
        return (CustomRequestOptions) super.b(requestOptions);
    }

    public CustomRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (CustomRequestOptions) super.a(sizeMultiplier);
    }

    public CustomRequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.a(width, height);
    }

    public CustomRequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.a(priority);
    }

    public CustomRequestOptions downsample(DownsampleStrategy strategy) {
        return (CustomRequestOptions) super.a(strategy);
    }

    public <Y> CustomRequestOptions set(Option<Y> option, Y value) {
        return (CustomRequestOptions) super.a(option, value);
    }

    public CustomRequestOptions transform(Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.a(transformation);
    }

    public CustomRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (CustomRequestOptions) super.a(strategy);
    }

    public CustomRequestOptions signature(com.bumptech.glide.load.g key) {
        return (CustomRequestOptions) super.a(key);
    }

    public CustomRequestOptions resourceClass(Class<?> resourceClass) {
        return (CustomRequestOptions) super.a(resourceClass);
    }

    public CustomRequestOptions useAnimationPool(boolean flag) {
        return (CustomRequestOptions) super.a(flag);
    }

    public CustomRequestOptions placeholder(int resourceId) {
        return (CustomRequestOptions) super.a(resourceId);
    }

    public CustomRequestOptions skipMemoryCache(boolean skip) {
        return (CustomRequestOptions) super.b(skip);
    }

    public CustomRequestOptions error(int resourceId) {
        return (CustomRequestOptions) super.b(resourceId);
    }

    public CustomRequestOptions timeout(int timeout) {
        return (CustomRequestOptions) super.c(timeout);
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
     * Maps to centerCropOptions, which returns super.b() and not this method again.
     */
    @Override
    public BaseRequestOptions b() {
        return centerCropOptions();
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
    public BaseRequestOptions c(int timeout) {
        return timeout(timeout);
    }

    /**
     * Returns centerCropOptions instead of a field-by-field copy, so a clone also gets center crop
     * applied.
     */
    @Override
    public Object clone() {
        return centerCropOptions();
    }

    @Override
    public BaseRequestOptions e() {
        return fitCenterOptions();
    }

    @Override
    public BaseRequestOptions f() {
        return centerInsideOptions();
    }

    @Override
    public BaseRequestOptions g() {
        return circleCropOptions();
    }

    @Override
    public BaseRequestOptions h() {
        return noTransformOptions();
    }

    @Override
    public BaseRequestOptions i() {
        return dontAnimateOptions();
    }

    @Override
    public BaseRequestOptions j() {
        return overrideOptions();
    }

    @Override
    public BaseRequestOptions k() {
        return placeholderOptions();
    }

    @Override
    public BaseRequestOptions l() {
        return errorOptions();
    }

    @Override
    public BaseRequestOptions m() {
        return skipCacheOptions();
    }
}
