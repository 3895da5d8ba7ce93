/*
 * Immutable pair of a user id and a password, both fixed at construction; the password string is
 * kept exactly as passed, null included.
 */
package com.lorvotix.rightcom.server.requests;

public class ConfirmPasswordRequest {
    private final int mUserId;
    private final String mPassword;

    public ConfirmPasswordRequest(int userId, String password) {
        mUserId = userId;
        mPassword = password;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getPassword() {
        return mPassword;
    }
}
