/*
 * Event that carries the Activity that was paused, for delivery to an EventListener.
 */
package com.app.core.activity;

import android.app.Activity;

import com.app.core.event.Event;

/**
 * An Activity was paused.
 */
public class ActivityPausedEvent extends Event {
    /**
     * Stored as given; the constructor does not check it, so it may be null.
     */
    private final Activity activity;

    public ActivityPausedEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
