/*
 * Compares operands as ints for an INT rule: convert accepts any Number or an integer string, and
 * compare applies the equality and four ordering operators.
 */
package com.salesforce.marketingcloud.rules.predicates;

import com.salesforce.marketingcloud.rules.Rule;
import com.salesforce.marketingcloud.rules.Rule.Operator;

import java.util.Locale;

/**
 * Handles evaluation for INT datatype.
 * @see #evaluate()
 * @see Rule.DataType#INT
 */
public class IntegerPredicate extends ComparisonPredicate<Integer> {

  public IntegerPredicate(Object left, Operator operator, Object right) {
    super(left, operator, right);
  }

  @Override protected Integer convert(Object o) {
    if (o instanceof Integer) return (Integer) o;
    // intValue truncates and narrows, so Double 3.9 becomes 3 and Long 4294967297 becomes 1.
    if (o instanceof Number) return ((Number) o).intValue();
    if (o instanceof String) {
      try {
        // Strings must be plain integers; "3.5" or a value outside int range throws, is ignored
        // and yields null, so compare returns false.
        return Integer.parseInt((String) o);
      } catch (NumberFormatException e) {
        // ignored;
      }
    }
    return null;
  }

  @Override protected boolean compare(Integer left, Operator operator, Integer right) {
    boolean pass = false;
    if (left != null && right != null) {
      switch (operator) {
        case EQ:
          // equals compares values, whereas == on two Integer objects would compare references.
          pass = left.equals(right);
          break;
        case NEQ:
          pass = !left.equals(right);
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
          // REGEX throws; evaluate catches and logs it, giving false.
          throw new UnsupportedOperationException(String.format(Locale.ENGLISH, "Operator %s not supported for Integer data types.", operator));
      }
    }
    return pass;
  }
}
