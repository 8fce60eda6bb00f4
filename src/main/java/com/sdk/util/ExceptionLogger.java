/*
 * Logs the exception and its stack trace at error level.
 */
package com.sdk.util;

import android.util.Log;

public final class ExceptionLogger {

    public static void log(Exception e) {
        Log.e("ExceptionLogger", e.toString(), e);
    }
}
