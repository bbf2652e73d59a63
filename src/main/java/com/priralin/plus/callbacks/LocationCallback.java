/*
 * Callback passing a success flag together with an android Location object.
 */
package com.priralin.plus.callbacks;

import android.location.Location;

public interface LocationCallback {
    public void onLocation(boolean success, Location location);
}
