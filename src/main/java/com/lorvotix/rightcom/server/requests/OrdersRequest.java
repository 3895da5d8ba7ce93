/*
 * Immutable request value carrying one user id fixed at construction.
 */
package com.lorvotix.rightcom.server.requests;

public class OrdersRequest {

    private final int mUserId;

    public OrdersRequest(int userId) {
        mUserId = userId;
    }

    public int getUserId() {
        return mUserId;
    }

}
