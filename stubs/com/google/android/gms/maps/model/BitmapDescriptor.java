// Stand-in for Google Play services maps: com.google.android.gms.maps.model.BitmapDescriptor (an image for a marker).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Stand-in helper for the map view that draws the marker: the image itself, decoding the
     * resource (a bitmap or any drawable) with the given context when it names one.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap != null || resourceId == 0 || context == null) {
            return bitmap;
        }
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (decoded != null) {
            return decoded;
        }
        // Resources that are not bitmaps, such as vector drawables, are drawn into a bitmap at
        // their intrinsic size. The real fromResource takes only bitmap images.
        Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(out));
        return out;
    }

    /** The drawable resource this descriptor was made from, 0 when made from a bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
