/*
 * Immutable request value carrying one user id, fixed at construction.
 */
package com.lorvotix.rightcom.server.requests;

public class BalanceRequest {
    
    private final int mUserId;

    public BalanceRequest(int userId) {
        mUserId = userId;
    }

    public int getUserId() {
        return mUserId;
    }

}
