// Stand-in for Google Play services common: com.google.android.gms.common.api.ResolvableApiException (an ApiException the user can fix).
package com.google.android.gms.common.api;

/**
 * Has no startResolutionForResult, unlike the real class; call it through getStatus() instead.
 */
public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }
}
