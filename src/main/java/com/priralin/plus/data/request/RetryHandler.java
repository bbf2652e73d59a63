package com.priralin.plus.data.request;

import android.content.Context;

import com.priralin.plus.c.session.TribeServiceApi;

/**
 * The name some callers use for TribeServiceApi; getInstance is TribeServiceApi's, and the last
 * request is replayed with refreshToken().
 */
public class RetryHandler extends TribeServiceApi {
    private RetryHandler(Context context) {
        super(context);
    }
}
