/*
 * Compares operands as strings for a STRING rule, supporting exact equality and regular-expression
 * matching.
 */
package com.salesforce.marketingcloud.rules.predicates;

import com.salesforce.marketingcloud.rules.Rule;
import com.salesforce.marketingcloud.rules.Rule.Operator;

import java.util.Locale;

/**
 * Handles evaluation for STRING datatype.
 * @see #evaluate()
 * @see Rule.DataType#STRING
 */
public class StringPredicate extends ComparisonPredicate<String> {

  public StringPredicate(Object left, Operator operator, Object right) {
    super(left, operator, right);
  }

  @Override protected boolean compare(String left, Operator operator, String right) {
    boolean pass = false;

    if (left != null && right != null) {
      switch (operator) {
        case EQ:
          pass = left.equals(right);
          break;
        case NEQ:
          pass = !left.equals(right);
          break;
        case REGEX:
          // matches needs the whole left string to fit the pattern, so "abc" against "b" fails
          // while ".*b.*" passes; an invalid pattern throws and evaluate returns false.
          pass = left.matches(right);
          break;
        default:
          throw new UnsupportedOperationException(String.format(Locale.ENGLISH, "Operator %s not supported for String data types.", operator));
      }
    }
    return pass;
  }

  @Override protected String convert(Object o) {
    if (o instanceof String) return (String) o;
    // Any other non-null value becomes its string form, so Integer 5 equals "5".
    if (o != null) return String.valueOf(o);
    return null;
  }
}
