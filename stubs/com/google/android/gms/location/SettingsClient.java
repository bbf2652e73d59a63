// Stand-in for Google Play services location: com.google.android.gms.location.SettingsClient (are the device's location settings enough?).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

/**
 * Answers from Android's own LocationManager: SUCCESS when the providers the requests need are
 * on, RESOLUTION_REQUIRED (with the system location settings screen as the fix) when they are
 * off, SETTINGS_CHANGE_UNAVAILABLE when the device has no such provider.
 */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        Status status = check(context, request);
        if (status.isSuccess()) {
            source.setResult(new LocationSettingsResponse(new LocationSettingsResult(status)));
        } else if (status.hasResolution()) {
            source.setException(new ResolvableApiException(status));
        } else {
            source.setException(new ApiException(status));
        }
        // The task is already complete when it is returned. The real one completes later, once
        // Play services has answered.
        return source.getTask();
    }

    static Status check(Context context, LocationSettingsRequest request) {
        boolean needGps = false;
        boolean needAny = false;
        for (LocationRequest r : request.getLocationRequests()) {
            if (r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                needGps = true;
            } else if (r.getPriority() != LocationRequest.PRIORITY_NO_POWER) {
                needAny = true;
            }
        }
        if (!needGps && !needAny) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "no location service");
        }
        List<String> all = manager.getAllProviders();
        boolean hasGps = all.contains(LocationManager.GPS_PROVIDER);
        boolean hasNetwork = all.contains(LocationManager.NETWORK_PROVIDER);
        if (needGps ? !hasGps : !(hasGps || hasNetwork)) {
            return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                    "the device has no location provider for this request");
        }
        boolean on = manager.isLocationEnabled();
        boolean gpsOn = hasGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = hasNetwork && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = on && (needGps ? gpsOn : (gpsOn || networkOn));
        if (satisfied) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        // The fix opens the system location settings screen rather than the real in-app dialog. So
        // no RESULT_OK comes back when the user turns location on.
        PendingIntent fix = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE);
        return new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "location settings are off", fix);
    }
}
