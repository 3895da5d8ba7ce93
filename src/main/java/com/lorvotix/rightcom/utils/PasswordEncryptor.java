/*
 * encryptPassword passes SHA-256 to digestHex, which hashes the UTF-8 bytes of the text with the
 * named MessageDigest algorithm. SHA1Encryptor reuses digestHex through package access.
 */
package com.lorvotix.rightcom.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash of a password: SHA-256 as lowercase hex.
 */
public class PasswordEncryptor {

    public static String encryptPassword(String password) {
        return digestHex("SHA-256", password);
    }

    static String digestHex(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros and prints a negative byte as its unsigned value, so
                // each byte adds exactly two characters, e.g. 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
