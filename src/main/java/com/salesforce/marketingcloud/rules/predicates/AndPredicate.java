/*
 * Combines the wrapped predicates with logical AND, checking them in array order and stopping at
 * the first one that fails.
 */
package com.salesforce.marketingcloud.rules.predicates;

/**
 * Passes only if every wrapped predicate passes.
 */
public class AndPredicate extends Predicate {

  private final Predicate[] predicates;

  public AndPredicate(Predicate... predicates) {
    this.predicates = predicates;
  }

  @Override protected boolean evaluate() {
    for (Predicate predicate : predicates) {
      if (!predicate.passes()) return false;
    }
    // Also reached when no predicates were given, so an empty AND passes.
    return true;
  }

  @Override protected String describe() {
    return "And";
  }
}
