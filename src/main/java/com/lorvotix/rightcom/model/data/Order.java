/*
 * Order identity read from JSON by Gson: a numeric id and a secret string, exposed through
 * getters.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

public class Order {
	
	@SerializedName("id")       private int mId;
	@SerializedName("secret")   private String mSecret;
	
	public int getId() {
		return mId;
	}
	
	public String getSecret() {
		return mSecret;
	}
}
