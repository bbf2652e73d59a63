// Stand-in for Google Play services common: com.google.android.gms.common.api.GoogleApiClient.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context context;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    /** Stand-in helper: the context the client was built with, for the APIs called through it. */
    public Context getContext() {
        return context;
    }

    /** The stand-in services are in-process: there is nothing to connect to, so this returns at once. */
    public void connect() {
    }

    public static final class Builder {
        private final Context context;
        private int apiCount;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            if (api == null) {
                throw new NullPointerException("Api must not be null");
            }
            // Only the number of APIs is kept, not which ones, unlike the real builder.
            apiCount++;
            return this;
        }

        public GoogleApiClient build() {
            if (apiCount == 0) {
                throw new IllegalArgumentException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(context);
        }
    }
}
