package com.priralin.plus.imagenet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.priralin.plus.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Static helpers for loading images into an ImageView through Glide; the instance methods need an
 * object from getInstance().
 */
public class GlideImageLoader {

    private static final String TAG = GlideImageLoader.class.getSimpleName();

    private static GlideImageLoader instance = null;

    /**
     * Lazy singleton with no synchronization, so two threads calling it at the same time could
     * each create an instance.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            instance = new GlideImageLoader();
        }
        return instance;
    }

    /**
     * Loads a drawable resource by id. Any exception is caught and logged as a warning, so a
     * failed load leaves the view as it was.
     */
    public static void loadResId(Context context, int id, ImageView v) {
        try {
            // The weak reference is read straight away while the caller still holds a strong
            // reference to v, so the null check below passes whenever v itself is non-null.
            WeakReference<ImageView> iv = new WeakReference<>(v);
            if(iv.get() != null) {
                // Glide.with(context) ties the request to the lifecycle of that context.
                Glide.with(context).load(id).into(v);
            }
        } catch(Exception e) {
            // The empty string is appended so a null exception message logs as "null" rather than
            // failing.
            Logger.logWarning(TAG, e.getMessage() + "");
        }


    }

    /**
     * Loads the image at the given URL, applying the two given drawable resources as request options.
     */
    public void loadImageWithPlaceholder(Context context, String url, int placeholderResId, int errorResId, ImageView imageView) {
        // Nothing is caught here, unlike loadResId, so an exception from Glide reaches the caller.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholderResId)
                        .error(errorResId)
                )
                .into(imageView);
    }

    /**
     * Loads the image at the given URL with a cross-fade transition and a no-op request listener.
     */
    public void loadImageWithListener(Context context, String url, ImageView imageView) {
        // The listener's callbacks both return false, so Glide still sets the result or the error
        // state on the target itself.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false; // Return false to let Glide do its thing (set the image into the view).
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // Return false to let Glide do its thing (set the image into the view).
                    }
                })
                .into(imageView);
    }

    /**
     * Same as {@link #loadImageWithListener} but with a different disk cache strategy.
     */
    public void loadImageWithAltStrategy(Context context, String url, ImageView imageView) {
        // This body matches loadImageWithListener apart from the DiskCacheStrategy constant
        // passed.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false; // Return false to let Glide do its thing (set the image into the view).
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false; // Return false to let Glide do its thing (set the image into the view).
                    }
                })
                .into(imageView);
    }

    /**
     * Loads the image at the given URL with a disk cache strategy and shared request options.
     */
    public void loadImageWithCrossFade(Context context, String url, ImageView imageView) {
        // No transition and no listener here, unlike the listener variants.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.fitCenterTransform())
                .into(imageView);
    }

    /**
     * Loads the image at the given URL with a cross-fade transition and a no-op request listener.
     */
    public void loadImageWithListenerVariant(Context context, String url, ImageView imageView) {
        // Unlike loadImageWithListener, this chain has no call to centerCrop() before the transition.
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }
}
