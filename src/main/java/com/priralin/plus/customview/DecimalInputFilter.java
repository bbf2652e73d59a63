/*
 * Limits a text field to a non-negative decimal number. Each edit is applied to a copy of the
 * current text, and the result is either accepted (null) or the inserted text is dropped (empty
 * string). The merged text must hold only allowed characters, parse as a double, not exceed
 * maxValue, and stay within the integer-digit or decimal-digit limit.
 */
package com.priralin.plus.customview;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private int maxIntegerDigits;
    private int maxDecimals;
    private double maxValue;
    private final String separator = ".";

    public DecimalInputFilter(int maxIntegerDigits, int maxDecimals, double maxValue) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimals = maxDecimals;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String mergeInput = mergeInput(source, start, end, dest, dstart, dend);
        String allowInput = stripInvalidChars(mergeInput);

        // Edits that leave the field empty or holding only the separator are always accepted.
        if (mergeInput.isEmpty() || mergeInput.equals(separator)) {
            return null;
        }

        if (!allowInput.equals(mergeInput)) {
            return "";
        }

        try{
            return filterByValue(Double.parseDouble( allowInput ), allowInput);
        }
        catch (NumberFormatException e)
        {
            // Text that fails to parse, such as "1..", is rejected.
            return "";
        }
    }

    private CharSequence filterByValue(double value, String input) {
        // A value equal to maxValue passes: with maxValue 100, "100" is kept and "100.5" is
        // dropped.
        if(value > maxValue){
            return "";
        }
        else{
            return filterText(input);
        }
    }

    private CharSequence filterText(String input) {
        if(hasDecimalPoint(input)){
            return checkDecimalLength(input);
        }
        else{
            return checkIntegerLength(input.length());
        }
    }

    private CharSequence checkIntegerLength(int length) {
        // Without a separator the whole text length counts, leading zeros included: with
        // maxIntegerDigits 3, "0123" is rejected.
        if(length > maxIntegerDigits){
            return "";
        }
        return null;
    }

    private CharSequence checkDecimalLength(String input) {
        int indexOfSeparator = input.indexOf(separator);

        // The substring runs from the separator to one before the end, so its length equals the
        // number of digits after the point: "12.345" gives ".34", length 3.
        int decimalLength = input.substring(indexOfSeparator, input.length() - 1).length();

        if(decimalLength > this.maxDecimals){
            return "";
        }
        return null;
    }

    private boolean hasDecimalPoint(String input) {
        return input.contains(separator);
    }

    private String stripInvalidChars(String input) {
        // Keeps digits, '?', '!' and '.'; any other character, such as '-' or a space, makes the
        // stripped text differ from the merged text, and the edit is rejected.
        return input.replaceAll("[^0-9?!.]","");    }

    private String mergeInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
    }
}
