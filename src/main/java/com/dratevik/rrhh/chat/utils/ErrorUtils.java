/*
 * Reports failures through static, independent helpers, either to the user as a long Toast or to
 * the Android log at error level or standard error. The exception-based helpers replace a null or
 * empty message, so showError(Context, Exception) skips the Toast and logError logs an empty
 * string.
 */
package com.dratevik.rrhh.chat.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ErrorUtils {

    public static void showError(Context context, Exception e) {
        String msg=null;
        // errMessage is null for a null or empty message, so msg stays null and no Toast appears,
        // though the stack trace still prints.
        String errMessage = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : null;
        if(e.getMessage()!=null) {
            msg = errMessage;
        }
        if(msg!=null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
        e.printStackTrace();
    }

    public static void showError(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the Toast unshown, so the caller chooses when to show or cancel it.
     */
    public static Toast getErrorToast(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_LONG);
    }

    public static void logError(String className, Exception e) {
        // Log.e receives "" instead of a null message, with the throwable attached.
        String errMessage = !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "";
        Log.e(className, errMessage, e);
    }

    public static void logError(String className, String m) {
        String errMessage = !TextUtils.isEmpty(m) ? m : "";
        Log.e(className, errMessage);
    }

    public static void logError(Exception e) {
        e.printStackTrace();
    }

}
