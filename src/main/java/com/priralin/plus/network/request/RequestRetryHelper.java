package com.priralin.plus.network.request;

import android.content.Context;

import com.priralin.plus.c.session.TribeServiceApi;

/**
 * The name some callers use for TribeServiceApi; getInstance is TribeServiceApi's, and the last
 * request is replayed with refreshToken().
 */
public class RequestRetryHelper extends TribeServiceApi {
    private RequestRetryHelper(Context context) {
        super(context);
    }
}
