package com.priralin.plus.callbacks;

import com.priralin.plus.util.AppConstants;

/**
 * Delivers a value for an API request, as an object or a signature string.
 */
public interface ValueListener {

    public void onValue(AppConstants.ApiRequest apiRequest, Object object);
    public void onValue(AppConstants.ApiRequest apiRequest, String signature);
 }
