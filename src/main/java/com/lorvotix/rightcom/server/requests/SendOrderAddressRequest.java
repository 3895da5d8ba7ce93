/*
 * Order request that adds a contact record plus city and area ids to the user, products, payment
 * method and country fields held by SendOrderRequest, all fixed at construction.
 */
package com.lorvotix.rightcom.server.requests;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.model.data.UserContact;

import java.util.List;

public class SendOrderAddressRequest extends SendOrderRequest {

    private final UserContact mUserContact;
    private final int mCityId;
    private final int mAreaId;

    /**
     * Arguments run user, products, payment method, country, contact, city, area; the first four
     * go unchanged to the parent constructor.
     */
    public SendOrderAddressRequest(int userId, List<DatabaseProductTableElement> products, int paymentMethod, int countryId, UserContact userContect, int cityId, int areaId) {
        super(userId, products, paymentMethod, countryId);
        mUserContact = userContect;
        mCityId = cityId;
        mAreaId = areaId;
    }

    public UserContact getUserContact() {
        return mUserContact;
    }

    public int getCityId() {
        return mCityId;
    }

    public int getAreaId() {
        return mAreaId;
    }
}
