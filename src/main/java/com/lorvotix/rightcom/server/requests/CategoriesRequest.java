/*
 * Immutable request value holding one country id, set by the constructor and never changed.
 */
package com.lorvotix.rightcom.server.requests;

public class CategoriesRequest {

    private final int mCountryId;

    public CategoriesRequest(int countryId) {
        this.mCountryId = countryId;
    }

    public int getCountryId() {
        return mCountryId;
    }
}
