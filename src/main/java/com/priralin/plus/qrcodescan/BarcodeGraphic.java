/*
 * Draws one barcode's box on the overlay. The tracker writes the latest Barcode from the
 * detector's thread through updateItem, and draw reads it on the UI thread, which is why the field
 * is volatile. The box is kept in frame coordinates and turned into view coordinates only while
 * drawing.
 */
package com.priralin.plus.qrcodescan;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.priralin.plus.qrcodescan.ui.camera.GraphicOverlay;

/**
 * Draws the box of one tracked barcode on the overlay, and keeps the barcode last seen for it.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint rectPaint;
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        rectPaint = new Paint();
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    /** Records the latest state of the barcode and redraws. */
    public void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once, so that an update arriving between the null check and its use cannot change
        // the barcode.
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        RectF rect = new RectF(current.getBoundingBox());
        // On the front camera, translateX mirrors, so the left edge can end up to the right of the
        // right edge.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, rectPaint);
    }
}
