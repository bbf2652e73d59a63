// Stand-in for Google Play services location: com.google.android.gms.location.FusedLocationProviderClient (fixes from Android's LocationManager).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fuses the providers of Android's own LocationManager: updates come from the providers that fit
 * the request's priority, the last location is the newest one any provider holds. Without the
 * location permission the LocationManager's SecurityException comes through, as with the real
 * client.
 */
public class FusedLocationProviderClient {
    private static final Map<LocationCallback, LocationListener> REGISTRATIONS = new IdentityHashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Succeeds with null when no provider holds a location, as the real call does. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        source.setResult(best);
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("looper is null and the calling thread has not called Looper.prepare()");
            }
        }
        removeRegistration(callback);
        final long fastest = request.getFastestInterval();
        LocationListener listener = new LocationListener() {
            private long lastDelivered = Long.MIN_VALUE;

            @Override
            public void onLocationChanged(Location location) {
                long now = android.os.SystemClock.elapsedRealtime();
                // Fixes closer together than the fastest interval are dropped.
                if (lastDelivered != Long.MIN_VALUE && now - lastDelivered < fastest) {
                    return;
                }
                lastDelivered = now;
                // Each update carries exactly one fix, whereas the real client can batch several
                // into one LocationResult.
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            // Provider changes are dropped. The real client reports them through
            // onLocationAvailability, which this LocationCallback does not have.
            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : providersFor(request.getPriority())) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
        }
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.put(callback, listener);
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        removeRegistration(callback);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    private void removeRegistration(LocationCallback callback) {
        LocationListener old;
        synchronized (REGISTRATIONS) {
            old = REGISTRATIONS.remove(callback);
        }
        if (old != null) {
            manager.removeUpdates(old);
        }
    }

    /**
     * Maps the priority onto platform providers, which the real client never exposes. High
     * accuracy listens to GPS and network together, and no-power listens only to passive. Balanced
     * and low power use network, or GPS only when the device has no network provider. A device
     * without the chosen providers gets no updates, yet the task still succeeds.
     */
    private List<String> providersFor(int priority) {
        List<String> all = manager.getAllProviders();
        List<String> chosen = new ArrayList<>();
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                addIfPresent(all, chosen, LocationManager.GPS_PROVIDER);
                addIfPresent(all, chosen, LocationManager.NETWORK_PROVIDER);
                break;
            case LocationRequest.PRIORITY_NO_POWER:
                addIfPresent(all, chosen, LocationManager.PASSIVE_PROVIDER);
                break;
            default:
                addIfPresent(all, chosen, LocationManager.NETWORK_PROVIDER);
                if (chosen.isEmpty()) {
                    addIfPresent(all, chosen, LocationManager.GPS_PROVIDER);
                }
        }
        return chosen;
    }

    private static void addIfPresent(List<String> all, List<String> chosen, String provider) {
        if (all.contains(provider)) {
            chosen.add(provider);
        }
    }
}
