package com.priralin.plus.util;

/**
 * Description: Logging hooks; every method currently does nothing.
 */
public class Logger {

    /**
     * Description : Hook for info logs; currently does nothing.
     * @param TAG : Location from where logger is generated.
     * @param message : This is the content of the log.
     */
    public static void logInfo(String TAG, String message){
    }

    /**
     * Description : Hook for exception logs; currently does nothing.
     * @param TAG : Location from where logger is generated.
     * @param message : This is the content of the log.
     * @param exception : This is the exception
     */
    public static void logException(String TAG, String message, Exception exception) {
    }

    /**
     * Description : Hook for debug logs; currently does nothing.
     * @param TAG : Location from where logger is generated.
     * @param message : This is the content of the log.
     */
    public static void logDebug(String TAG, String message){
    }

    /**
     * Description : Hook for warning logs; currently does nothing.
     * @param TAG : Location from where logger is generated.
     * @param message : This is the content of the log.
     */
    public static void logWarning(String TAG, String message){
    }

    /**
     * Description : Hook for verbose logs; currently does nothing.
     * @param TAG : Location from where logger is generated.
     * @param message : This is the content of the log.
     */
    public static void logVerbose(String TAG, String message){
    }

    /**
     * Description : Hook for error logs; goes to logException with no exception.
     */
    public static void logError(String TAG, String message){
        logException(TAG, message, null);
    }
}
