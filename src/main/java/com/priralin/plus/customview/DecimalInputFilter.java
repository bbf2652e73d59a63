package com.priralin.plus.customview;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits typed decimal numbers by integer digit count, decimal digit count and maximum value;
 * returns "" to reject an edit and null to accept it.
 */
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
        // The check runs on the text as it would be after the edit, not on the typed characters
        // alone.
        String mergeInput = mergeInput(source, dest, dstart);
        String allowInput = stripInvalidChars(mergeInput);

        // Edits to an empty field are always accepted, since mergeInput returns "" when dest is
        // empty.
        if (mergeInput.isEmpty()) {
            return null;
        }

        try{
            return filterByValue(Double.parseDouble( allowInput ), allowInput);
        }
        catch (NumberFormatException e)
        {
            // Text that still fails to parse after stripping, such as ".", is rejected.
            return "";
        }
    }

    private CharSequence filterByValue(double value, String input) {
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
        if(length > maxIntegerDigits){
            return "";
        }
        return null;
    }

    private CharSequence checkDecimalLength(String input) {
        int indexOfSeparator = input.indexOf(separator);

        // Counts from the separator up to, but not including, the last character. For "12.345"
        // this is ".34", length 3.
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
        // Keeps digits, '.', '?' and '!'; everything else is dropped before parsing.
        return input.replaceAll("[^0-9?!.]","");    }

    private String mergeInput(CharSequence source, Spanned dest, int dstart) {
        // An empty source is treated as a single-character delete at dstart; a delete spanning
        // several characters is not modelled.
        return !dest.toString().isEmpty() ? (source.toString().isEmpty() ? removeCharAt(dest, dstart) : insertAt(source, dest, dstart)) : "";
    }

    private String insertAt(CharSequence source, Spanned dest, int position) {
        StringBuilder sb = new StringBuilder(dest).insert(position, source);
        return sb.toString();
    }

    private String removeCharAt(Spanned dest, int position) {
        StringBuilder sb = new StringBuilder(dest);
        sb.deleteCharAt(position);
        return sb.toString();
    }
}
