// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Polyline (a line, e.g. a route, on a GoogleMap).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final String id;
    private final Collection<? super Polyline> owner;
    private final Runnable onChange;
    /**
     * Points, width and colour are fixed at creation here, while the real Polyline can change them
     * with setPoints, setWidth and setColor.
     */
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Made by the stand-in GoogleMap.addPolyline; see {@link Marker} for owner and onChange. */
    public Polyline(String id, PolylineOptions options, Collection<? super Polyline> owner, Runnable onChange) {
        this.id = id;
        this.owner = owner;
        this.onChange = onChange;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public void remove() {
        if (owner.remove(this)) {
            onChange.run();
        }
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Polyline && ((Polyline) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
