/*
 * Abstract base holding the fields every order request shares: user id, product list, payment
 * method code and country id. The two subclasses here add the destination, either a contact with
 * city and area ids or a delivery id.
 */
package com.lorvotix.rightcom.server.requests;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;

import java.util.List;

public abstract class SendOrderRequest {

    private final int mUserId;
    private final List<DatabaseProductTableElement> mProducts;
    private final int mPaymentMethod;
    private final int mCountryId;

    public SendOrderRequest(int userId, List<DatabaseProductTableElement> products, int paymentMethod, int countryId) {
        mUserId = userId;
        // The list reference is stored, not copied, so later changes to the caller's list show
        // through getProducts.
        mProducts = products;
        mPaymentMethod = paymentMethod;
        mCountryId = countryId;
    }

    public int getUserId() {
        return mUserId;
    }

    public List<DatabaseProductTableElement> getProducts() {
        return mProducts;
    }

    public int getPaymentMethod() {
        return mPaymentMethod;
    }

    public int getCountryId() {
        return mCountryId;
    }
}
