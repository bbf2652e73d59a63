// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Circle (a circle on a GoogleMap).
package com.google.android.gms.maps.model;

public final class Circle {
    private final String id;
    private final Runnable onChange;
    private LatLng center;
    /**
     * Radius, stroke width and colours are final, so they keep their CircleOptions values. The
     * real Circle also has setters for each of them.
     */
    private final double radius;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;

    /** Made by the stand-in GoogleMap.addCircle; runs {@code onChange} (the map redraw) when it changes. */
    public Circle(String id, CircleOptions options, Runnable onChange) {
        if (options.getCenter() == null) {
            throw new NullPointerException("center must not be null.");
        }
        this.id = id;
        this.onChange = onChange;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        if (center == null) {
            throw new NullPointerException("center must not be null.");
        }
        this.center = center;
        onChange.run();
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Circle && ((Circle) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
