package com.priralin.plus.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class ValidationUtils {
    private static final String TAG = ValidationUtils.class.getSimpleName();


    /**
     * This method is used to get the color for the specified color resource
     * @param context = The  Context
     * @param colorCode = The resource id of the color
     * @return = The integer representation of the specific color
     */
    public static int getColorCompat(Context context, int colorCode) {
        return androidx.core.content.ContextCompat.getColor(context, colorCode);
    }

    /**
     * This method is used to format the price
     * @param priceValue = The price value for the specific amount
     * @return = The string representation for the price value
     */
    public static String formatAmount(Double priceValue) {
        // Always two decimals and at least one integer digit; DOWN truncates, so 12.349 gives
        // "12.34" and 0.5 gives "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(priceValue);
    }

    /**
     * This method is used to toggle the keyboard display
     * @param context = The  Context
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles, so a call while the keyboard is showing hides it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * This method is used to hide the keyboard
     * @param context = The  context
     * @param view = The view of the application where the keyboard is forced
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * This method is used to hide the keyboard for the specific edit text
     * @param context = The  context
     * @param editText = The view of the application where the keyboard is forced
     */
    public static void hideKeyboardForEditText(Context context,EditText editText) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }




    /**
     * This method is used to request for the show keyboard options
     * @param editText = The edit text on which the keyboard shows
     * @param context = The  Context
     */
    public static void showKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * This method is used to validate the name
     * @param editTextString = The string representation of the edit text
     * @return = Whether the value in the edit text is valid or not.
     */
    public static boolean isValidName(CharSequence editTextString) {
        // Rejects a leading title (Mr., Dr. and so on) or a leading digit. Otherwise the first
        // character must be a letter and the rest letters, digits, apostrophe, underscore, space
        // or hyphen. The name must be 1 to 36 characters long.
        if (editTextString.length() >= 1 && !editTextString.toString().startsWith("Mr.")
                && !editTextString.toString().startsWith("Mrs.")
                && !editTextString.toString().startsWith("Ms.")
                && !editTextString.toString().startsWith("Dr.")
                && !editTextString.toString().startsWith("Mdm.")
                && !Character.isDigit(editTextString.charAt(0))
                && (String.valueOf(editTextString.charAt(0)).matches("^[A-Za-z]$") && editTextString.toString().matches("^[A-Za-z0-9\'_ -]*$")
                && editTextString.toString().length() <= 36
                && editTextString.toString().length() >= 1)) {
            return true;
        } else
            return false;
    }

    /**
     * This method is used to validate the userId
     * @param userId = The string value for the userId
     * @return = Whether the user id supplied as input is valid or not.
     */
    public static boolean isValidUserId(String userId) {
        // Any input holding a space returns false before the character check runs.
        if (userId.contains(" "))
            return false;
        Pattern pattern = Pattern.compile("[^a-z0-9]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(userId);
        return !matcher.find();
    }

    /**
     * This method is used to verify if a provided input string complies with a specified regex
     * @param inputString = user input string
     * @param regex = regex being used for validation
     * @return Whether or not a specified string complies with a specified regex
     */
    public static boolean matchesRegex(String inputString, String regex) {
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputString);
        // find() passes if any part matches, so a regex must be anchored to check the whole input.
        return matcher.find();
    }

    /**
     * This method is used to validate the Block number of the address
     * @param blockNumber = The string representation of the user entered block number
     * @return = Whether the block number is valid or not
     */
    public static boolean isValidBlockNumber(String blockNumber) {
        if (blockNumber.contains(" "))
            return false;
        // Accepts exactly two digits, or two digits, a hyphen, one to four digits and one
        // alphanumeric, e.g. "12" or "12-345A".
        Pattern pattern = Pattern.compile("^([0-9]{2}$)|^[0-9]{2}[-][0-9]{1,4}[a-zA-Z0-9]$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(blockNumber);
        return (matcher.find());
    }

    /**
     * This method is verifies if an input string is present in a specific pipe character-separated list.
     *
     * @param inputString = user input
     * @param input       = pipe character-separated list being matched against the input string
     * @return Whether input string is present in a specific pipe character-separated list
     */
    public static boolean isInPipeList(String inputString, String input) {
        // All whitespace is removed from the list but not from the input, which is only
        // upper-cased, so list entries must be upper case.
        input = input.replaceAll("\\s+", "");
        String[] valuesArray = input.split("\\|");
        List<String> nationalityList = new ArrayList<String>(Arrays.asList(valuesArray));
        return nationalityList.contains(inputString.toUpperCase());
    }


    /**
     * This method is used to validate the email address.
     * @param email = The email address that user enters.
     * @return = Whether the email address is valid
     */
    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[\\w-+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,70})$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return (matcher.find());
    }

    /**
     * This method verifies if an input string is alphabetic
     *
     * @param inputString user input
     * @return true if an input string is alphabetic
     */
    public static boolean isAlphabetic(String inputString) {
        Pattern p = Pattern.compile("^[a-zA-Z]+$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(inputString);
       return  (m.find());
    }

    /**
     * This method checks if an input string is uppercase alphanumeric, as a merchant ID is
     * @param inputString user input
     * @return true if input string is uppercase alphanumeric
     */
    public static boolean isValidMerchantId(String inputString){
        Pattern p = Pattern.compile("^[A-Z0-9]+$");
        Matcher m = p.matcher(inputString);
        return(m.find());
    }
    public static boolean isValid16DigitNumber(String inputString){
        // The possessive + after {16} changes nothing; the input must be exactly 16 digits.
        Pattern p = Pattern.compile("^[0-9]{16}+$");
        Matcher m = p.matcher(inputString);
        return(m.find());
    }
    /**
     * This method is used to check whether a String is present, if not then use an empty string instead
     * @param stringValue = The string value
     * @return = The safeValue after validating
     */
    public static String emptyIfInvalid(String stringValue) {
        String safeValue;
        try {
            safeValue = !isPresent(stringValue) ? "" : stringValue;
        } catch (Exception exception) {
            Logger.logInfo(TAG, exception.getMessage());
            safeValue = "";
        }
        return safeValue;
    }

    /**
     * This method is used to validate whether the string is present or not.
     * @param inputString = The string to be validated.
     * @return = Whether the string is valid or not
     */
    public static boolean isPresent(String inputString) {
        // Null, blank and the text "null" in any case all count as absent.
        return (inputString != null && !inputString.trim().equalsIgnoreCase("") && !inputString.trim().equalsIgnoreCase("null"));
    }

    /**
     * This method is used to validate the password value
     * @param inputString = The string to be validated
     * @return = whether the password is valid or not.
     */
    public static boolean isValidPassword(String inputString) {
        int passwordLength = inputString.trim().length();
        boolean validPasswordCharacters = false;
        try {
            // Length is checked after trim but spaces are rejected anyway, so only 8 or 9 letters
            // or digits pass.
            if (!inputString.contains(" ") && passwordLength >= 8 && passwordLength <= 9) {
                Pattern pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(inputString);
                validPasswordCharacters = !matcher.find();
            }
        } catch (Exception ex) {
            Logger.logWarning(TAG, ex.getMessage());
        }
        return validPasswordCharacters;
    }

    /**
     * This method is used to process the emoji from the input string.
     * @param input = The string value for the input String
     * @return =  The string value after the emoji is processed.
     */
    public static String processEmoji(String input) {
        // EmojiCompat (not available here) only adds display spans around emoji and keeps the
        // characters; converting its result to a String drops those spans, so the text is the input.
        return input + "";
    }

    /**
     * Description: To validate QR Code
     * @param qrCode - The code to validate; its last two characters are check letters
     * @return - Whether the code has the expected length and check letters
     */
    public static boolean isValidQrCode(String qrCode) {

        // Input of the wrong length returns false without the character checks.
        if (qrCode.length() == AppConstants.QR_CODE_LENGTH) {

            try {

                qrCode = qrCode.toUpperCase();

                char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

                // The last letter must mirror the first letter in the alphabet: A pairs with Z, B
                // with Y. A first character that is not a letter gives index -1, which goes out of
                // bounds and is caught below.
                boolean isValidDateCharacter = qrCode.charAt(qrCode.length() - 1) == letters[26 - new String(letters).indexOf(qrCode.charAt(0)) - 1];
                // Digits two and three add up to a letter's position: "3" and "4" make 7, so the
                // second-to-last must be G. A zero sum goes out of bounds; a non-digit throws
                // NumberFormatException; both are caught below.
                boolean isValidCheckSum = letters[Integer.parseInt(qrCode.substring(1, 2)) + Integer.parseInt(qrCode.substring(2, 3)) - 1] == qrCode.charAt(qrCode.length() - 2);

                return (isValidDateCharacter && isValidCheckSum);

            } catch (Exception e) {
                Logger.logDebug(TAG, "QR Code Validation fail for input: " + qrCode + " " + e.getMessage());
                return false;
            }
        }

        return false;
    }

    /**
     * Description : This method will use to format Card Number for View
     *
     * @param fullCardNumber - Full Card Number with String Format in Response.
     * @return - Formatted Card Number (e.g. 12345678 to 1234 5678)
     */
    public static String formatCardNumber(String fullCardNumber) {
        if (fullCardNumber != null && !fullCardNumber.equalsIgnoreCase("")) {
            // Adds a space after each four characters except the last group: "1234567890" becomes
            // "1234 5678 90".
            return fullCardNumber.replaceAll(".{4}(?!$)", "$0" + ' ');
        } else {
            return "";
        }
    }

    /**
     * Description : This method will use to format Date for View
     * @param date - Full Date Number with String Format in Response.
     * @return - Formatted Date (e.g. 121198 to 12/11/98)
     */
    public static String formatDateInput(String date) {
        if (date != null && !date.equalsIgnoreCase("")) {
            // Adds a slash after each pair except the last: "121198" becomes "12/11/98"; odd
            // lengths leave one character at the end.
            return date.replaceAll(".{2}(?!$)", "$0" + '/');
        } else {
            return "";
        }
    }
}
