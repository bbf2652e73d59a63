/*
 * Turns a JSON object holding three string fields into an immutable Outcome, and turns it back
 * again. fromJson throws JSONException when type, key or value is absent. The private subclass
 * only keeps the three strings, and its toJson rebuilds an object with the same three keys.
 */
package com.salesforce.marketingcloud.rules;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes an {@link Outcome} as {"type", "key", "value"}.
 */
final class OutcomeFactory {

  /**
   * No instances are made; the class is used only through its static fromJson.
   */
  private OutcomeFactory() {
  }

  static Outcome fromJson(JSONObject json) throws JSONException {
    return new JsonOutcome(json.getString("type"), json.getString("key"), json.getString("value"));
  }

  private static final class JsonOutcome extends Outcome {
    private final String type;
    private final String key;
    private final String value;

    JsonOutcome(String type, String key, String value) {
      this.type = type;
      this.key = key;
      this.value = value;
    }

    /**
     * A null field ends up absent from the output, because put with a null value removes that key
     * instead of storing it.
     */
    @Override public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put("type", type);
        json.put("key", key);
        json.put("value", value);
      } catch (JSONException ignored) {
      }
      return json;
    }

    @Override public String getType() {
      return type;
    }

    @Override public String getKey() {
      return key;
    }

    @Override public String getValue() {
      return value;
    }

    @Override public String toString() {
      return "Outcome{" + type + ": " + key + "=" + value + "}";
    }
  }
}
