/*
 * Callback interface through which a tracker hands each reported Event to its listener.
 */
package com.app.core;

import com.app.core.event.Event;

/**
 * Receives the events a tracker reports.
 */
public interface EventListener {
    void onEvent(Event event);
}
