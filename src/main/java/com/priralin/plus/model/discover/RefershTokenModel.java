/*
 * Keeps the details of one API call in a single shared instance: its URL, JSON body, request type,
 * result listener and header flag. Another part of the app can read them back through the getters.
 * Each setter overwrites the previous value, so only the most recently stored request is held and
 * every caller shares the same slots. The @SerializedName annotations give Gson field names if the
 * object is serialized.
 */
package com.priralin.plus.model.discover;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.priralin.plus.callbacks.ResultListener;
import com.priralin.plus.util.AppConstants;

import org.json.JSONObject;

public class RefershTokenModel {

    @SerializedName("Url")
    private String Url;

    @SerializedName("requestJson")
    private JSONObject requestJson;

    @SerializedName("requestName")
    private AppConstants.ApiRequest requestName;

    @SerializedName("listener")
    private ResultListener listener;

    @SerializedName("isHeaderEnabled")
    private boolean isHeaderEnabled;

    /**
     * Created when the class is initialized, so getInstance always returns the same non-null
     * object.
     */
    private static final RefershTokenModel ourInstance = new RefershTokenModel();
    private String filename;

    public static RefershTokenModel getInstance() {
        return ourInstance;
    }

    private Bitmap bitmap;

    private RefershTokenModel() {
    }


    // Does not store the bitmap.
    public void setBitmap(Bitmap bitmap) {
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setRequestName(AppConstants.ApiRequest requestName) {
        this.requestName = requestName;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
    }

    /**
     * Read back through isHeaderEnabled; false until set.
     */
    public void setHeaderEnabled(boolean headerEnabled) {
        isHeaderEnabled = headerEnabled;
    }

    public String getUrl() {
        return Url;
    }

    // Does not store the file name.
    public void setFilename(String filename) {
    }

    public String getFilename() {
        return filename;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public AppConstants.ApiRequest getRequestName() {
        return requestName;
    }

    public boolean isHeaderEnabled() {
        return isHeaderEnabled;
    }

    public JSONObject getRequestJson() {
        return requestJson;
    }

    public ResultListener getListener() {
        return listener;
    }
}
