package com.priralin.plus.network.api;

import android.content.Context;

import com.priralin.plus.c.session.TribeServiceApi;

/**
 * The name some callers use for TribeServiceApi; getInstance and sendRequest are TribeServiceApi's.
 */
public class ApiService extends TribeServiceApi {
    private ApiService(Context context) {
        super(context);
    }
}
