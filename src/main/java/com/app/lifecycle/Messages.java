/*
 * Holds the lifecycle log texts as enum constants; the private constructor keeps the outer class
 * from being instantiated.
 */
package com.app.lifecycle;

/**
 * Log messages of the lifecycle trackers, by key.
 */
final class Messages {

    private Messages() {
    }

    enum Key {
        /**
         * The constant's name is the lookup key, and its text is what Session.Logger.warn writes.
         */
        activity_observer_warn_api_too_low("Activity lifecycle tracking needs API level 14 or higher; it is off.");

        final String text;

        Key(String text) {
            this.text = text;
        }
    }
}
