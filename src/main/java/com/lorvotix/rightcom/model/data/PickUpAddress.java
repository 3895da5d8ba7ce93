/*
 * Pick-up point read from JSON by Gson. The JSON id key is stored as the delivery id, alongside
 * the address line, area, city, name and note, all exposed read-only.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

public class PickUpAddress {
	
	@SerializedName("id")
	private int mDeliveryId;
	@SerializedName("address")
	private String mAddressLine;
	@SerializedName("areaName")
	private String mAreaName;
	@SerializedName("cityName")
	private String mCityName;
	@SerializedName("name")
	private String mName;
	@SerializedName("note")
	private String mNote;
	
	public int getDeliveryId() {
		return mDeliveryId;
	}
	
	public String getAddressLine() {
		return mAddressLine;
	}
	
	public String getAreaName() {
		return mAreaName;
	}
	
	public String getCityName() {
		return mCityName;
	}
	
	public String getNote() {
		return mNote;
	}
	
	public String getName() {
		return mName;
	}
}
