/*
 * Order request that adds only a delivery id, the last constructor argument, to the user,
 * products, payment method and country fields kept by its parent.
 */
package com.lorvotix.rightcom.server.requests;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;

import java.util.List;

public class SendOrderDeliveryPointRequest extends SendOrderRequest {

    private final int mDeliveryId;

    public SendOrderDeliveryPointRequest(int userId, List<DatabaseProductTableElement> products, int paymentMethod, int countryId, int deliveryId) {
        super(userId, products, paymentMethod, countryId);
        mDeliveryId = deliveryId;
    }

    public int getDeliveryId() {
        return mDeliveryId;
    }
}
