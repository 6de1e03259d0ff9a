package com.obsalio;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.Locale;

/**
 * Writes the SDK's log lines under one tag. Messages are format strings; a Throwable among the
 * arguments is logged with its stack trace.
 */
final class ObsalioLogger {

    private static final String TAG = "Obsalio";

    void d(String message, Object... args) {
        Log.d(TAG, format(message, args), throwableOf(args));
    }

    void i(String message, Object... args) {
        Log.i(TAG, format(message, args), throwableOf(args));
    }

    void e(String message, Object... args) {
        Log.e(TAG, format(message, args), throwableOf(args));
    }

    /**
     * Logs a JSON text indented; text that is not JSON is logged as it is.
     */
    void json(String json) {
        // Any parse failure falls back to the raw text; String.valueOf turns null into "null"
        // instead of throwing.
        try {
            Log.d(TAG, new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json)));
        } catch (RuntimeException e) {
            Log.d(TAG, String.valueOf(json));
        }
    }

    private static String format(String message, Object[] args) {
        // Without arguments the message is not a format, so a '%' in it is kept as written.
        return args.length == 0 ? String.valueOf(message) : String.format(Locale.US, message, args);
    }

    /**
     * Only the last argument is taken as the throwable. It still counts as a format argument, and
     * String.format ignores extra arguments, so the message needs no specifier for it.
     */
    private static Throwable throwableOf(Object[] args) {
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }
}
