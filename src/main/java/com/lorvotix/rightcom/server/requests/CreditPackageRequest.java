/*
 * Immutable request value holding a single country id, assigned in the constructor and exposed
 * read-only.
 */
package com.lorvotix.rightcom.server.requests;

public class CreditPackageRequest {

    private final int mCountryId;

    public CreditPackageRequest(int countryId) {
        this.mCountryId = countryId;
    }

    public int getCountryId() {
        return mCountryId;
    }
}
