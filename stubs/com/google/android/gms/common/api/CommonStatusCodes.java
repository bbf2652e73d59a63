// Stand-in for Google Play services common: com.google.android.gms.common.api.CommonStatusCodes.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;
    public static final int DEVELOPER_ERROR = 10;
    public static final int ERROR = 13;

    protected CommonStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case RESOLUTION_REQUIRED: return "RESOLUTION_REQUIRED";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case INTERNAL_ERROR: return "INTERNAL_ERROR";
            case DEVELOPER_ERROR: return "DEVELOPER_ERROR";
            case ERROR: return "ERROR";
            // Only these six codes have names here; the real method also names others, such as 4
            // (SIGN_IN_REQUIRED).
            default: return "unknown status code: " + statusCode;
        }
    }
}
