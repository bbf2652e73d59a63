/*
 * Resolves a colour resource to its int value through ContextCompat; a stateless static helper.
 */
package com.priralin.plus.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour lookups.
 */
public class ColorUtils {

    /**
     * The colour value of a colour resource.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
