package com.salesforce.marketingcloud.rules;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the interface for a Rule Outcome
 */
@SuppressWarnings("WeakerAccess") public abstract class Outcome {

  /**
   * Convert this class to a {@link JSONObject}
   *
   * @return this object in JSON format.
   */
  public abstract JSONObject toJson();

  /**
   * The type of Outcome.
   */
  public abstract String getType();

  /**
   * The key for this Outcome
   */
  public abstract String getKey();

  /**
   * The value of this Outcome.
   */
  public abstract String getValue();

  /**
   * Creates an Outcome from the provided json.
   *
   * @return the outcome or throws an exception if the json cannot be read.
   */
  public static Outcome fromJson(JSONObject json) throws JSONException {
    // Parsing is delegated to OutcomeFactory, so any JSONException it raises reaches the caller;
    // RuleSet.parseList catches it per entry and skips that outcome.
    return OutcomeFactory.fromJson(json);
  }
}
