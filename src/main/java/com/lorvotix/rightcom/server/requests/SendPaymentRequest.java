/*
 * Immutable request value with a user id, a sum kept as a String and a country id; the sum is
 * stored as given and never parsed here.
 */
package com.lorvotix.rightcom.server.requests;

public class SendPaymentRequest {
    private final int mUserId;
    private final String mSumm;
    private final int mCountryId;

    public SendPaymentRequest(int userId, String summ, int countryId) {
        this.mUserId = userId;
        this.mSumm = summ;
        this.mCountryId = countryId;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getSumm() {
        return mSumm;
    }

    public int getCountryId() {
        return mCountryId;
    }
}
