/*
 * Hashes a password with MessageDigest MD5 and writes the 16 bytes as 32 lowercase hex digits.
 */
package com.welbetec.kiki.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The login's password encoding: the lowercase hex MD5 of the UTF-8 password.
 */
public class PasswordUtil {

    public static String encrypt(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" rather than as
                // a negative number.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to happen; if it
            // does, it becomes an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
