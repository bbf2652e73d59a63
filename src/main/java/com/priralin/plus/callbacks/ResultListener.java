/*
 * Callback carrying the API request type, an error flag, response text and error text.
 */
package com.priralin.plus.callbacks;

import com.priralin.plus.util.AppConstants;

public interface ResultListener {
    void onResult(AppConstants.ApiRequest apiRequest, boolean hasError, String dataStr,String error);
}
