/*
 * Immutable request value whose only state is a user id set at construction.
 */
package com.lorvotix.rightcom.server.requests;

public class PaymentsRequest {

    private final int mUserId;

    public PaymentsRequest(int userId) {
        mUserId = userId;
    }

    public int getUserId() {
        return mUserId;
    }
}
