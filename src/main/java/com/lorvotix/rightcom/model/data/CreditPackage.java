/*
 * Serializable credit package whose id, sum, currency and bonus Gson reads from JSON. The class
 * has no setters, so values arrive only through deserialization.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditPackage implements Serializable {
    
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized packages
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    @SerializedName("id")    private int mId;
    @SerializedName("summ")  private int mSumm;
    @SerializedName("currency")  private String mCurrency;
    @SerializedName("bonus")  private int mBonus;
    
    public int getId() {
        return mId;
    }
    
    public int getSumm() {
        return mSumm;
    }
    
    public String getCurrency() {
        return mCurrency;
    }
    
    public int getBonus() {
        return mBonus;
    }
    
}
