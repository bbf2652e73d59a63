/*
 * Static getters for facts about the device and the app build, read from the platform on each
 * call. The exception is the install id, which is created once and then kept in Prefs.
 * getClientType is a fixed value the requests send.
 */
package com.priralin.plus.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.priralin.plus.prefs.Prefs;

import java.util.UUID;

/**
 * Device and app facts sent with requests and analytics events.
 */
public final class DeviceInfo {

    private static final String GUID_KEY = "pref_device_guid";

    private DeviceInfo() {
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The Android ID of this device and user. */
    public static String getDeviceId(Context context) {
        // On newer Android versions this value differs between users and between app signing keys.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's version code, or 0 when the package can't be read. */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 0 marks an Android client, as the deviceType the requests send. */
    public static int getClientType() {
        return 0;
    }

    /** A random id made on first use and kept in Prefs, so it stays the same for this install. */
    public static String getGuid(Context context) {
        String guid = Prefs.getString(GUID_KEY, "");
        // On first use a random UUID is saved before it is returned, so later calls read it back;
        // clearing Prefs produces a new one.
        if (guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
            Prefs.putString(GUID_KEY, guid);
        }
        return guid;
    }
}
