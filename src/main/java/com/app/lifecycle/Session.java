/*
 * Session configuration: the Application to track and a Logger that writes warnings to the Android
 * log under one fixed tag. Each Configuration creates its own Logger when it is built, so
 * getLogger returns the same instance for the life of that configuration.
 */
package com.app.lifecycle;

import android.app.Application;
import android.util.Log;

/**
 * A tracking session. Its Configuration names the application whose lifecycle is tracked and the
 * logger warnings go to.
 */
public class Session {

    public static class Configuration {
        private final Application application;
        private final Logger logger = new Logger();

        public Configuration(Application application) {
            this.application = application;
        }

        public Application getApplication() {
            return application;
        }

        public Logger getLogger() {
            return logger;
        }
    }

    /** Writes the text of a message key to the Android log. */
    public static class Logger {
        private static final String TAG = "Session";

        /**
         * Package-private, so only lifecycle classes can log through it; the message is always a
         * Messages.Key text, never free text.
         */
        void warn(Messages.Key key) {
            Log.w(TAG, key.text);
        }
    }
}
