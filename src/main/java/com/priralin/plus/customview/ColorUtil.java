/*
 * Judges a colour as light by a weighted root of its squared channels: pure white scores 255
 * (light), pure red about 125 (not light).
 */
package com.priralin.plus.customview;

import android.graphics.Color;

class ColorUtil {

    static boolean isLight(int color) {
        return Math.sqrt(
                Color.red(color) * Color.red(color) * .241 +
                        Color.green(color) * Color.green(color) * .691 +
                        Color.blue(color) * Color.blue(color) * .068) > 130;
    }
}
