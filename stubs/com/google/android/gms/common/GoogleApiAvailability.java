// Stand-in for Google Play services common: com.google.android.gms.common.GoogleApiAvailability.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * The services the app calls are the in-process stand-ins of this build, so they are there
     * whenever there is a context to run them in.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return context != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }

    /** A dialog telling the user what is wrong; null for SUCCESS, as the real call. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "This app needs Google Play services, which is missing from your phone.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "This app won't run unless you update Google Play services.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "This app won't work unless you enable Google Play services.";
                break;
            default:
                message = "Google Play services is not available (error " + errorCode + ").";
        }
        // The requestCode is ignored here, and the only button just closes the dialog. The real
        // dialog's button starts the install, update or enable flow for a result with that code.
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
