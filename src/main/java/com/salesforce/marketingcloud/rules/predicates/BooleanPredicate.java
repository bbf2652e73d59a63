/*
 * Compares two boolean operands for a BOOL rule: ComparisonPredicate runs each side through
 * convert, then compare applies EQ or NEQ to the results.
 */
package com.salesforce.marketingcloud.rules.predicates;

import com.salesforce.marketingcloud.rules.Rule;
import com.salesforce.marketingcloud.rules.Rule.Operator;

import java.util.Locale;

/**
 * Handles evaluation for BOOL datatype
 * @see #evaluate()
 * @see Rule.DataType#BOOL
 */
public class BooleanPredicate extends ComparisonPredicate<Boolean> {

  public BooleanPredicate(Object left, Operator operator, Object right) {
    super(left, operator, right);
  }

  /**
   * Supports the parsing of Booleans and Strings in the forms:
   * <ul>
   *   <li>"true"</li>
   *   <li>"false"</li>
   * </ul>
   */
  @Override protected Boolean convert(Object o) {
    Boolean value = null;
    if (o instanceof Boolean) {
      value = (Boolean) o;
    } else if (o instanceof String) {
      String ostr = (String) o;
      // Matching ignores case, so "TRUE" and "False" convert; any other string, such as "yes" or
      // "1", stays null.
      if ("true".equalsIgnoreCase(ostr)) value = true;
      if ("false".equalsIgnoreCase(ostr)) value = false;
    }
    return value;
  }

  @Override protected boolean compare(Boolean left, Operator operator, Boolean right) {
    boolean pass = false;
    // A side that failed to convert is null, so the predicate fails instead of throwing.
    if (left != null && right != null) {
      switch (operator) {
        case EQ:
          pass = left == right;
          break;
        case NEQ:
          pass = left != right;
          break;
        default:
          // Ordering operators and REGEX throw here; ComparisonPredicate.evaluate catches the
          // exception, logs it and returns false.
          throw new UnsupportedOperationException(String.format(Locale.ENGLISH, "Operator %s not supported for Boolean data types.", operator));
      }
    }
    return pass;
  }
}
