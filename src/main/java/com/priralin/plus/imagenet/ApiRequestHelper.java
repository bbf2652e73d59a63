/*
 * Sends the app's HTTP calls through the shared Volley queue and reports each outcome to a
 * ResultListener as a request name, a true/false error flag, a response string and a message.
 * Every public send method first records its arguments in the RefershTokenModel singleton. It then
 * builds a request with a fixed timeout and no retries, and queues it tagged with its request
 * name. JSON responses are turned into text before delivery. Failures go to handleRequestError,
 * which on a certificate failure can rebuild the queue and replay the recorded call through
 * retryLastRequest.
 */
package com.priralin.plus.imagenet;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.b.a.JsonObjectRequest;
import com.a.b.a.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.priralin.plus.callbacks.ResultListener;
import com.priralin.plus.model.discover.RefershTokenModel;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiRequestHelper {
    /**
     * Used only to show the certificate-expired dialog.
     */
    private Context context;
    private Request<?> currentRequest;
    private String TAG = ApiRequestHelper.class.getSimpleName();
    /**
     * Socket timeout for string and JSON calls: 90 000 ms is 90 s. Multipart uploads set their own
     * 600 000 ms.
     */
    private int timeoutMs = 90000;


    public ApiRequestHelper(Context context) {
        this.context = context;
    }

    private void setCurrentRequest(Request<?> request) {
        currentRequest = request;
    }

    /**
     * Replays whichever call last wrote the singleton, so if a newer request was sent after the
     * failing one, the newer one is repeated. The stored state picks the branch. With no JSON it
     * is a string GET. Otherwise the postal-code request goes as a JSON GET, the contact-us
     * message as a multipart upload, and anything else as a JSON POST. The JSON null test runs
     * first.
     */
    public void retryLastRequest() {
        Logger.logInfo(TAG, "LastRequestHit ");
        Logger.logInfo("","headerenabled: "+RefershTokenModel.getInstance().isHeaderEnabled());
        Logger.logInfo("","refershed json :"+RefershTokenModel.getInstance().getRequestJson());

        if (RefershTokenModel.getInstance().getRequestJson() == null) {
            getString(RefershTokenModel.getInstance().getUrl(),
                    RefershTokenModel.getInstance().getRequestName(),
                    RefershTokenModel.getInstance().getListener());
        } else if(RefershTokenModel.getInstance().getRequestName() == AppConstants.ApiRequest.GET_POSTAL_CODE_ADDRESS){
            // Request names are enum constants, so == compares identity, which is correct for
            // enums.
            getJson(RefershTokenModel.getInstance().getUrl(),
                    RefershTokenModel.getInstance().getRequestName(),
                    RefershTokenModel.getInstance().isHeaderEnabled(),
                    RefershTokenModel.getInstance().getRequestJson(),
                    RefershTokenModel.getInstance().getListener());
        }else if(RefershTokenModel.getInstance().getRequestName() == AppConstants.ApiRequest.SEND_CONTACT_US_MESSAGE){
            postMultipart(RefershTokenModel.getInstance().getUrl(),
                    RefershTokenModel.getInstance().getRequestName(),
                    RefershTokenModel.getInstance().isHeaderEnabled(),RefershTokenModel.getInstance().getRequestJson(),
                    RefershTokenModel.getInstance().getBitmap(),
                    RefershTokenModel.getInstance().getFilename(),
                    RefershTokenModel.getInstance().getListener());
        }

        else {
            postJson(RefershTokenModel.getInstance().getUrl(),
                    RefershTokenModel.getInstance().getRequestName(),
                    RefershTokenModel.getInstance().isHeaderEnabled(),
                    RefershTokenModel.getInstance().getRequestJson(),
                    RefershTokenModel.getInstance().getListener());
        }

    }

    /**
     * Synchronized, so calls on one helper run the renewal-flag check and set one at a time. A
     * certificate failure is detected only by the cause's text naming CertPathValidatorException,
     * and that branch sends no callback to the listener.
     */
    private synchronized void handleRequestError(VolleyError volleyError, ResultListener listener, AppConstants.ApiRequest requestName) {
        if (volleyError.getCause() != null && volleyError.getCause().toString().contains("CertPathValidatorException")) {

            // On the first certificate failure, rebuild the queue and retry once; afterwards tell the user
            if (!Prefs.getBoolean("IS_CRETIFICATE_RENEW", false)) {
                // The flag is set before the retry, so a second certificate failure shows the
                // dialog instead of looping. This class never resets the flag, so after one
                // renewal every later certificate failure goes straight to the dialog.
                Prefs.putBoolean("IS_CRETIFICATE_RENEW", true);
                // A fresh queue replaces the static one first, so the replayed request lands on
                // the new queue.
                VolleyQueue.createQueue();
                retryLastRequest();
            } else {
                DialogHelper.showCertificateExpiredDialog(context);
            }
        } else {
            // By default the message is the error's own text. Only connection and timeout failures
            // replace it.
            String message = volleyError.toString();
            if (volleyError instanceof NetworkError) {
                Logger.logInfo(TAG, "Cannot connect to Internet...Please check your connection!");
                // Connection and timeout failures reach callers as the literal string "400"
                // instead of a description.
                message = "400";
            } else if (volleyError instanceof ServerError) {
                Logger.logInfo(TAG, "The server could not be found. Please try again after some time!!");
                message = volleyError.toString();
            } else if (volleyError instanceof ParseError) {
                Logger.logInfo(TAG, "Parsing error! Please try again after some time!!");
                message = volleyError.toString();
            } else if (volleyError instanceof NoConnectionError) {
                Logger.logInfo(TAG, "Cannot connect to Internet...Please check your connection!");
                message = "400";
            } else if (volleyError instanceof TimeoutError) {
                Logger.logInfo(TAG, "Connection TimeOut! Please check your internet connection.");
                message = "400";
            }
            // Error callback: the flag is true, the response is null, and the message is chosen
            // above.
            listener.onResult(requestName, true, null, message);
        }
    }

    /**
     * All forward* helpers delegate to handleRequestError. They differ only in which sender's
     * error lambda calls them.
     */
    private void forwardMultipartError(ResultListener listener, AppConstants.ApiRequest requestName, VolleyError volleyError) {
        handleRequestError(volleyError, listener, requestName);
    }

    /**
     * On success the flag is false and the message is null. JSON bodies are delivered through
     * toString(), so listeners always receive text.
     */
    private static void deliverStringResponse(ResultListener listener, AppConstants.ApiRequest requestName, String response) {
        listener.onResult(requestName, false, response, null);
    }

    private static void deliverJsonResponse(ResultListener listener, AppConstants.ApiRequest requestName, JSONObject response) {
        listener.onResult(requestName, false, response.toString(), null);
    }

    // Remembers the request so it can be replayed by retryLastRequest()
    private void saveRetryState(String url, AppConstants.ApiRequest requestName, boolean header, JSONObject json, ResultListener listener, Bitmap bitmap, String filename) {
        // Every field is overwritten. Calls without an upload therefore clear any earlier image,
        // leaving a null bitmap and an empty filename.
        RefershTokenModel.getInstance().setUrl(url);
        RefershTokenModel.getInstance().setRequestName(requestName);
        RefershTokenModel.getInstance().setHeaderEnabled(header);
        RefershTokenModel.getInstance().setRequestJson(json);
        RefershTokenModel.getInstance().setListener(listener);
        RefershTokenModel.getInstance().setBitmap(bitmap);
        RefershTokenModel.getInstance().setFilename(filename);
    }

    private byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses the whole bitmap to JPEG at quality 80, in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    private void forwardGetError(ResultListener listener, AppConstants.ApiRequest requestName, VolleyError volleyError) {
        handleRequestError(volleyError, listener, requestName);
    }

    private static void deliverGetJson(ResultListener listener, AppConstants.ApiRequest requestName, JSONObject response) {
        listener.onResult(requestName, false, response.toString(), null);
    }

    private void forwardPostError(ResultListener listener, AppConstants.ApiRequest requestName, VolleyError volleyError) {
        handleRequestError(volleyError, listener, requestName);
    }

    private static void deliverPostJson(ResultListener listener, AppConstants.ApiRequest requestName, JSONObject response) {
        listener.onResult(requestName, false, response.toString(), null);
    }

    private void forwardStringError(ResultListener listener, AppConstants.ApiRequest requestName, VolleyError volleyError) {
        handleRequestError(volleyError, listener, requestName);
    }

    /**
     * Plain GET whose body is delivered as a string. It records no JSON, which is what routes a
     * replay back here. It never calls setShouldCache(false), so Volley's default caching applies.
     */
    public void getString(String url, AppConstants.ApiRequest requestName, ResultListener listener) {
        Logger.logInfo(TAG, "url:" + url);

        saveRetryState(url, requestName, false, null, listener, null, "");

        Request<String> stringRequest = new StringRequest(Request.Method.GET, url,
                response -> deliverStringResponse(listener, requestName, response),
                volleyError -> forwardStringError(listener, requestName, volleyError)) {
        };
        // The arguments are timeout, maximum retries and backoff multiplier. With zero retries
        // Volley makes a single 90 s attempt, and the multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setCurrentRequest(stringRequest);
        // Tags the request with its name, so VolleyQueue.cancelRequestsByTag can cancel every
        // pending request of that type.
        VolleyQueue.addRequest(stringRequest, requestName);
    }

    /**
     * Sends a JSON text field and one JPEG file as a multipart POST, and expects a JSON object
     * back. The bitmap and filename are recorded so a replay can rebuild the file part.
     */
    public void postMultipart(String url, AppConstants.ApiRequest requestName, boolean isHeaderEnabled, JSONObject json, Bitmap bitmap, String filename, ResultListener listener) {
        Logger.logInfo(TAG, "url:" + url);
        Logger.logInfo(TAG, "json: jsonrequest : " + json + " url:" + url);

        saveRetryState(url, requestName, isHeaderEnabled, json, listener, bitmap, filename);

        MultipartRequest multipartRequest = new MultipartRequest(
                Request.Method.POST,
                url,
                response -> deliverJsonResponse(listener, requestName, response),
                volleyError -> forwardMultipartError(listener, requestName, volleyError)
        ) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> bodyParams = new HashMap<>();

                // The whole JSON travels as one form field named contactJsonRequest, not as the
                // raw body.
                bodyParams.put("contactJsonRequest", json.toString());

                Logger.logDebug(TAG, json.toString());
                return bodyParams;
            }

            @Override
            protected Map<String, MultipartRequest.DataPart> getByteData() {
                Map<String, MultipartRequest.DataPart> params = new HashMap<>();

                // Any failure while building the file part, such as a null bitmap, is caught and
                // printed. The map is then left empty and the request goes out without a file.
                try {
                    params.put("file", new MultipartRequest.DataPart(filename, toJpegBytes(bitmap), "image/jpeg"));


                } catch (Exception e) {
                    e.printStackTrace();

                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // With headers enabled, the returned map replaces the defaults and holds only
                // Authorization. The token is read from prefs each time getHeaders runs, and a
                // missing token gives an empty value.
                if (isHeaderEnabled) {
                    Map<String, String> bodyParams = new HashMap<>();

                    bodyParams.put("Authorization", Prefs.getString("prefs_user_token_no", ""));

                    return bodyParams;

                }

                return super.getHeaders();
            }

        };
        multipartRequest.setShouldCache(false);
        // 600 000 ms is 10 minutes, with zero retries, to allow long uploads.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(600_000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setCurrentRequest(multipartRequest);
        VolleyQueue.addRequest(multipartRequest, requestName);
    }

    public void postJson(String url, AppConstants.ApiRequest requestName, boolean isHeaderEnabled, JSONObject json, ResultListener listener) {
        Logger.logInfo(TAG, "url:" + url);
        Logger.logInfo(TAG, "json: jsonrequest : " + json + " url:" + url);

        saveRetryState(url, requestName, isHeaderEnabled, json, listener, null, "");

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, json,
                response -> deliverPostJson(listener, requestName, response),
                volleyError -> forwardPostError(listener, requestName, volleyError)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (isHeaderEnabled) {
                    Map<String, String> bodyParams = new HashMap<>();
                    // With headers enabled, both Content-Type and the stored token are sent.
                    bodyParams.put("Content-Type", "application/json");
                    Logger.logInfo(TAG, "Token : <hidden>");
                    bodyParams.put("Authorization", Prefs.getString("prefs_user_token_no", ""));
                    return bodyParams;
                }
                return super.getHeaders();
            }
        };
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setCurrentRequest(jsonObjectRequest);
        VolleyQueue.addRequest(jsonObjectRequest, requestName);

    }

    /**
     * Same headers, timeout, caching and delivery as postJson, but the JSON is handed to a GET
     * request.
     */
    public void getJson(String url, AppConstants.ApiRequest requestName, boolean isHeaderEnabled, JSONObject json, ResultListener listener) {
        Logger.logInfo(TAG, "url:" + url);

        saveRetryState(url, requestName, isHeaderEnabled, json, listener, null, "");

        // The JSON body passed here is still recorded for retry.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, json,
                response -> deliverGetJson(listener, requestName, response),
                volleyError -> forwardGetError(listener, requestName, volleyError)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (isHeaderEnabled) {
                    Map<String, String> bodyParams = new HashMap<>();
                    bodyParams.put("Content-Type", "application/json");
                    Logger.logInfo(TAG, "Token : <hidden>");
                    bodyParams.put("Authorization", Prefs.getString("prefs_user_token_no", ""));
                    return bodyParams;
                }
                return super.getHeaders();
            }
        };
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setCurrentRequest(jsonObjectRequest);
        VolleyQueue.addRequest(jsonObjectRequest, requestName);
    }
}
