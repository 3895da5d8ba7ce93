/*
 * Immutable request value carrying one city id, set once at construction.
 */
package com.lorvotix.rightcom.server.requests;

public class AreasRequest {
    private final int mCityId;

    public AreasRequest(int cityId) {
        this.mCityId = cityId;
    }

    public int getCityId() {
        return mCityId;
    }
}
