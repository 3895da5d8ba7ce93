/*
 * Hashes the decimal text of the id, so user 42 is digested as the two characters "42".
 */
package com.lorvotix.rightcom.utils;

/**
 * The hash the server checks on every user call: SHA-1 of the user id, as lowercase hex.
 */
public class SHA1Encryptor {

    public static String getSha1ForUser(int userId) {
        return PasswordEncryptor.digestHex("SHA-1", String.valueOf(userId));
    }
}
