/*
 * Shares one Gson instance for writing any object as JSON and reading a list of strings. It also
 * closes streams for callers such as RequestManager without letting an IOException escape.
 */
package com.rentavik.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON and stream helpers.
 */
public final class Utils {

    private static final LoggerExt LOG = LoggerExt.getInstance();

    private static final String TAG = "Utils";

    private static final Gson GSON = new Gson();

    private Utils() {
    }

    /**
     * @return the object as JSON text, or its string form when it can not be written as JSON
     */
    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            // Any RuntimeException from Gson falls back to String.valueOf, so this method does not
            // throw for an object Gson rejects.
            return String.valueOf(object);
        }
    }

    /**
     * Reads the JSON array of strings at the start of the text; whatever follows it is ignored.
     * @return its strings, or an empty list when the text holds no such array
     */
    public static List fromJsonToListOfStrings(String json) {
        // Made before parsing, so a failure still returns a new, empty, mutable list.
        List result = new ArrayList();
        try {
            String[] strings = GSON.fromJson(new JsonReader(new StringReader(json)), String[].class);
            // The reader can yield null, for example for the text null, which also ends as an
            // empty list.
            if (strings != null) {
                result.addAll(Arrays.asList(strings));
            }
        } catch (JsonParseException e) {
            LOG.logWarning(TAG, "Not a JSON list of strings: {0}", e.getMessage());
        }
        return result;
    }

    /**
     * Closes the stream; null is ignored and a failure is only logged.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.logThrowable(TAG, e);
            }
        }
    }
}
