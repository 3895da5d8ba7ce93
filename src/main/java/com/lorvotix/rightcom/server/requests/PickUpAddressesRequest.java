/*
 * Immutable request value grouping a city id, an area id and a country id.
 */
package com.lorvotix.rightcom.server.requests;

public class PickUpAddressesRequest {
    private final int mCityId;
    private final int mAreaId;
    private final int mCountryId;

    /**
     * Arguments go city, area, country; all three are ints, so a call with them swapped still
     * compiles.
     */
    public PickUpAddressesRequest(int cityId, int areaId, int countryId) {
        this.mCityId = cityId;
        this.mAreaId = areaId;
        this.mCountryId = countryId;
    }
    public int getCityId() {
        return mCityId;
    }

    public int getAreaId() {
        return mAreaId;
    }

    public int getCountryId() {
        return mCountryId;
    }
}
