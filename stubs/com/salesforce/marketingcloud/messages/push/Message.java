// Stand-in for Salesforce Marketing Cloud SDK: the Message type of messages.push (a message, its media and the media's JSON form).
package com.salesforce.marketingcloud.messages.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

public abstract class Message {

    Message() {
    }

    public abstract String requestId();

    public abstract String hash();

    public abstract String subject();

    public abstract Map<String, String> keys();

    public abstract String custom();

    public abstract String title();

    public abstract String alert();

    public abstract String sound();

    public abstract MediaBase media();

    public abstract String id();

    public abstract Date startDateUtc();

    public abstract Date endDateUtc();

    public abstract Date sendDateUtc();

    public abstract int messageType();

    public abstract int contentType();

    public abstract String url();

    public abstract int viewCount();

    public abstract JSONObject toJson();

    /** A message's media: an image URL and its alternative text. */
    public abstract static class MediaBase {
        protected MediaBase() {
        }

        public abstract String url();

        public abstract String altText();
    }

    /** Media as JSON {"androidUrl": .., "alt": ..}; also reads "url" and "altText". */
    static class MediaParser {
        MediaParser() {
        }

        MediaBase parse(JSONObject json, String key) throws JSONException {
            JSONObject object = json.getJSONObject(key);
            String url = object.has("androidUrl") ? object.optString("androidUrl", null) : object.optString("url", null);
            String alt = object.has("alt") ? object.optString("alt", null) : object.optString("altText", null);
            if (url == null && alt == null) {
                return null;
            }
            return new Media(url, alt);
        }

        /** A null media writes nothing. */
        void write(JSONObject json, String key, MediaBase media) {
            if (media == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("androidUrl", media.url());
                object.put("alt", media.altText());
                json.put(key, object);
            } catch (JSONException ignored) {
            }
        }
    }
}
