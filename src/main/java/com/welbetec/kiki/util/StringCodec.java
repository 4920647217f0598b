/*
 * Turns chat text into a single-line Base64 string of its UTF-8 bytes and back again, and passes
 * null through unchanged in both directions.
 */
package com.welbetec.kiki.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The content encoding of chat texts: UTF-8 in Base64.
 */
public class StringCodec {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // NO_WRAP keeps the output on one line, and decode reads it back with the same charset, so
        // text round-trips.
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }
}
