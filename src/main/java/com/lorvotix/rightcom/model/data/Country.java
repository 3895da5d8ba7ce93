/*
 * Location subtype that adds a currency and a minimum order amount, which Gson fills from the JSON
 * keys currency and min_order; id and name go to the superclass constructor.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

public class Country extends Location {
    
    @SerializedName("currency")    private final String mCurrency;
    @SerializedName("min_order")   private final int mMinOrder;
    
    public Country(int id, String name, String currency, int minOrder) {
        super(id, name);
        mCurrency = currency;
        mMinOrder = minOrder;
    }
    
    public String getCurrency() {
        return mCurrency;
    }
    
    public int getMinOrder() {
        return mMinOrder;
    }
    
}
