/*
 * Carries the email and password for a sign-in, both fixed at construction; nothing here checks,
 * trims or hashes them.
 */
package com.lorvotix.rightcom.server.requests;

public class SignInRequest {

    private final String mEmail;
    private final String mPassword;

    public SignInRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }
}
