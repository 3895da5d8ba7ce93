/*
 * Immutable request value pairing a country id with a category id; the constructor takes country
 * first, and both are plain ints.
 */
package com.lorvotix.rightcom.server.requests;

public class ProductsRequest {

    private final int mCountryId;
    private final int mCategoryId;

    public ProductsRequest(int countryId, int categoryId) {
        mCountryId = countryId;
        mCategoryId = categoryId;
    }

    public int getCountryId() {
        return mCountryId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }
}
