/*
 * Decodes the bytes as UTF-8, writes the text to the debug log under the tag AdLog and returns the
 * same string.
 */
package com.telnolor;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/** Logs a hidden message and returns it. The mask is not applied. */
public final class AdLog {

    public static String message(byte[] data, byte[] mask) {
        String message = new String(data, StandardCharsets.UTF_8);
        Log.d("AdLog", message);
        return message;
    }
}
