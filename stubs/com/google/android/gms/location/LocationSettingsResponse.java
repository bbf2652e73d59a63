// Stand-in for Google Play services location: com.google.android.gms.location.LocationSettingsResponse.
package com.google.android.gms.location;

/**
 * Has no getLocationSettingsStates(), unlike the real class.
 */
public final class LocationSettingsResponse {
    private final LocationSettingsResult result;

    LocationSettingsResponse(LocationSettingsResult result) {
        this.result = result;
    }

    public LocationSettingsResult getResult() {
        return result;
    }
}
