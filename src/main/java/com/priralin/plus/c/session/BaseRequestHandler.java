/*
 * Sends app API calls through ApiRequestHelper and turns each raw reply into a BaseResponseModel
 * for a ValueListener. Four transport methods (string GET, JSON POST, multipart upload with a
 * bitmap, JSON GET) each build a fresh helper and then share one reply path. Helper errors go
 * through reportError. Successful text is parsed by ModelFactory for the request type, and the
 * reply's code field decides the outcome. Code 0012 saves the returned token and, except for two
 * request types, goes back through TribeServiceApi's refresh path instead of answering the
 * listener; other codes pass ErrorMessageFactory's logout check, which can stop delivery.
 */
package com.priralin.plus.c.session;

import android.content.Context;
import android.graphics.Bitmap;

import com.priralin.plus.callbacks.ResultListener;
import com.priralin.plus.callbacks.ValueListener;
import com.priralin.plus.imagenet.ApiRequestHelper;
import com.priralin.plus.model.aquisition.responsemodel.BaseResponseModel;
import com.priralin.plus.model.discover.ErrorMessageFactory;
import com.priralin.plus.model.discover.ModelFactory;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.AppConstants.ApiRequest;
import com.priralin.plus.util.Logger;

import org.json.JSONObject;

/**
 * The package-private constructor limits construction and subclassing to this package, as
 * TribeServiceApi does.
 */
public class BaseRequestHandler {

    /**
     * Log tag shared by every request, response and failure log line below.
     */
    final String TAG = BaseRequestHandler.class.getSimpleName();
    /**
     * Context handed to each new ApiRequestHelper and to ErrorMessageFactory.getInstance, kept for
     * the object's lifetime.
     */
    Context context;

    BaseRequestHandler(Context context) {
        this.context = context;
    }

    // Connection failures are reported to the listener as "400".
    private void reportError(String error, ValueListener listener, ApiRequest request) {
        // Example: an error text containing "java.net.UnknownHostException" becomes "400"; any
        // other text, and null, reaches onError unchanged. The listener must be non-null because
        // onError is always called.
        if (error != null && (error.contains("com.android.volley.NoConnectionError")
                || (error.contains("java.net.UnknownHostException")
                && error.contains("java.net.UnknownHostException")))) error = "400";
        listener.onError(request, error);
    }

    /**
     * Asks a fresh ApiRequestHelper to resend its last request; all three TribeServiceApi entry
     * points route REFRESH_TOKEN here.
     */
    public void refreshToken() {
        new ApiRequestHelper(context).retryLastRequest();
    }

    /**
     * Issues a GET via getString; logRequest only feeds the log line, so a caller may pass an
     * empty string, as sendRequestWithMessage does.
     */
    void fetchData(ApiRequest request, String url, String logRequest, ValueListener listener) {
        Logger.logInfo(TAG, " request: " + logRequest);

        new ApiRequestHelper(context).getString(url, request, new ResultListener() {

            @Override
            public void onResult(ApiRequest requestType, boolean hasError, String data, String error) {
                // The captured request, not the callback's requestType, picks the parser and the
                // branches below; any exception in this block, such as a failed parse, a wrong
                // cast or a null code, ends in the catch.
                try {
                    if (hasError) {
                        reportError(error, listener, request);
                    } else {
                        // ModelFactory picks the model class from the request type; the cast
                        // requires the result to be a BaseResponseModel, otherwise a
                        // ClassCastException goes to the catch.
                        ModelFactory modelFactory = new ModelFactory();
                        BaseResponseModel modeResponse = (BaseResponseModel) modelFactory.parseResponse(request, data);
                        // Code 0012: the returned token is stored and a token refresh is started.
                        if (modeResponse.getCode().equalsIgnoreCase("0012")) {
                            Prefs.putString("prefs_user_token_no", modeResponse.getToken());
                            // These two request types still reach the listener after a 0012 reply,
                            // through the same logout check other codes get; every other type gets
                            // no listener callback from this branch, and control goes to
                            // TribeServiceApi.sendRequest with REFRESH_TOKEN, which calls
                            // refreshToken.
                            if (request == ApiRequest.GET_EB_DATA || request == ApiRequest.PAYMENT_CONFIRMATION) {
                                boolean isCascadeRequest = ErrorMessageFactory.getInstance(context).handleLogoutError(context,
                                        modeResponse.getCode());
                                // A true result makes the method return, so the listener receives
                                // neither onResponse nor onError.
                                if (isCascadeRequest) return;
                                listener.onResponse(request, modeResponse);
                            } else {
                                TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                            }
                        } else {
                            // Any non-0012 code gets the logout check before delivery; codes for
                            // which it returns false go to onResponse as the parsed model.
                            boolean isCascadeRequest = ErrorMessageFactory.getInstance(context).handleLogoutError(context,
                                    modeResponse.getCode());
                            if (isCascadeRequest) return;
                            listener.onResponse(request, modeResponse);
                        }
                    }
                } catch (Exception e) {

                    // reportError gets the helper's error argument, not this exception; the
                    // exception message is only logged.
                    Logger.logInfo(TAG, e.getMessage());
                    reportError(error, listener, request);
                }
            }
        });
    }

    /**
     * Same reply handling as fetchData, but POSTs jsonObject, which must be non-null because
     * toString is called for the log before sending.
     */
    void postJson(ApiRequest request, String url, JSONObject
            jsonObject, final ValueListener listener) {
        Logger.logInfo(TAG, " request: " + jsonObject.toString());
        new ApiRequestHelper(context).postJson(url, request, true, jsonObject,
                new ResultListener() {

                    @Override
                    public void onResult(ApiRequest requestType, boolean
                            hasError, String result, String error) {
                        try {
                            if (hasError) {
                                reportError(error, listener, request);
                                Logger.logInfo(TAG, "failure:" + result);
                            } else {
                                // The raw reply is logged before parsing, so it is visible even
                                // when parsing throws.
                                Logger.logInfo(TAG, "response:" + result);
                                ModelFactory modelFactory = new ModelFactory();
                                BaseResponseModel modeResponse = (BaseResponseModel) modelFactory.
                                        parseResponse(request, result);
                                // 0012 handling mirrors fetchData: save the token, then either the
                                // logout check for GET_EB_DATA and PAYMENT_CONFIRMATION or a
                                // REFRESH_TOKEN request with no listener.
                                if (modeResponse.getCode().equalsIgnoreCase("0012")) {
                                    Prefs.putString("prefs_user_token_no", modeResponse.getToken());
                                    if (request == ApiRequest.GET_EB_DATA ||
                                            request == ApiRequest.PAYMENT_CONFIRMATION) {
                                        boolean isCascadeRequest = ErrorMessageFactory.getInstance(context)
                                                .handleLogoutError(context, modeResponse.getCode());
                                        if (isCascadeRequest) return;
                                        listener.onResponse(request, modeResponse);
                                    } else {
                                        TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                                    }
                                } else {
                                    boolean isCascadeRequest = ErrorMessageFactory.getInstance(context)
                                            .handleLogoutError(context, modeResponse.getCode());
                                    if (isCascadeRequest) return;
                                    listener.onResponse(request, modeResponse);
                                }
                            }
                        } catch (Exception e) {
                            reportError(error, listener, request);
                            Logger.logInfo(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Uploads jsonObject with bitmap named fileName. The callback does not test hasError: the
     * result text is parsed directly, and if that throws, the catch reports the helper's error.
     */
    void postMultipart(ApiRequest request, String url, JSONObject
            jsonObject, final ValueListener listener, final Bitmap bitmap, String fileName) {

        Logger.logInfo(TAG, jsonObject.toString());
        new ApiRequestHelper(context).postMultipart(url, request, true, jsonObject, bitmap, fileName,
                new ResultListener() {
                    @Override
                    public void onResult(ApiRequest requestType, boolean
                            hasError, String result, String error) {
                        try {
                            Logger.logInfo(TAG, "response:" + result);
                            ModelFactory modelFactory = new ModelFactory();
                            BaseResponseModel modeResponse = (BaseResponseModel) modelFactory.parseResponse(request, result);
                            if (modeResponse.getCode().equalsIgnoreCase("0012")) {
                                Prefs.putString("prefs_user_token_no", modeResponse.getToken());
                                if (request == ApiRequest.GET_EB_DATA || request == ApiRequest.PAYMENT_CONFIRMATION) {
                                    boolean isCascadeRequest = ErrorMessageFactory.getInstance(context).
                                            handleLogoutError(context, modeResponse.getCode());
                                    if (isCascadeRequest) return;
                                    listener.onResponse(request, modeResponse);
                                } else {
                                    // The refresh goes through executeWithBitmap, whose
                                    // REFRESH_TOKEN case calls refreshToken.
                                    TribeServiceApi.getInstance(context).executeWithBitmap(ApiRequest.REFRESH_TOKEN, null, null, bitmap, "0", fileName);
                                }
                            } else {
                                boolean isCascadeRequest = ErrorMessageFactory.getInstance(context).handleLogoutError(context,
                                        modeResponse.getCode());
                                // Unlike fetchData and postJson, a true logout check here is also
                                // reported through onError with the helper's error text, so the
                                // listener still gets a callback.
                                if (isCascadeRequest) {
                                    reportError(error, listener, request);
                                    Logger.logInfo(TAG, "failure:" + result);
                                    return;
                                }
                                listener.onResponse(request, modeResponse);
                            }
                        } catch (Exception e) {
                            reportError(error, listener, request);
                            Logger.logInfo(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends json with the helper's getJson; TribeServiceApi's GET_POSTAL_CODE_ADDRESS case calls
     * it with the postal code already in url. json must be non-null for the log call.
     */
    void sendJsonRequest(ApiRequest request, String url, JSONObject
            json, final ValueListener listener) {

        Logger.logInfo(TAG, json.toString());

        new ApiRequestHelper(context).getJson(url, request, true, json,
                new ResultListener() {

                    @Override
                    public void onResult(ApiRequest requestType, boolean
                            hasError, String result, String error) {
                        // As in postMultipart, hasError is not checked; the 0012 and logout
                        // branches match postMultipart, including onError when the logout check
                        // returns true.
                        try {
                            Logger.logInfo(TAG, "response:" + result);
                            ModelFactory modelFactory = new ModelFactory();
                            BaseResponseModel modeResponse =
                                    (BaseResponseModel) modelFactory.parseResponse(request, result);
                            if (modeResponse.getCode().equalsIgnoreCase("0012")) {
                                Prefs.putString("prefs_user_token_no", modeResponse.getToken());
                                if (request == ApiRequest.GET_EB_DATA || request == ApiRequest.PAYMENT_CONFIRMATION) {
                                    boolean isCascadeRequest = ErrorMessageFactory.getInstance(context)
                                            .handleLogoutError(context, modeResponse.getCode());
                                    if (isCascadeRequest) return;
                                    listener.onResponse(request, modeResponse);
                                } else {
                                    TribeServiceApi.getInstance(context).sendRequest(ApiRequest.REFRESH_TOKEN, null, null, null);
                                }
                            } else {
                                boolean isCascadeRequest = ErrorMessageFactory.getInstance(context)
                                        .handleLogoutError(context, modeResponse.getCode());
                                if (isCascadeRequest) {
                                    reportError(error, listener, request);
                                    Logger.logInfo(TAG, "failure:" + result);
                                    return;
                                }
                                listener.onResponse(request, modeResponse);
                            }
                        } catch (Exception e) {
                            reportError(error, listener, request);
                            Logger.logInfo(TAG, e.getMessage());
                        }
                    }

                });
    }

}
