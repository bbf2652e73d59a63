/*
 * One tracker per barcode, driven by the vision MultiProcessor. It receives onNewItem first, then
 * onUpdate for each frame in which the code is seen, onMissing for a frame that lacks it, and
 * onDone when tracking ends. Each tracker owns one graphic, which it adds to the overlay while the
 * code is visible and removes otherwise. Only onNewItem calls the listener, so a code kept in view
 * is reported once per tracking session.
 */
package com.priralin.plus.qrcodescan;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.priralin.plus.qrcodescan.ui.camera.GraphicOverlay;

/**
 * Follows one barcode across frames: shows its graphic while it is in view and tells the listener
 * once, when the barcode is first detected.
 */
public class BarcodeTracker extends Tracker<Barcode> {

    /** Told of each newly detected barcode; called on the detector's thread. */
    public interface BarcodeListener {
        void onBarcodeDetected(Barcode barcode);
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private final BarcodeListener listener;

    public BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, BarcodeListener listener) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.listener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        overlay.add(graphic);
        graphic.updateItem(item);
        if (listener != null) {
            listener.onBarcodeDetected(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        // Added again on each update, because onMissing may have removed it. The overlay's set
        // ignores a graphic that is already present.
        overlay.add(graphic);
        graphic.updateItem(item);
    }

    /** Hidden while the barcode is briefly out of view; it may come back. */
    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
