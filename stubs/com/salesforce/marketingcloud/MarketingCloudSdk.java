// Stand-in for Salesforce Marketing Cloud SDK: com.salesforce.marketingcloud.MarketingCloudSdk (requestSdk, the registration's tags).
package com.salesforce.marketingcloud;

import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.registration.RegistrationManager;

/**
 * One SDK for the process. requestSdk hands it to the listener on the main thread after the call
 * returns, as the real SDK does once it is ready; its registration keeps the contact's tags.
 */
public class MarketingCloudSdk {
    private static MarketingCloudSdk instance;

    private final RegistrationManager registrationManager = new RegistrationManager();

    private MarketingCloudSdk() {
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk marketingCloudSdk);
    }

    public static void requestSdk(final WhenReadyListener listener) {
        final MarketingCloudSdk sdk;
        synchronized (MarketingCloudSdk.class) {
            if (instance == null) {
                instance = new MarketingCloudSdk();
            }
            sdk = instance;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.ready(sdk));
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }
}
