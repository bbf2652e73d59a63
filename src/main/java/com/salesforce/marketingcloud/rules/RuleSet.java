package com.salesforce.marketingcloud.rules;

import com.salesforce.marketingcloud.SdkLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the interface for a RuleSet.
 */
public abstract class RuleSet {

  static class RuleSerializer {

    public List<Rule> readRules(JSONObject json, String key) {
      return parseList(json, key, Rule.class);
    }

    public void writeRules(JSONObject json, String key, List<Rule> rules) {
      // A null list writes nothing, leaving the key absent rather than present and empty.
      if (rules != null) {
        try {
          json.put(key, toJsonArray(rules, Rule.class));
        } catch (JSONException e) {
          SdkLog.error(TAG, e, "Unable to add Rules to json.");
        }
      }
    }
  }

  static class OutcomeSerializer {

    public List<Outcome> readOutcomes(JSONObject json, String key) {
      return parseList(json, key, Outcome.class);
    }

    public void writeOutcomes(JSONObject json, String key, List<Outcome> outcomes) {
      if (outcomes != null) {
        try {
          json.put(key, toJsonArray(outcomes, Outcome.class));
        } catch (JSONException e) {
          SdkLog.error(TAG, e, "Unable to add Outcomes to json.");
        }
      }
    }
  }

  /**
   * Returns null when the key is missing or not an array, but an empty or partial list when single
   * entries fail, since each entry is caught on its own. Only Rule and Outcome classes are filled;
   * any other class yields nulls-free empty list.
   */
  static <T> List<T> parseList(JSONObject json, String key, Class<? extends T> clazz) {
    List<T> list = null;
    JSONObject object = null;
    try {
      JSONArray array = json.getJSONArray(key);
      int len = array.length();
      list = new ArrayList<>(len);
      for (int i = 0; i < len; i++) {
        try {
          // Set before parsing so the error log below can show the entry that failed.
          object = array.getJSONObject(i);
          if (clazz == Rule.class) {
            list.add(clazz.cast(Rule.fromJson(object)));
          } else if (clazz == Outcome.class) {
            list.add(clazz.cast(Outcome.fromJson(object)));
          }
        } catch (Exception e) {
          SdkLog.error(TAG, e, "Unable to create %s[%s] from json: %s", key, clazz, object);
        }
      }
    } catch (Exception e) {
      SdkLog.error(TAG, e, "Unable to create list of %s", key);
    }

    return list;
  }

  /**
   * Returns null for a null list and an empty array for an empty list. Entries whose toJson throws
   * are logged and left out, so the array can be shorter than the list.
   */
  static <T> JSONArray toJsonArray(List<T> list, Class<? extends T> clazz) {
    JSONArray array = null;

    if (list != null) {
      try {
        array = new JSONArray();
        if (list.size() > 0) {
          for (T entry : list) {
            try {
              if (clazz == Rule.class) {
                array.put(((Rule) entry).toJson());
              } else if (clazz == Outcome.class) {
                array.put(((Outcome) entry).toJson());
              }
            } catch (Exception e) {
              SdkLog.error(TAG, e, "Unable to add %s to JSONArray", clazz.getSimpleName());
            }
          }
        }
      } catch (Exception e) {
        SdkLog.error(TAG, e, "Unable to create JSONArray from list of %s", clazz.getSimpleName());
      }
    }

    return array;
  }

  static final String TAG = SdkLog.tag(RuleSet.class);

  /**
   * Returns the name of this RuleSet
   *
   * @return The name assigned to the RuleSet
   */
  public abstract String getName();

  /**
   * Returns the description of this RuleSet
   *
   * @return The RuleSet description
   */
  public abstract String getDescription();

  /**
   * Returns the date of the RuleSet
   *
   * @return The RuleSet date
   */
  public abstract Date getDate();

  /**
   * Returns the list of rules
   *
   * @return The rules
   */
  public abstract List<Rule> getRules();

  /**
   * Returns the list of outcomes
   *
   * @return the outcomes
   */
  public abstract List<Outcome> getOutcomes();

  /**
   * Convert this class to a {@link JSONObject}
   *
   * @return this object in JSON format.
   */
  public abstract JSONObject toJson();

  /**
   * Creates a RuleSet from the provided json.
   *
   * @return the rule set or throws an exception if the json cannot be read.
   */
  public static RuleSet fromJson(JSONObject json) throws JSONException {
    return RuleSetFactory.fromJson(json);
  }
}
