/*
 * Wraps another barcode Detector and feeds it only a centred crop of each frame's luminance plane.
 * It then shifts the corner points of each result by the crop offset, turned to match the frame's
 * rotation. Frames without grayscale data, or no larger than the box, pass through unchanged.
 * isOperational and release forward to the wrapped detector.
 */
package com.priralin.plus.qrcodescan;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import java.nio.ByteBuffer;

/**
 * Runs the barcode detector on the centre of each frame only, a box of the given size (smaller
 * frames are used whole), so only a code held in the scan window is read. The corners of a found
 * code are moved back to the full frame's coordinates, where the overlay draws them.
 */
public class CroppingDetector extends Detector<Barcode> {
    private final Detector<Barcode> delegate;
    private final int boxWidth;
    private final int boxHeight;

    public CroppingDetector(Detector<Barcode> delegate, int boxWidth, int boxHeight) {
        this.delegate = delegate;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        ByteBuffer image = frame.getGrayscaleImageData();
        int cropWidth = Math.min(boxWidth, width);
        int cropHeight = Math.min(boxHeight, height);
        if (image == null || (cropWidth == width && cropHeight == height)) {
            return delegate.detect(frame);
        }
        // NV21 starts with the full-resolution luminance plane, which is all a barcode needs; the
        // chroma half of the cropped frame is neutral grey.
        int left = ((width - cropWidth) / 2) & ~1;
        int top = ((height - cropHeight) / 2) & ~1;
        cropWidth &= ~1;
        cropHeight &= ~1;
        // The luminance plane plus half as much chroma: a 500x500 crop takes 375000 bytes.
        byte[] cropped = new byte[cropWidth * cropHeight * 3 / 2];
        for (int row = 0; row < cropHeight; row++) {
            for (int col = 0; col < cropWidth; col++) {
                // Reads the source's first plane row by row, taking each row as exactly width
                // bytes long.
                cropped[row * cropWidth + col] = image.get((top + row) * width + left + col);
            }
        }
        for (int i = cropWidth * cropHeight; i < cropped.length; i++) {
            cropped[i] = (byte) 128;
        }
        // Id, timestamp and rotation are copied, so the delegate treats the crop as the same frame
        // in the same orientation.
        Frame croppedFrame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(cropped), cropWidth, cropHeight, ImageFormat.NV21)
                .setId(frame.getMetadata().getId())
                .setTimestampMillis(frame.getMetadata().getTimestampMillis())
                .setRotation(frame.getMetadata().getRotation())
                .build();
        SparseArray<Barcode> barcodes = delegate.detect(croppedFrame);
        // The detector reports points in the upright image, so the crop offset is turned with it.
        int right = width - left - cropWidth;
        int bottom = height - top - cropHeight;
        int dx = left;
        int dy = top;
        // For example, a 1280x720 frame with a 500x500 box gives left 390, top 110, right 390 and
        // bottom 110. With ROTATION_90 the shift becomes dx 110 and dy 390.
        switch (frame.getMetadata().getRotation()) {
            case Frame.ROTATION_90:
                dx = bottom;
                dy = left;
                break;
            case Frame.ROTATION_180:
                dx = right;
                dy = bottom;
                break;
            case Frame.ROTATION_270:
                dx = top;
                dy = right;
                break;
            default:
                break;
        }
        for (int i = 0; barcodes != null && i < barcodes.size(); i++) {
            Barcode barcode = barcodes.valueAt(i);
            if (barcode != null && barcode.cornerPoints != null) {
                for (Point point : barcode.cornerPoints) {
                    // Point.offset moves the points in place, so the returned barcodes carry
                    // full-frame corners.
                    point.offset(dx, dy);
                }
            }
        }
        return barcodes;
    }

    @Override
    public boolean isOperational() {
        return delegate.isOperational();
    }

    @Override
    public void release() {
        delegate.release();
        // The wrapped detector is released first, then this Detector's own resources.
        super.release();
    }
}
