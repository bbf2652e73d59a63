// Stand-in for Google Play services common: com.google.android.gms.common.api.PendingResult (a result handed to a callback).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    /** Stand-in: the result is known when the call returns; it still reaches the callback on the main thread. */
    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Never blocks and works on the main thread, where the real await throws.
     */
    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }
}
