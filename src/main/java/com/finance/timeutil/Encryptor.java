package com.finance.timeutil;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Signs request parameters.
 */
public class Encryptor {

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text unchanged. */
    public static String passThrough(String text) {
        return text;
    }
}
