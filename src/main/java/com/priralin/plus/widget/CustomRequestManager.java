/*
 * Extends Glide's RequestManager so that the builders it hands out are CustomRequestBuilder and
 * its default options are CustomRequestOptions. The as method is the one place builders are
 * created. load, asBitmap and asDrawable reach as through the superclass, which is why their casts
 * to CustomRequestBuilder hold.
 */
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
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Any other RequestOptions is wrapped by applying it to a fresh CustomRequestOptions. A
        // plain options object carrying, say, centerCrop and a placeholder therefore arrives as
        // the subclass with the same settings, while options already of the subclass are passed on
        // unchanged.
        if (!(requestOptions instanceof CustomRequestOptions)) {
            requestOptions = new CustomRequestOptions().apply(requestOptions);
        }
        super.setRequestOptions(requestOptions);
    }

    @Override
    public CustomRequestBuilder<Drawable> load(Integer resourceId) {
        return (CustomRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public CustomRequestBuilder<Drawable> load(String string) {
        return (CustomRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public <ResourceType> CustomRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager, and passes this manager
        // so the builder is tied to it.
        return new CustomRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public CustomRequestBuilder<Bitmap> asBitmap() {
        return (CustomRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public CustomRequestBuilder<Drawable> asDrawable() {
        return (CustomRequestBuilder<Drawable>) super.asDrawable();
    }
}
