/*
 * A View holding a set of graphics under one lock. The set is changed from detector callbacks
 * (add, remove, clear, setCameraInfo) and read by onDraw on the UI thread. Each change calls
 * postInvalidate, which may be called from any thread, to schedule a redraw. onDraw recomputes the
 * scale factors from the view size and the frame size on every pass. Graphic's helpers read those
 * factors, so frame coordinates become view coordinates during drawing.
 */
package com.priralin.plus.qrcodescan.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A view drawn over the camera preview that holds graphics for the detected items. The preview
 * tells it the camera's frame size, so each graphic can scale its frame coordinates to this
 * view's coordinates.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards the set and the frame size and facing fields. onDraw also writes the scale factors
     * while holding it.
     */
    private final Object lock = new Object();
    private int previewWidth;
    private float widthScaleFactor = 1.0f;
    private int previewHeight;
    private float heightScaleFactor = 1.0f;
    /**
     * Back camera until setCameraInfo says otherwise. Only CAMERA_FACING_FRONT mirrors X.
     */
    private int facing = QrCameraSource.CAMERA_FACING_BACK;
    /**
     * A HashSet: adding a graphic that is already present does nothing, and the drawing order is
     * not fixed.
     */
    private final Set<T> graphics = new HashSet<>();

    /**
     * One item drawn on the overlay. draw() works in view coordinates; the helpers convert from
     * the camera frame's coordinates.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            // For example, a frame 720 wide shown in a view 1080 wide gives a factor of 1.5, so x
            // 100 becomes 150. The factor stays 1.0 until onDraw first runs with a known size.
            return horizontal * overlay.widthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScaleFactor;
        }

        /** Mirrored for the front camera, whose preview is shown as a mirror image. */
        public float translateX(float x) {
            if (overlay.facing == QrCameraSource.CAMERA_FACING_FRONT) {
                // With the numbers above on the front camera, x 100 becomes 1080 - 150 = 930.
                return overlay.getWidth() - scaleX(x);
            } else {
                return scaleX(x);
            }
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /** A copy of the graphics now shown, safe to walk while detections keep arriving. */
    public List<T> getGraphics() {
        synchronized (lock) {
            return new ArrayList<>(graphics);
        }
    }

    public float getWidthScaleFactor() {
        return widthScaleFactor;
    }

    public float getHeightScaleFactor() {
        return heightScaleFactor;
    }

    /** Sets the size of the camera frames and the camera facing, which the scaling uses. */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero size, as before setCameraInfo is called, keeps the previous factors, which
            // start at 1.0.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                widthScaleFactor = (float) getWidth() / (float) previewWidth;
                heightScaleFactor = (float) getHeight() / (float) previewHeight;
            }
            for (Graphic graphic : graphics) {
                // Drawing happens while the lock is held, so add, remove and clear on other
                // threads wait until it finishes.
                graphic.draw(canvas);
            }
        }
    }
}
