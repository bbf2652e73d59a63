/*
 * Maps server error codes to app reactions: some codes send the user back to login, and messages
 * are shown in an error dialog. A lazily created single instance is shared, though each method
 * acts on the context passed to it rather than the stored one.
 */
package com.priralin.plus.model.discover;

import android.app.Activity;
import android.content.Context;

import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.util.AppUtils;

public class ErrorMessageFactory {


    private Context mContext;
    /**
     * Holds the one shared instance; it lives for the whole process once created.
     */
    private static ErrorMessageFactory errorMessageFactory;

    private ErrorMessageFactory(Context context){
        mContext = context;
    }

    /**
     * The first call's context is kept for good, and later calls return the same instance and
     * ignore their context argument.
     */
    public static ErrorMessageFactory getInstance(Context context){
        if(null == errorMessageFactory){
            errorMessageFactory = new ErrorMessageFactory(context);
        }
        return errorMessageFactory;
    }

    /**
     * Compares case-insensitively against three codes, so "f001" matches. On a match it casts the
     * context to Activity, starts login navigation and returns true; any other code returns false.
     * errorCode must be non-null and the context an Activity.
     */
    public boolean handleLogoutError(Context mContext,String errorCode){
        if (errorCode.equalsIgnoreCase("7042")
                || errorCode.equalsIgnoreCase("F001")
                || errorCode.equalsIgnoreCase("S001")) {
                AppUtils.navigateToLogin((Activity)mContext);
            return true;
        }
        return false;
    }

    /**
     * Follows the same pattern as handleLogoutError but checks 1000 instead of 7042 and returns
     * nothing, so the caller cannot tell whether navigation happened.
     */
    public void handleFatalError(Context mContext,String errorCode){
        if (errorCode.equalsIgnoreCase("F001")
                || errorCode.equalsIgnoreCase("S001")
                || errorCode.equalsIgnoreCase("1000")) {
            AppUtils.navigateToLogin((Activity)mContext);
        }
    }

    /**
     * Passes the message straight to DialogHelper without changing it.
     */
    public void showError(Context mContext,String errorMessage){
        DialogHelper.showErrorDialog(mContext,errorMessage);
    }
}
