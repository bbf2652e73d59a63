// Stand-in for Google Play services maps: com.google.android.gms.maps.model.VisibleRegion (the four corners the camera shows).
package com.google.android.gms.maps.model;

/**
 * Unlike the real class, this stub is not Parcelable.
 */
public final class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight,
                         LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VisibleRegion)) return false;
        VisibleRegion v = (VisibleRegion) o;
        return nearLeft.equals(v.nearLeft) && nearRight.equals(v.nearRight)
                && farLeft.equals(v.farLeft) && farRight.equals(v.farRight)
                && latLngBounds.equals(v.latLngBounds);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{nearLeft, nearRight, farLeft, farRight, latLngBounds});
    }

    @Override
    public String toString() {
        return "VisibleRegion{nearLeft=" + nearLeft + ", nearRight=" + nearRight + ", farLeft="
                + farLeft + ", farRight=" + farRight + ", latLngBounds=" + latLngBounds + "}";
    }
}
