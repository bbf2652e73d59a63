package com.salesforce.marketingcloud.rules.predicates;

import com.salesforce.marketingcloud.rules.Rule.Operator;
import com.salesforce.marketingcloud.SdkLog;

/**
 * The ComparisonPredicate is able to do most of the work of evaluating rules by converting the {@link #left} and {@link #right} objects to the legal value for it's data type
 * and then comparing them.
 *
 * @param <T> Data type of the objects being compared.
 */
public abstract class ComparisonPredicate<T> extends Predicate {

  private static final String TAG = SdkLog.tag(ComparisonPredicate.class);

  private final Object left;
  private final Operator operator;
  private final Object right;
  private final String description;

  ComparisonPredicate(Object left, Operator operator, Object right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
    // Built eagerly from the raw, unconverted operands so describe always shows the original
    // inputs.
    description = String.format("%s %s %s", left, operator, right);
  }

  @Override protected final boolean evaluate() {
    try {
      // Both sides use the subclass's convert; a value that fails conversion becomes null, and
      // every compare then returns false.
      return compare(convert(left), operator, convert(right));
    } catch (Exception e) {
      // Any failure, including an unsupported operator or bad regex, is treated as a failed
      // predicate and cached as such.
      SdkLog.error(TAG, e, "Unable to evaluate predicate.  Returning default value of 'false'");
      return false;
    }
  }

  @SuppressWarnings("WeakerAccess") protected abstract T convert(Object o);

  protected abstract boolean compare(T left, Operator operator, T right);

  /**
   * An implementation will return a string representation of this comparison
   * @return test description
   */
  @Override protected String describe() {
    return description;
  }
}
