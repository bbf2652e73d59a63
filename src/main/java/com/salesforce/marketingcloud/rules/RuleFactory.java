/*
 * Parses a rule's JSON into an immutable Rule and writes it back. fromJson reads the required
 * strings and turns the operator and data-type names into enum constants through parseEnum.
 * JsonRule holds the results. Its toJson writes each enum by its constant name, which parseEnum
 * accepts again, so the output can be read back by fromJson.
 */
package com.salesforce.marketingcloud.rules;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes a {@link Rule} as {"key", "operator", "dataType", "value", "priority"}.
 * Operator and data type are matched by name, any case; priority defaults to 0.
 */
final class RuleFactory {

  /**
   * No instances are made; all use goes through the static fromJson.
   */
  private RuleFactory() {
  }

  /**
   * key, operator, dataType and value are required, and getString throws JSONException when any of
   * them is missing.
   */
  static Rule fromJson(JSONObject json) throws JSONException {
    String key = json.getString("key");
    Rule.Operator operator = parseEnum(Rule.Operator.class, json.getString("operator"), "operator");
    Rule.DataType dataType = parseEnum(Rule.DataType.class, json.getString("dataType"), "dataType");
    String value = json.getString("value");
    // optInt falls back to 0 when priority is absent, and also when its value cannot be read as a
    // number.
    int priority = json.optInt("priority", 0);
    return new JsonRule(key, operator, dataType, value, priority);
  }

  /**
   * Trims the text and upper-cases it with Locale.ENGLISH, so " abc " becomes "ABC" and then
   * matches a constant named ABC. A device locale with different casing rules, such as Turkish,
   * cannot change the letters. Enum.valueOf throws IllegalArgumentException for an unknown name.
   * That exception is rethrown as JSONException naming the field and the raw text, so callers
   * handle a single exception type.
   */
  private static <E extends Enum<E>> E parseEnum(Class<E> type, String name, String field) throws JSONException {
    try {
      return Enum.valueOf(type, name.trim().toUpperCase(Locale.ENGLISH));
    } catch (IllegalArgumentException e) {
      throw new JSONException("Unknown " + field + ": " + name);
    }
  }

  private static final class JsonRule extends Rule {
    private final String key;
    private final Operator operator;
    private final DataType dataType;
    private final String value;
    private final int priority;

    JsonRule(String key, Operator operator, DataType dataType, String value, int priority) {
      this.key = key;
      this.operator = operator;
      this.dataType = dataType;
      this.value = value;
      this.priority = priority;
    }

    /**
     * priority is always written, even when it is 0, so a read-back keeps the same value.
     */
    @Override public JSONObject toJson() {
      JSONObject json = new JSONObject();
      try {
        json.put("key", key);
        json.put("operator", operator.name());
        json.put("dataType", dataType.name());
        json.put("value", value);
        json.put("priority", priority);
      } catch (JSONException ignored) {
      }
      return json;
    }

    @Override public String getKey() {
      return key;
    }

    @Override public Operator getOperator() {
      return operator;
    }

    @Override public DataType getDataType() {
      return dataType;
    }

    @Override public String getValue() {
      return value;
    }

    @Override public int getPriority() {
      return priority;
    }

    @Override public String toString() {
      return "Rule{" + key + " " + operator + " " + value + " (" + dataType + "), priority=" + priority + "}";
    }
  }
}
