/*
 * Checks the amount filters on a plain EditText by inserting one character at a time at the end,
 * as typing does, so every keystroke passes through DecimalInputFilter and the length filter.
 */
package com.priralin.plus.customview;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase amount entry: at most five integer digits and two decimals. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private EditText amountEntry() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        // Filters run in array order. The length limit of 8 is five integer digits, the dot and
        // two decimals: 5 + 1 + 2.
        amount.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2, Double.POSITIVE_INFINITY), new InputFilter.LengthFilter(8)});
        return amount;
    }

    private void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserting one character at a time runs the filters per keystroke, whereas setText
            // would pass the whole string through once.
            field.getText().insert(field.getText().length(), String.valueOf(key));
        }
    }

    @Test
    public void acceptsTwoDecimalsAndRefusesAThird() {
        EditText amount = amountEntry();
        type(amount, "12.345");
        // "12.34" is accepted character by character, and the final "5", a third decimal, is
        // rejected.
        assertEquals("12.34", amount.getText().toString());
    }

    @Test
    public void refusesASixthIntegerDigit() {
        EditText amount = amountEntry();
        type(amount, "123456");
        assertEquals("12345", amount.getText().toString());
        // Typing over the whole amount replaces it
        amount.getText().replace(0, 5, "6");
        assertEquals("6", amount.getText().toString());
    }
}
