/*
 * MultiProcessor factory called for each new barcode the detector reports. It pairs a fresh
 * BarcodeGraphic with a BarcodeTracker that shares the one overlay and listener, so several codes
 * in view are drawn and reported independently.
 */
package com.priralin.plus.qrcodescan;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.priralin.plus.qrcodescan.ui.camera.GraphicOverlay;

/**
 * Makes a tracker, with its own graphic, for each barcode the detector finds. The listener may be
 * null, then detections are only drawn.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private final BarcodeTracker.BarcodeListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, BarcodeTracker.BarcodeListener listener) {
        this.graphicOverlay = graphicOverlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // A new graphic per tracker keeps one box per barcode, all scaled by the shared overlay.
        BarcodeGraphic graphic = new BarcodeGraphic(graphicOverlay);
        return new BarcodeTracker(graphicOverlay, graphic, listener);
    }
}
