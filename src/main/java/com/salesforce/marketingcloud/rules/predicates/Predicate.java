package com.salesforce.marketingcloud.rules.predicates;

import com.salesforce.marketingcloud.SdkLog;

/**
 * Base class for a predicate whose result is computed once and then cached.
 */
public abstract class Predicate {

  private static final String TAG = SdkLog.tag(Predicate.class);

  public static final Predicate ALWAYS_TRUE = new Predicate() {
    @Override protected boolean evaluate() {
      return true;
    }

    @Override protected String describe() {
      return "true";
    }
  };

  private Boolean cachedResult;

  /**
   * Test the result of this predicate.
   * @return {@code true} if the predicate is successful, {@code false} otherwise.
   */
  public final boolean passes() {
    // Evaluated once; later calls reuse the result even if the inputs change. Not synchronized.
    if (cachedResult == null) {
      cachedResult = evaluate();
    }

    // Logs on every call, including cached ones.
    SdkLog.debug(TAG, "%s %s", describe(), cachedResult ? "passed" : "failed");
    return cachedResult;
  }

  protected abstract boolean evaluate();

  protected abstract String describe();
}
