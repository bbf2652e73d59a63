/*
 * Opens for VIEW intents that carry a URI, splits the URI's query into name/value pairs and copies
 * five known parameters into a Bundle. It then resets the sort type to "0", sends a broadcast to
 * this app's own package carrying that Bundle as "extra", and finishes. Both onCreate and
 * onNewIntent route into handleDeepLink, and failures while parsing end the activity.
 */
package com.priralin.plus.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.priralin.plus.helper.AppState;
import com.priralin.plus.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeepLinkingActivity extends Activity {

    private final String TAG = DeepLinkingActivity.class.getSimpleName();

    /**
     * A LinkedHashMap keeps parameters in query order, and a repeated name keeps its last value.
     * Example: "id=42&screen_type=home" gives {id=42, screen_type=home}. In "a=1=2" the first "="
     * splits, giving a→"1=2". A URI without a query makes getQuery return null and split throw. A
     * pair without "=" gives idx -1, and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public static Map<String, String> splitQuery(Uri uri) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = uri.getQuery();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
        }
        return query_pairs;
    }

    public void handleDeepLink(Uri uri) {
        Intent intent = new Intent(getApplication().getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED");
        // Addressed to this app's own package: from Android 8 an implicit broadcast no longer
        // reaches the DeepLinkReceiver declared in the manifest.
        intent.setPackage(getApplication().getPackageName());
        Bundle extras = new Bundle();

        try {
            Map<String, String> query = DeepLinkingActivity.splitQuery(uri);
            // A parameter missing from the query is stored as a null string under its key.
            extras.putString("id", query.get("id"));
            extras.putString("screen_type", query.get("screen_type"));
            extras.putString("promotion_type", query.get("promotion_type"));
            extras.putString("promotion_url", query.get("promotion_url"));
            extras.putString("featured_type", query.get("featured_type"));
            intent.putExtra("extra", extras);
            AppState.getInstance().setSortType("0");
            getApplicationContext().sendBroadcast(intent);
            // The activity finishes only after a successful broadcast. The
            // UnsupportedEncodingException branch cannot run in practice, since UTF-8 is always
            // supported.
            finish();
        } catch (UnsupportedEncodingException e) {
            Logger.logInfo(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        Logger.logInfo(TAG, "deeplink uri" + data);
        Logger.logInfo(TAG, "APPLICATION_ID com.ntuclink.plus");
        // Any other intent skips handling, and the activity is not finished here.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                handleDeepLink(data);
            } catch (Exception ex) {
                ex.printStackTrace();
                finish();
            }
            Logger.logInfo(TAG, " on create topicName: " + this.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent is not updated, so later calls to it still return the intent that created the
        // activity.
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                handleDeepLink(intent.getData());
            } catch (Exception ex) {
                Logger.logInfo(TAG, ex.getMessage());
                finish();
            }
            Logger.logInfo(TAG, " on create topicName: " + this.toString());
        }
    }
}
