/*
 * A stateless singleton whose four level methods all format through format and write with the
 * matching Log call; logThrowable writes the stack trace instead.
 */
package com.rentavik.lib.util;

import android.util.Log;

import java.text.MessageFormat;

/**
 * One shared logger over {@link Log}. A message given with arguments has its {0}, {1} placeholders
 * filled from them; a message without arguments is written as it is.
 */
public final class LoggerExt {

    private static final LoggerExt INSTANCE = new LoggerExt();

    private LoggerExt() {
    }

    /**
     * @return the shared logger
     */
    public static LoggerExt getInstance() {
        return INSTANCE;
    }

    public void logDebug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public void logInfo(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public void logWarning(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public void logError(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    /**
     * Writes the stack trace of the throwable at error level.
     */
    public void logThrowable(String tag, Throwable throwable) {
        Log.e(tag, Log.getStackTraceString(throwable));
    }

    private static String format(String message, Object[] args) {
        // MessageFormat rules apply only when arguments are given. Then a single quote starts
        // quoted text, and a number is formatted with grouping, so {0} with 12345 gives 12,345 in
        // an English locale.
        return args == null || args.length == 0 ? message : MessageFormat.format(message, args);
    }
}
