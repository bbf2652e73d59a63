package com.priralin.plus.network.session;

import android.content.Context;

import com.priralin.plus.c.session.TribeServiceApi;

/**
 * The name some callers use for TribeServiceApi; getInstance, sendRequest and refreshToken (which
 * replays the last request) are TribeServiceApi's.
 */
public class SessionServiceApi extends TribeServiceApi {
    private SessionServiceApi(Context context) {
        super(context);
    }
}
