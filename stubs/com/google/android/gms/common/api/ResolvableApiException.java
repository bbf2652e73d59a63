// Stand-in for Google Play services common: com.google.android.gms.common.api.ResolvableApiException (an ApiException the user can fix).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }

    /** Starts the status's resolution, as Status.startResolutionForResult does. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        getStatus().startResolutionForResult(activity, requestCode);
    }
}
