package com.priralin.plus.callbacks;

import com.priralin.plus.util.AppConstants;

/**
 * Delivers the result of an API request: the parsed response object, or an error string.
 */
public interface ValueListener {

    public void onResponse(AppConstants.ApiRequest apiRequest, Object object);
    public void onError(AppConstants.ApiRequest apiRequest, String error);
 }
