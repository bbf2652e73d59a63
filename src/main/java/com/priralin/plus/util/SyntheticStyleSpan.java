/*
 * Span that sets the paint's typeface and fakes any bold or italic the previous typeface had but
 * the new one lacks, for drawing and measuring alike so widths match.
 */
package com.priralin.plus.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class SyntheticStyleSpan extends TypefaceSpan {
    private final Typeface typeface;

    public SyntheticStyleSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        if (tf == null) {
            paint.setTextSkewX(-0.25f);
        } else {
            // Style bits the old typeface had that tf lacks, e.g. old BOLD_ITALIC 3 and tf ITALIC
            // 2 give 3 & ~2 = 1, so only bold is faked.
            int need = oldStyle & ~tf.getStyle();
            if ((need & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((need & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
        }
        paint.setTypeface(tf);
    }
}
