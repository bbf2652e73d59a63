// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Marker (a marker on a GoogleMap).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final String id;
    private final Collection<? super Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private final String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private float rotation;
    private Object tag;

    /**
     * Made by the stand-in GoogleMap.addMarker: the marker removes itself from {@code owner} and
     * runs {@code onChange} (the map redraw) whenever it changes.
     */
    public Marker(String id, MarkerOptions options, Collection<? super Marker> owner, Runnable onChange) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("Position cannot be null");
        }
        this.id = id;
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.getPosition();
        // The options' title is never kept and the snippet is fixed once set, so this stub has no
        // getTitle, setTitle or setSnippet; the real Marker keeps both and can change them.
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.flat = options.isFlat();
    }

    public void remove() {
        if (owner.remove(this)) {
            onChange.run();
        }
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
        onChange.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    /** Stand-in helper for the map view: the icon last set, null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        onChange.run();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
