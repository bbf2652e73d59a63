/*
 * Starts continuous high-accuracy location updates once the device's location settings allow them.
 * Construction runs setUpLocation, which builds the fused and settings clients, a LocationCallback
 * and a LocationRequest, then asks the settings client whether that request can be met. On
 * success, onSettingsSatisfied subscribes to updates. On failure, handleSettingsException either
 * shows the system resolution dialog or a toast. Each update is forwarded to the caller's callback
 * and stored in AppState.
 */
package com.priralin.plus.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.priralin.plus.callbacks.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.priralin.plus.helper.AppState;

public class LocationUpdater {

    private static final String TAG = LocationUpdater.class.getSimpleName();
    private SettingsClient settingsClient;
    private FusedLocationProviderClient fusedClient;
    private LocationRequest locationRequest;
    /**
     * Assigned from each result without a null check, so it holds exactly what the latest result
     * returned.
     */
    private Location lastLocation;
    private LocationSettingsRequest settingsRequest;
    /**
     * Fully qualified because the imported name LocationCallback refers to the app's own callback
     * interface.
     */
    private com.google.android.gms.location.LocationCallback locationCallback;

    /**
     * @summary constructor to initiate and setup the location requests.
     */
    public LocationUpdater(Context context, Activity activity, com.priralin.plus.callbacks.LocationCallback callback) {
        // The settings check and the subscription both start from here; the class has no separate
        // start method.
        setUpLocation(context, activity, callback);
    }

    /**
     * @summary here check the location setting already with the application or not
     */
    private void checkLocationSettings(Activity activity) {
        // The listeners are registered with the activity, so the Task API removes them if the
        // activity stops before the check completes.
        settingsClient.checkLocationSettings(settingsRequest)
                .addOnSuccessListener(activity, (OnSuccessListener<LocationSettingsResponse>) locationSettingsResponse -> {
                    // All location settings are satisfied, so location updates can be requested.
                    onSettingsSatisfied(locationSettingsResponse);
                })
                .addOnFailureListener(activity, (OnFailureListener) e -> handleSettingsException(activity, e));
    }

    /**
     * @param e the exception to handle when fetching settings
     *
     * @summary if the location settings are inadequate, i.e. the user's settings dont match the configuration we set to fetch the location
     **/
    private static void handleSettingsException(Activity activity, Exception e) {
        // Status codes other than the two handled below fall through and nothing happens.
        switch (((ApiException) e).getStatusCode()) {

            // The resolution dialog lets the user turn location on, under the same request code as
            // AppUtils.requestLocationSettings.
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                        "location settings ");
                // The dialog's result goes to the activity's onActivityResult.
                // checkLocationSettings runs only from setUpLocation, so after the user fixes
                // settings, updates start only when a new LocationUpdater is built.
                try {
                    ((ResolvableApiException) e).startResolutionForResult(activity, 201);
                } catch (IntentSender.SendIntentException sendException) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            // These settings cannot be changed from a dialog, so the user only sees a long toast
            // and no updates are requested.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.";
                Log.e(TAG, errorMessage);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    private void setUpLocation(Context context, Activity activity, com.priralin.plus.callbacks.LocationCallback callback) {
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        this.settingsClient = LocationServices.getSettingsClient(context);

        locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
                if (lastLocation != null) {
                    // Only non-null fixes reach the caller, and always with true as the first
                    // argument.
                    callback.onLocation(true, lastLocation);
                }
                // Runs even when the fix is null; AppState keeps its previous location in that
                // case.
                AppState.getInstance().setLastLocation(lastLocation);
            }
        };
        // Asks for an update every 100 milliseconds, with no lower limit on how fast updates may
        // arrive, at high-accuracy priority.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(100l);
        locationRequest.setFastestInterval(0L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // The settings request is built from this same LocationRequest, so the settings check
        // covers exactly this interval and priority.
        settingsRequest = builder.build();
        //checking the location settings
        checkLocationSettings(activity);
    }

    private void onSettingsSatisfied(LocationSettingsResponse locationSettingsResponse) {
        Log.i(TAG, "All location settings are satisfied.");
        // Looper.myLooper() is the looper of the thread running the success listener. With the
        // activity-bound listener, that is the main thread, so onLocationResult runs there.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }
}
