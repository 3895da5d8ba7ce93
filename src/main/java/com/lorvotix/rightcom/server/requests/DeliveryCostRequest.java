/*
 * Immutable request value holding a single area id, set by the constructor and read back
 * unchanged.
 */
package com.lorvotix.rightcom.server.requests;

public class DeliveryCostRequest {
    private final int mAreaId;

    public DeliveryCostRequest(int areaId) {
        this.mAreaId = areaId;
    }

    public int getAreaId() {
        return mAreaId;
    }
}
