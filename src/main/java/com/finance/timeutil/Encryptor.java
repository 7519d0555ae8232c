package com.finance.timeutil;

import java.math.BigInteger;
import java.security.MessageDigest;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Signs request parameters and hashes the passwords kept on the device.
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

    /** PBKDF2 of the password with the salt as 64 lower-case hex digits: what is kept in place of a password. */
    public static String hashPassword(String password, String salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 256)).getEncoded();
            return String.format("%064x", new BigInteger(1, key));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text unchanged. */
    public static String passThrough(String text) {
        return text;
    }
}
