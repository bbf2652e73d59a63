/*
 * Wraps the old android.hardware.Camera API. A Builder fixes the facing, preview size, frame rate,
 * focus mode and flash mode; start() opens the camera and fits those wishes to what the device
 * supports; stop() and release() tear it down. Preview frames arrive through CameraPreviewCallback
 * in a pool of BUFFER_COUNT reusable byte arrays. FrameProcessingRunnable keeps at most one of
 * them pending and, on its own thread, wraps it in a Frame for the detector before handing the
 * array back to the camera. cameraLock serialises start, stop, release and zoom, while the
 * runnable's own lock guards the pending frame. The order is build(), then start() and stop() as
 * often as needed, then release(), which also frees the detector.
 */
package com.priralin.plus.qrcodescan.ui.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the device camera and hands its preview frames to a detector, on a thread of its own, at
 * the rate the detector can take: a frame that arrives while the previous one is still being
 * detected replaces the waiting one, so detection always works on the newest frame.
 */
public class QrCameraSource {
    public static final int CAMERA_FACING_BACK = CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = CameraInfo.CAMERA_FACING_FRONT;

    private static final String TAG = "QrCameraSource";
    /** Preview buffers handed to the camera; one is filled while another is detected. */
    private static final int BUFFER_COUNT = 4;

    /**
     * Set only by the Builder; setRotation reads it to find the screen's current rotation.
     */
    private Context context;
    /**
     * Guards camera and processingThread in start, stop, release and doZoom. The processing thread
     * never takes it, so stop() can join that thread while holding it.
     */
    private final Object cameraLock = new Object();
    /**
     * Non-null only from a successful start() until the next stop(); start() checks it to see
     * whether the camera is already running.
     */
    private Camera camera;

    private int facing = CAMERA_FACING_BACK;
    /** Rotation of the frames, in Frame.ROTATION_* units (quarter turns). */
    private int rotation;
    /**
     * The size actually set on the camera, chosen in createCamera. Both the buffer sizes and every
     * Frame's dimensions come from it, so it must match the camera's NV21 output.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * These are wishes: createCamera picks the supported size and fps range nearest to them.
     */
    private float requestedFps = 30.0f;
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    /**
     * null leaves the camera's default. After createCamera, each field holds the mode the camera
     * reports, and the next start() asks for that mode again.
     */
    private String focusMode = null;
    private String flashMode = null;

    /**
     * Each start() makes a new thread, because a Java Thread cannot be started twice; the same
     * runnable is reused.
     */
    private Thread processingThread;
    private FrameProcessingRunnable frameProcessor;
    /**
     * Maps each array handed to the camera to the ByteBuffer that wraps it, looked up by
     * reference, so setNextFrame reuses the wrapper instead of wrapping every frame anew.
     * createPreviewBuffer fills it and stop() empties it.
     */
    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    /**
     * Collects settings into a QrCameraSource created up front. Each setter checks its argument
     * and throws IllegalArgumentException on a bad one, leaving the earlier value in place.
     */
    public static class Builder {
        private final Detector<?> detector;
        private final QrCameraSource cameraSource = new QrCameraSource();

        public Builder(Context context, Detector<?> detector) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            if (detector == null) {
                throw new IllegalArgumentException("No detector supplied.");
            }
            this.detector = detector;
            cameraSource.context = context;
        }

        public Builder setRequestedFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            // Only an upper bound on each side; the nearest supported size is still chosen when
            // the camera opens.
            final int maximum = 1000000;
            if ((width <= 0) || (width > maximum) || (height <= 0) || (height > maximum)) {
                throw new IllegalArgumentException("Invalid preview size: " + width + "x" + height);
            }
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            if ((facing != CAMERA_FACING_BACK) && (facing != CAMERA_FACING_FRONT)) {
                throw new IllegalArgumentException("Invalid camera: " + facing);
            }
            cameraSource.facing = facing;
            return this;
        }

        public QrCameraSource build() {
            // The runnable is created here, after all the setters, and receives the detector. As
            // an inner class it reads the source's preview size, rotation and camera when frames
            // arrive.
            cameraSource.frameProcessor = cameraSource.new FrameProcessingRunnable(detector);
            return cameraSource;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        // stop() runs first, so the processing thread has exited before the detector is released
        // and cannot call it afterwards.
        synchronized (cameraLock) {
            stop();
            frameProcessor.release();
        }
    }

    /** Opens the camera and starts the preview on the given surface, and the frame detection. */
    @RequiresPermission(Manifest.permission.CAMERA)
    public QrCameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start() while the camera is running is ignored and keeps the first surface.
            if (camera != null) {
                return this;
            }
            // createCamera throws IOException when no camera has the wanted facing or opening
            // fails; camera then stays null and no thread starts.
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            processingThread = new Thread(frameProcessor);
            // Set before the thread starts because the previous stop() left active false. A thread
            // started before this line could see false and return at once.
            frameProcessor.setActive(true);
            processingThread.start();
        }
        return this;
    }

    /** Stops the preview and the detection thread and closes the camera; start() may follow. */
    public void stop() {
        synchronized (cameraLock) {
            // Clearing active wakes the thread, which returns at its next check, so join() ends
            // once any detection in progress has finished.
            frameProcessor.setActive(false);
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Log.d(TAG, "Frame processing thread interrupted on stop.");
                }
                processingThread = null;
            }
            // Drops the buffer wrappers; createCamera allocates new arrays for the next start.
            bytesToByteBuffer.clear();
            if (camera != null) {
                camera.stopPreview();
                // Detaches the callback so no more frames from this camera reach the runnable.
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to clear camera preview: " + e);
                }
                camera.release();
                camera = null;
            }
        }
    }

    /** Width and height of the preview frames, {0, 0} before the camera is started. */
    public int[] getPreviewSize() {
        return new int[]{previewWidth, previewHeight};
    }

    public int getCameraFacing() {
        return facing;
    }

    /**
     * Zooms in for a pinch that spreads (scale above 1) and out for one that closes, within the
     * camera's zoom range. Returns the zoom level set.
     */
    public int doZoom(float scale) {
        synchronized (cameraLock) {
            // With no running camera nothing changes and 0 is returned, the same value a device
            // without zoom gets.
            if (camera == null) {
                return 0;
            }
            int currentZoom = 0;
            int maxZoom;
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                Log.w(TAG, "Zoom is not supported on this device");
                return currentZoom;
            }
            maxZoom = parameters.getMaxZoom();
            // Works on a one-based level and converts back at the end. With getZoom() 9 and
            // maxZoom 30 the level is 10. A scale of 1.5 gives 10 + 1.5 * 3 = 14.5, which rounds
            // to 15 and is set as 14. A scale of 0.5 gives 10 * 0.5 = 5, which is set as 4. The
            // result is then clamped to 0..maxZoom.
            currentZoom = parameters.getZoom() + 1;
            float newZoom;
            if (scale > 1) {
                newZoom = currentZoom + scale * (maxZoom / 10);
            } else {
                newZoom = currentZoom * scale;
            }
            currentZoom = Math.round(newZoom) - 1;
            if (currentZoom < 0) {
                currentZoom = 0;
            } else if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
            }
            parameters.setZoom(currentZoom);
            camera.setParameters(parameters);
            return currentZoom;
        }
    }

    /**
     * Opens the first camera with the wanted facing and collects every setting in one Parameters
     * object, committed by a single setParameters before the callback and buffers are added. A
     * RuntimeException after opening releases the camera before it is rethrown, so a failed start
     * leaves no camera open.
     */
    private Camera createCamera() throws IOException {
        int requestedCameraId = getIdForRequestedCamera(facing);
        if (requestedCameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(requestedCameraId);
        if (camera == null) {
            throw new IOException("Could not open camera " + requestedCameraId);
        }
        try {
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size size = selectPreviewSize(parameters.getSupportedPreviewSizes());
        // When the camera lists no sizes, the requested size is used as it is.
        if (size != null) {
            previewWidth = size.width;
            previewHeight = size.height;
        } else {
            previewWidth = requestedPreviewWidth;
            previewHeight = requestedPreviewHeight;
        }
        parameters.setPreviewSize(previewWidth, previewHeight);
        // NV21 is the format createPreviewBuffer sizes its arrays for and the format each Frame
        // declares.
        parameters.setPreviewFormat(ImageFormat.NV21);

        int[] fpsRange = selectPreviewFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }

        // Must run before setParameters below, because it writes the rotation into parameters as
        // well as setting the display orientation.
        setRotation(camera, parameters, requestedCameraId);

        if (focusMode != null) {
            List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            } else {
                Log.i(TAG, "Camera focus mode: " + focusMode + " is not supported on this device.");
            }
        }
        // Read back so the field holds the mode in force, whether or not the wish was supported.
        focusMode = parameters.getFocusMode();

        if (flashMode != null) {
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            } else {
                Log.i(TAG, "Camera flash mode: " + flashMode + " is not supported on this device.");
            }
        }
        flashMode = parameters.getFlashMode();

        camera.setParameters(parameters);

        // The callback and buffers are added after setParameters, and the buffers are sized from
        // the final preview size. Frames arrive only in buffers that have been added.
        camera.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
        for (int i = 0; i < BUFFER_COUNT; i++) {
            camera.addCallbackBuffer(createPreviewBuffer(previewWidth, previewHeight));
        }
        return camera;
        } catch (RuntimeException e) {
            camera.release();
            throw e;
        }
    }

    /**
     * Returns the lowest camera id with that facing, or -1 when none matches.
     */
    private static int getIdForRequestedCamera(int facing) {
        CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** The supported size nearest the requested one (sum of the width and height differences). */
    private Camera.Size selectPreviewSize(List<Camera.Size> sizes) {
        // null makes createCamera fall back to the requested size.
        if (sizes == null) {
            return null;
        }
        Camera.Size selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // With the default 1024x768 request, 1280x720 scores 256 + 48 = 304 and 800x600 scores
            // 224 + 168 = 392, so 1280x720 wins. On a tie the earlier size in the list is kept.
            int diff = Math.abs(size.width - requestedPreviewWidth)
                    + Math.abs(size.height - requestedPreviewHeight);
            if (diff < minDiff) {
                selected = size;
                minDiff = diff;
            }
        }
        return selected;
    }

    /** The supported range nearest the requested frame rate (ranges are in fps * 1000). */
    private int[] selectPreviewFpsRange(List<int[]> ranges) {
        if (ranges == null) {
            return null;
        }
        // At 30 fps the target is 30000. The range [15000, 30000] scores 15000 + 0, [30000, 30000]
        // scores 0 and [24000, 60000] scores 6000 + 30000, so the fixed range wins.
        int desiredPreviewFpsScaled = (int) (requestedFps * 1000.0f);
        int[] selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int deltaMin = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            int deltaMax = desiredPreviewFpsScaled - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            int diff = Math.abs(deltaMin) + Math.abs(deltaMax);
            if (diff < minDiff) {
                selected = range;
                minDiff = diff;
            }
        }
        return selected;
    }

    /** Turns the preview to the screen's orientation and records the frames' rotation. */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        int screenRotation = windowManager.getDefaultDisplay().getRotation();
        switch (screenRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                Log.e(TAG, "Bad rotation value: " + screenRotation);
        }

        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int angle;
        int displayAngle;
        // A back camera mounted at 90 with the screen turned 90 gives (90 - 90 + 360) % 360 = 0. A
        // front camera at 270 gives angle 270 and display angle 90 when the screen is at 0, and
        // angle 0 and display angle 0 when the screen is at 90.
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            angle = (cameraInfo.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360; // compensate for it being mirrored
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        // angle / 90 gives the quarter turns Frame.setRotation takes.
        rotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
    }

    /** One NV21 frame buffer for the preview size, remembered with its ByteBuffer wrapper. */
    private byte[] createPreviewBuffer(int width, int height) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        // The product is taken in long so that it cannot overflow int before the division. NV21
        // has 12 bits per pixel, so 1024x768 needs 1024 * 768 * 12 / 8 = 1179648 bytes, plus one.
        long sizeInBits = (long) width * height * bitsPerPixel;
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        bytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }

    private class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Only hands the array off; detection never runs inside this callback.
            frameProcessor.setNextFrame(data, camera);
        }
    }

    /**
     * Waits for the next preview frame and runs the detector on it. Only the newest frame is kept:
     * one arriving while a detection runs replaces the waiting one, whose buffer goes back to the
     * camera.
     */
    private class FrameProcessingRunnable implements Runnable {
        /**
         * release() sets it to null; run() checks a local copy, so a frame reaching run() after
         * release is not detected.
         */
        private Detector<?> detector;
        /**
         * Frame timestamps count from when this runnable was built.
         */
        private final long startTimeMillis = SystemClock.elapsedRealtime();
        private final Object lock = new Object();
        /**
         * Starts true, but start() sets it again before every thread; false makes run() return.
         */
        private boolean active = true;

        private long pendingTimeMillis;
        /**
         * Counts every frame passed in, so the ids of detected frames skip those that were
         * replaced while waiting.
         */
        private int pendingFrameId = 0;
        /**
         * pendingData and pendingFrameData are set and cleared together; non-null means a frame is
         * waiting for run().
         */
        private byte[] pendingData;
        private ByteBuffer pendingFrameData;

        FrameProcessingRunnable(Detector<?> detector) {
            this.detector = detector;
        }

        void release() {
            synchronized (lock) {
                if (detector != null) {
                    detector.release();
                    detector = null;
                }
            }
        }

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // The older waiting frame is dropped unread and its array goes back to the camera
                // to be refilled; without this the pool of BUFFER_COUNT arrays would drain.
                if (pendingData != null) {
                    camera.addCallbackBuffer(pendingData);
                    pendingData = null;
                }
                ByteBuffer buffer = bytesToByteBuffer.get(data);
                if (buffer == null) {
                    // A frame in a buffer the camera supplied itself rather than one of ours.
                    buffer = ByteBuffer.wrap(data);
                }
                pendingTimeMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                pendingFrameId++;
                pendingData = data;
                pendingFrameData = buffer;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            Frame outputFrame;
            byte[] dataBytes;

            while (true) {
                synchronized (lock) {
                    // Loops to handle spurious wakeups; it leaves when a frame is waiting or when
                    // setActive(false) is called.
                    while (active && (pendingFrameData == null)) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Log.d(TAG, "Frame processing loop terminated.", e);
                            return;
                        }
                    }
                    // Inactive wins over a waiting frame, so stop() does not wait for one more
                    // detection.
                    if (!active) {
                        return;
                    }
                    outputFrame = new Frame.Builder()
                            .setImageData(pendingFrameData, previewWidth, previewHeight, ImageFormat.NV21)
                            .setId(pendingFrameId)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();
                    // Takes the frame and clears the slot inside the lock, so detection below runs
                    // unlocked and setNextFrame can queue the next frame meanwhile.
                    dataBytes = pendingData;
                    pendingFrameData = null;
                    pendingData = null;
                }

                try {
                    Detector<?> receiver = detector;
                    if (receiver != null) {
                        receiver.receiveFrame(outputFrame);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Exception thrown from receiver.", t);
                } finally {
                    // Not under cameraLock: stop() holds it while it waits for this thread.
                    Camera current = camera;
                    // The array goes back to whichever camera is open now; after stop() camera is
                    // null and the array is dropped.
                    if (current != null && dataBytes != null) {
                        current.addCallbackBuffer(dataBytes);
                    }
                }
            }
        }
    }
}
