/*
 * Robolectric test that reads a rule set from JSON and checks the predicates built from its rules.
 * matches pairs the member's age with the first rule (an integer comparison) and the postal code
 * with the second (a regular expression), and joins them with an AND. The test checks the parsed
 * rule and outcome counts and which values pass, then expects a string rule with an unsupported
 * operator to fail rather than throw.
 */
package com.salesforce.marketingcloud.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.salesforce.marketingcloud.rules.predicates.AndPredicate;
import com.salesforce.marketingcloud.rules.predicates.IntegerPredicate;
import com.salesforce.marketingcloud.rules.predicates.StringPredicate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rule set read from JSON, and the predicates built from its rules. */
@RunWith(RobolectricTestRunner.class)
public class RuleSetTest {

    /**
     * After Java and JSON unescaping, the postal-code rule's value is \d{6}, which means exactly
     * six digits.
     */
    private static final String RULES = "{\"name\":\"adults\",\"date\":\"2020-01-02T03:04:05.000Z\",\"rules\":["
            + "{\"key\":\"age\",\"operator\":\"GTEQ\",\"dataType\":\"INT\",\"value\":\"18\"},"
            + "{\"key\":\"postalCode\",\"operator\":\"REGEX\",\"dataType\":\"STRING\",\"value\":\"\\\\d{6}\"}],"
            + "\"outcomes\":[{\"type\":\"tag\",\"key\":\"segment\",\"value\":\"adult\"}]}";

    private AndPredicate matches(RuleSet ruleSet, int age, String postalCode) {
        Rule ageRule = ruleSet.getRules().get(0);
        Rule postalRule = ruleSet.getRules().get(1);
        return new AndPredicate(new IntegerPredicate(age, ageRule.getOperator(), ageRule.getValue()),
                new StringPredicate(postalCode, postalRule.getOperator(), postalRule.getValue()));
    }

    @Test
    public void rulesFromJsonPassOnlyOnTheRightValues() throws Exception {
        RuleSet ruleSet = RuleSet.fromJson(new JSONObject(RULES));
        assertEquals(2, ruleSet.getRules().size());
        assertEquals("adult", ruleSet.getOutcomes().get(0).getValue());
        // An age of 18 meets GTEQ 18, and "123456" is six digits, so both predicates pass.
        assertTrue(matches(ruleSet, 18, "123456").passes());
        // 17 fails the age rule, so the AND fails even though the postal code matches.
        assertFalse(matches(ruleSet, 17, "123456").passes());
        // "12345a" fails the six-digit pattern, so the AND fails even though the age passes.
        assertFalse(matches(ruleSet, 30, "12345a").passes());
    }

    @Test
    public void aRuleWithAnUnsupportedOperatorFailsInsteadOfThrowing() {
        assertFalse(new StringPredicate("a", Rule.Operator.GT, "b").passes());
    }
}
