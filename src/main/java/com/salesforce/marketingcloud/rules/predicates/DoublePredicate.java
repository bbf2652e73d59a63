/*
 * Compares numeric operands as doubles for a DOUBLE rule: convert accepts any Number or a
 * parseable string, and compare applies the equality and four ordering operators.
 */
package com.salesforce.marketingcloud.rules.predicates;

import com.salesforce.marketingcloud.rules.Rule;
import com.salesforce.marketingcloud.rules.Rule.Operator;

import java.util.Locale;

/**
 * Handles evaluation for DOUBLE datatype
 * @see #evaluate()
 * @see Rule.DataType#DOUBLE
 */
public class DoublePredicate extends ComparisonPredicate<Double> {

  public DoublePredicate(Object left, Operator operator, Object right) {
    super(left, operator, right);
  }

  @Override protected Double convert(Object o) {
    if (o instanceof Double) return (Double) o;
    // Other Number types widen, so Integer 3 and the string "3.0" both become 3.0 and compare EQ.
    if (o instanceof Number) return ((Number) o).doubleValue();
    if (o instanceof String) {
      try {
        // Unparseable strings such as "abc" fall through to null, which makes compare return
        // false.
        return Double.parseDouble((String) o);
      } catch (NumberFormatException e) {
        // ignored.
      }
    }
    return null;
  }

  @Override protected boolean compare(Double left, Operator operator, Double right) {
    boolean pass = false;
    if (left != null && right != null) {
      switch (operator) {
        case EQ:
          // Primitive values are compared, not Double references; NaN is unequal to everything, so
          // NaN EQ NaN fails and NEQ passes.
          pass = left.doubleValue() == right.doubleValue();
          break;
        case NEQ:
          pass = left.doubleValue() != right.doubleValue();
          break;
        case LT:
          pass = left < right;
          break;
        case GT:
          pass = left > right;
          break;
        case LTEQ:
          pass = left <= right;
          break;
        case GTEQ:
          pass = left >= right;
          break;
        default:
          // REGEX throws; evaluate catches it, logs it and returns false.
          throw new UnsupportedOperationException(String.format(Locale.ENGLISH, "Operator %s not supported for Double data types.", operator));
      }
    }
    return pass;
  }
}
