/*
 * Event that carries the Activity that was resumed, for delivery to an EventListener.
 */
package com.app.core.activity;

import android.app.Activity;

import com.app.core.event.Event;

/**
 * An Activity was resumed.
 */
public class ActivityResumedEvent extends Event {
    /**
     * Stored as given; the constructor does not check it, so it may be null.
     */
    private final Activity activity;

    public ActivityResumedEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
