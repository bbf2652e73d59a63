// Stand-in for Salesforce Marketing Cloud SDK: com.salesforce.marketingcloud.SdkLog (the SDK's log, to android.util.Log).
package com.salesforce.marketingcloud;

import android.util.Log;

import java.util.Locale;

public final class SdkLog {
    private static final String PREFIX = "~$";
    private static final int MAX_TAG = 23;

    private SdkLog() {
    }

    /** A log tag for the class, cut to Android's 23-character limit. */
    public static String tag(Class<?> clazz) {
        String tag = PREFIX + clazz.getSimpleName();
        return tag.length() > MAX_TAG ? tag.substring(0, MAX_TAG) : tag;
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void error(String tag, Throwable throwable, String format, Object... args) {
        Log.e(tag, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.ENGLISH, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
