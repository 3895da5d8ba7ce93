/*
 * Immutable request value holding one country id, which only the constructor sets.
 */
package com.lorvotix.rightcom.server.requests;

public class CitiesRequest {

    private final int mCountryId;

    public CitiesRequest(int countryId) {
        this.mCountryId = countryId;
    }

    public int getCountryId() {
        return mCountryId;
    }
}
