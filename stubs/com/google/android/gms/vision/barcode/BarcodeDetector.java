// Stand-in for Google Play services vision: com.google.android.gms.vision.barcode.BarcodeDetector (decodes barcodes in a Frame, here with ZXing).
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the frame's luminance plane and hands back every barcode found in
 * it, keyed by its raw value's hash so the same code keeps its key from frame to frame.
 */
public final class BarcodeDetector extends Detector<Barcode> {
    /**
     * Does not override isOperational, so this stub is always operational, while the real detector
     * can report false until its native code is available.
     */
    private BarcodeDetector() {
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        SparseArray<Barcode> found = new SparseArray<>();
        if (width <= 0 || height <= 0) {
            return found;
        }
        // The frame's rotation is not applied here, while the real detector rotates the image by
        // it before decoding.
        ByteBuffer buffer = frame.getGrayscaleImageData().duplicate();
        buffer.rewind();
        byte[] luminance = new byte[width * height];
        buffer.get(luminance, 0, Math.min(luminance.length, buffer.remaining()));

        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                0, 0, width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, supportedFormats());
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return found;
        }
        for (Result result : results) {
            int format = visionFormat(result.getBarcodeFormat());
            if (format == 0) {
                continue;
            }
            String raw = result.getText();
            found.put(raw.hashCode(), new Barcode(format, raw, raw, valueFormat(format, raw),
                    corners(result.getResultPoints())));
        }
        return found;
    }

    /**
     * ZXing's result points are finder-pattern centres or line ends, not the four corners the real
     * detector reports, so their count and positions differ.
     */
    private static Point[] corners(ResultPoint[] points) {
        if (points == null) {
            return new Point[0];
        }
        List<Point> out = new ArrayList<>();
        for (ResultPoint p : points) {
            if (p != null) {
                out.add(new Point(Math.round(p.getX()), Math.round(p.getY())));
            }
        }
        return out.toArray(new Point[0]);
    }

    /**
     * Guesses the value type from prefixes of the text alone, while the real detector parses the
     * content to set it.
     */
    private static int valueFormat(int format, String raw) {
        String lower = raw.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) return Barcode.URL;
        if (lower.startsWith("mailto:")) return Barcode.EMAIL;
        if (lower.startsWith("tel:")) return Barcode.PHONE;
        if (lower.startsWith("sms:") || lower.startsWith("smsto:")) return Barcode.SMS;
        if (lower.startsWith("wifi:")) return Barcode.WIFI;
        if (lower.startsWith("geo:")) return Barcode.GEO;
        if (lower.startsWith("begin:vcard") || lower.startsWith("mecard:")) return Barcode.CONTACT_INFO;
        if (format == Barcode.EAN_13 && (raw.startsWith("978") || raw.startsWith("979"))) return Barcode.ISBN;
        if (format == Barcode.EAN_13 || format == Barcode.EAN_8 || format == Barcode.UPC_A || format == Barcode.UPC_E) {
            return Barcode.PRODUCT;
        }
        return Barcode.TEXT;
    }

    private static int visionFormat(BarcodeFormat f) {
        switch (f) {
            case CODE_128: return Barcode.CODE_128;
            case CODE_39: return Barcode.CODE_39;
            case CODE_93: return Barcode.CODE_93;
            case CODABAR: return Barcode.CODABAR;
            case DATA_MATRIX: return Barcode.DATA_MATRIX;
            case EAN_13: return Barcode.EAN_13;
            case EAN_8: return Barcode.EAN_8;
            case ITF: return Barcode.ITF;
            case QR_CODE: return Barcode.QR_CODE;
            case UPC_A: return Barcode.UPC_A;
            case UPC_E: return Barcode.UPC_E;
            case PDF_417: return Barcode.PDF417;
            case AZTEC: return Barcode.AZTEC;
            default: return 0;
        }
    }

    private static List<BarcodeFormat> supportedFormats() {
        List<BarcodeFormat> out = new ArrayList<>();
        for (BarcodeFormat f : BarcodeFormat.values()) {
            if (visionFormat(f) != 0) {
                out.add(f);
            }
        }
        return out;
    }

    /** Reads every format the vision API knows. */
    public static class Builder {
        /**
         * The context is ignored here.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
