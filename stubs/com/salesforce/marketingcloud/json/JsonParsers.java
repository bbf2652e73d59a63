// Stand-in for Salesforce Marketing Cloud SDK: com.salesforce.marketingcloud.json.JsonParsers (map and date fields in JSON).
package com.salesforce.marketingcloud.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonParsers {
    private JsonParsers() {
    }

    /**
     * A string map, written as a JSON object. Reads either an object of strings or an array of
     * {"key": .., "value": ..} entries.
     */
    public static class MapParser {
        public MapParser() {
        }

        public Map<String, String> parse(JSONObject json, String key) throws JSONException {
            Object value = json.get(key);
            Map<String, String> map = new LinkedHashMap<>();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, object.getString(k));
                }
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    map.put(entry.getString("key"), entry.getString("value"));
                }
            } else {
                throw new JSONException("Value at " + key + " is not a map: " + value);
            }
            return map;
        }

        /** A null map writes nothing. */
        public void write(JSONObject json, String key, Map<String, String> map) {
            if (map == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> e : map.entrySet()) {
                    object.put(e.getKey(), e.getValue());
                }
                json.put(key, object);
            } catch (JSONException ignored) {
            }
        }
    }

    /** A UTC date as ISO 8601 text, e.g. "2020-01-31T08:15:00.000Z" (reads it with or without milliseconds). */
    public static class DateParser {
        public DateParser() {
        }

        private static SimpleDateFormat format(String pattern) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            return f;
        }

        public Date parse(JSONObject json, String key) throws JSONException {
            String text = json.getString(key);
            for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}) {
                try {
                    return format(pattern).parse(text);
                } catch (ParseException ignored) {
                }
            }
            throw new JSONException("Value at " + key + " is not a date: " + text);
        }

        /** A null date writes nothing. */
        public void write(JSONObject json, String key, Date date) {
            if (date == null) {
                return;
            }
            try {
                json.put(key, format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date));
            } catch (JSONException ignored) {
            }
        }
    }
}
