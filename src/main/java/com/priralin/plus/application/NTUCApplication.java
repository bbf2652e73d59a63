/*
 * Sets up process-wide services in onCreate, before any screen runs. It records itself as the
 * static instance, builds the private preferences named after the package, starts the Volley queue
 * and creates the AppEventsLogger. The static getters return null until onCreate has run.
 * AppEventsLogger copies a Bundle into an ordered map and forwards it to Tracker.logEvent.
 */
package com.priralin.plus.application;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.priralin.plus.imagenet.VolleyQueue;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.tracker.Tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's Application: before any screen it builds the shared preferences and the Volley
 * request queue, which every screen and request reads. It also keeps the network state the
 * screens last reported (see getConnectionState) and the in-app message switch.
 */
public class NTUCApplication extends Application {

    private static NTUCApplication instance;
    /**
     * Created in onCreate, so getAppEventsLogger returns null when called before that.
     */
    private static AppEventsLogger appEventsLogger;

    /**
     * Set once the hero screen is up; nothing switches it back on.
     */
    public static boolean suppressInAppMessages = false;

    /**
     * Connectivity last reported by a screen: 0 after it went offline, 1 after it came back, -1
     * before any report. BaseActivity forwards a change only when it differs from this.
     */
    private int connectionState = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup steps, so getInstance already returns this application
        // while they run.
        instance = this;
        new Prefs.PrefsBuilder()
                .setContext(this)
                .setMode(ContextWrapper.MODE_PRIVATE)
                .setName(getPackageName())
                .setSuffixEnabled(false)
                .build();
        // Runs after the preferences are built, and before the logger is created.
        VolleyQueue.initialize(this);
        appEventsLogger = new AppEventsLogger();
    }

    public static NTUCApplication getInstance() {
        return instance;
    }

    public static AppEventsLogger getAppEventsLogger() {
        return appEventsLogger;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * App-level event log: each event goes to the analytics collector with the bundle's entries
     * as its parameters.
     */
    public static class AppEventsLogger {

        public void logEvent(String eventName, Bundle parameters) {
            // A LinkedHashMap keeps the bundle's key order, and a null bundle sends the event with
            // an empty map.
            Map<String, Object> params = new LinkedHashMap<>();
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    // Bundle.get returns values of any type, which is why the map holds Object
                    // values.
                    params.put(key, parameters.get(key));
                }
            }
            Tracker.logEvent(eventName, params);
        }
    }
}
