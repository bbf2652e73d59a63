package com.priralin.plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link CustomRequestBuilder} instances.
 */
public class CustomRequestManager extends RequestManager {
    public CustomRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder a(Class resourceClass) {
        return as(resourceClass);
    }

    @Override
    public RequestBuilder a(Integer resourceId) {
        return load(resourceId);
    }

    @Override
    public RequestBuilder a(String string) {
        return load(string);
    }

    /**
     * Plain options are wrapped in CustomRequestOptions before being stored, so later copies cast
     * cleanly to the custom type.
     */
    @Override
    protected void a(RequestOptions requestOptions) {
        if (!(requestOptions instanceof CustomRequestOptions)) {
            requestOptions = new CustomRequestOptions().apply(requestOptions);
        }
        super.a(requestOptions);
    }

    public CustomRequestBuilder<Drawable> load(Integer resourceId) {
        return (CustomRequestBuilder) super.a(resourceId);
    }

    public CustomRequestBuilder<Drawable> load(String string) {
        return (CustomRequestBuilder) super.a(string);
    }

    /**
     * Always builds a CustomRequestBuilder; the superclass load and as calls go through this, so
     * the casts in load and asBitmap hold.
     */
    public <ResourceType> CustomRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new CustomRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public RequestBuilder h() {
        return asBitmap();
    }

    @Override
    public RequestBuilder i() {
        return asDrawable();
    }

    public CustomRequestBuilder<Bitmap> asBitmap() {
        return (CustomRequestBuilder) super.h();
    }

    public CustomRequestBuilder<Drawable> asDrawable() {
        return (CustomRequestBuilder) super.i();
    }
}
