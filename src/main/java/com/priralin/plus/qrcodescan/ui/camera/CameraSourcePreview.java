/*
 * A ViewGroup holding a SurfaceView, on which it starts a QrCameraSource only once start has been
 * called and the surface has been created. Whichever of start, surfaceCreated or a layout pass
 * comes last runs startIfReady. That method starts the camera, gives the overlay the preview size
 * turned for the screen, and clears the request flag so later layouts do not start it again. stop
 * and release act on the current source, and release also drops it, so a later start needs a
 * source passed in again.
 */
package com.priralin.plus.qrcodescan.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import java.io.IOException;

/**
 * Shows the camera preview on a surface and starts the camera once both a start was asked for and
 * the surface exists. The overlay is told the frame size so its graphics line up with the preview.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    /**
     * Kept to read the screen orientation in isPortraitMode.
     */
    private final Context context;
    private final SurfaceView surfaceView;
    /**
     * Set by start and cleared once the camera has started. Both flags are read only in
     * startIfReady.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private QrCameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        startRequested = false;
        surfaceAvailable = false;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(QrCameraSource cameraSource, GraphicOverlay overlay) throws IOException, SecurityException {
        this.overlay = overlay;
        // A null source stops the current one, and nothing is started.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (this.cameraSource != null) {
            startRequested = true;
            // Starts at once if the surface already exists. Otherwise surfaceCreated or the next
            // layout pass starts it.
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            // The source is kept, so it can still be released afterwards.
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    private void startIfReady() throws IOException, SecurityException {
        if (startRequested && surfaceAvailable) {
            // If this throws, startRequested stays true, so a later layout or surface creation
            // tries again.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                int[] size = cameraSource.getPreviewSize();
                // For example, a 1280x720 preview is given to the overlay as 720 by 1280 in
                // portrait and as 1280 by 720 in landscape.
                int min = Math.min(size[0], size[1]);
                int max = Math.max(size[0], size[1]);
                if (isPortraitMode()) {
                    // The frames are turned upright for a portrait screen, so width and height swap.
                    overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
                // Graphics added before this start are dropped.
                overlay.clear();
            }
            startRequested = false;
        }
    }

    /** startIfReady from a callback that cannot throw: a failure is logged. */
    private void startIfReadyLogged() {
        try {
            startIfReady();
        } catch (SecurityException se) {
            Log.e(TAG, "Do not have permission to start the camera", se);
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            startIfReadyLogged();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes here; the camera source is left as it is.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    /** Every child fills this view; the overlay sits on the preview. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, width, height);
        }
        // Each layout pass retries a pending start. Once the camera has started, startRequested is
        // false and this does nothing.
        startIfReadyLogged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        for (int i = 0; i < getChildCount(); ++i) {
            // Every child is measured to exactly this view's size.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    private boolean isPortraitMode() {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        // An undefined or other orientation is treated as landscape, so the overlay gets the
        // longer side as its width.
        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }
}
