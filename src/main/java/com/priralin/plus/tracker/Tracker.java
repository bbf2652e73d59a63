/*
 * Builds a JSON body from an event name and its parameters on the caller's thread, then queues the
 * HTTP POST on a single-thread executor, so logEvent returns at once. The collector address is
 * read each time an event is logged, so changing the property affects only later events.
 * addAdvertisingId adds one entry to a copy of the parameters and then takes the same path. A
 * failed send is logged and dropped, never retried.
 */
package com.priralin.plus.tracker;

import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events to the collector: each event is POSTed as JSON, {"event": name,
 * "data": {params}}, on one background thread, in the order logged. The collector is
 * DEFAULT_URL unless the system property "plus.analytics.url" names another.
 */
public class Tracker {

    public static final String DEFAULT_URL = "https://analytics.example/event";
    public static final String URL_PROPERTY = "plus.analytics.url";

    private static final String TAG = Tracker.class.getSimpleName();
    /**
     * The instance holds no state; every method is static.
     */
    private static final Tracker instance = new Tracker();
    /**
     * A single thread, so posts never overlap.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return instance;
    }

    /** Sends one event with its parameters. Array values go as JSON arrays, others as text. */
    public static void logEvent(String name, Map<String, ?> params) {
        // Built before queuing, so the caller's map is read in full before logEvent returns.
        final JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Each element is turned into text, so {1, null} is sent as ["1", "null"].
                if (value instanceof Object[]) {
                    JSONArray array = new JSONArray();
                    for (Object item : (Object[]) value) {
                        array.put(String.valueOf(item));
                    }
                    data.put(entry.getKey(), array);
                } else if (value != null) {
                    data.put(entry.getKey(), String.valueOf(value));
                }
            }
            body.put("event", name);
            body.put("data", data);
        } catch (JSONException e) {
            Logger.logWarning(TAG, e.getMessage());
            return;
        }
        final String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
        sender.execute(() -> post(url, body.toString()));
    }

    /** Sends the event with the stored advertising id ("ADID") added as "advertising_id". */
    @SuppressWarnings("unchecked")
    public static void addAdvertisingId(String name, Map<String, ?> params) {
        // The copy leaves the caller's map unchanged.
        Map<String, Object> copy = new HashMap<>(params);
        copy.put("advertising_id", Prefs.getString("ADID", ""));
        logEvent(name, copy);
    }

    private static void post(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each get 15 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code completes the exchange; any status, including an error status, is
            // only logged.
            int code = connection.getResponseCode();
            Logger.logInfo(TAG, "event sent: " + code);
        } catch (Exception e) {
            Logger.logWarning(TAG, "event not sent: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
