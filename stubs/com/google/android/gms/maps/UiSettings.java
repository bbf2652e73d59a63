// Stand-in for Google Play services maps: com.google.android.gms.maps.UiSettings (the map's built-in controls).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    /**
     * The flag is only stored; the stub MapView draws no toolbar, whatever its value.
     */
    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
