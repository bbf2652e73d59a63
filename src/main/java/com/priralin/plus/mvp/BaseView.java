/*
 * Lists the callbacks every view supports. showButtonState takes the request and a reset flag:
 * false after a contact-us reply, true after a "400" error.
 */
package com.priralin.plus.mvp;

import com.priralin.plus.util.AppConstants.ApiRequest;

public interface BaseView {
    void showLoading();
    void hideLoading();
    void showButtonState(ApiRequest request, boolean reset);
    void showError(String error);
}
