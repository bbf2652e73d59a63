package com.salesforce.marketingcloud.rules;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Defines the interface for a Rule.
 */
@SuppressWarnings("unused") public abstract class Rule {

  /**
   * Each ComparisonPredicate subclass accepts only some operators: BOOL takes EQ/NEQ, STRING takes
   * EQ/NEQ/REGEX, INT and DOUBLE take all but REGEX.
   */
  public enum Operator {
    EQ, NEQ, LT, GT, LTEQ, GTEQ, REGEX
  }

  public enum DataType {
    INT, DOUBLE, BOOL, STRING
  }

  /**
   * Convert this class to a {@link JSONObject}
   *
   * @return this object in JSON format.
   */
  public abstract JSONObject toJson();

  /**
   * The key for this rule.
   */
  public abstract String getKey();

  /**
   * The operator for this rule
   */
  public abstract Operator getOperator();

  /**
   * The datatype of this rule.
   */
  public abstract DataType getDataType();

  /**
   * The value of this rule.
   */
  public abstract String getValue();

  /**
   * The priority of this rule.
   */
  public abstract int getPriority();

  /**
   * Creates a Rule from the provided json.
   *
   * @return the rule or throws an exception if the json cannot be read.
   */
  public static Rule fromJson(JSONObject json) throws JSONException {
    // Delegates to RuleFactory; a JSONException propagates here, while RuleSet.parseList logs it
    // and drops only the offending rule.
    return RuleFactory.fromJson(json);
  }
}
