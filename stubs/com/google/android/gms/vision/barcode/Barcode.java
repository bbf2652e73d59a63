// Stand-in for Google Play services vision: com.google.android.gms.vision.barcode.Barcode (one barcode found in a frame).
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public static final int CODE_128 = 1;
    public static final int CODE_39 = 2;
    public static final int CODE_93 = 4;
    public static final int CODABAR = 8;
    public static final int DATA_MATRIX = 16;
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;
    public static final int ITF = 128;
    public static final int QR_CODE = 256;
    public static final int UPC_A = 512;
    public static final int UPC_E = 1024;
    public static final int PDF417 = 2048;
    public static final int AZTEC = 4096;

    public static final int CONTACT_INFO = 1;
    public static final int EMAIL = 2;
    public static final int ISBN = 3;
    public static final int PHONE = 4;
    public static final int PRODUCT = 5;
    public static final int SMS = 6;
    public static final int TEXT = 7;
    public static final int URL = 8;
    public static final int WIFI = 9;
    /**
     * The real class also defines CALENDAR_EVENT and DRIVER_LICENSE value formats, and ALL_FORMATS
     * among the formats, none of which this stub has.
     */
    public static final int GEO = 10;

    public int format;
    public String rawValue;
    public String displayValue;
    public int valueFormat;
    /**
     * The real Barcode also has structured fields such as email, phone, url, wifi and geoPoint,
     * filled in for the matching valueFormat, while this stub carries only the raw and display
     * strings.
     */
    public Point[] cornerPoints;

    public Barcode() {
    }

    public Barcode(int format, String rawValue, String displayValue, int valueFormat, Point[] cornerPoints) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.valueFormat = valueFormat;
        this.cornerPoints = cornerPoints;
    }

    /** The smallest upright rectangle around the corner points. */
    public Rect getBoundingBox() {
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE, bottom = Integer.MIN_VALUE;
        if (cornerPoints == null || cornerPoints.length == 0) {
            return new Rect(0, 0, 0, 0);
        }
        for (Point p : cornerPoints) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeString(rawValue);
        dest.writeString(displayValue);
        dest.writeInt(valueFormat);
        dest.writeTypedArray(cornerPoints, flags);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            Barcode b = new Barcode();
            b.format = in.readInt();
            b.rawValue = in.readString();
            b.displayValue = in.readString();
            b.valueFormat = in.readInt();
            b.cornerPoints = in.createTypedArray(Point.CREATOR);
            return b;
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
