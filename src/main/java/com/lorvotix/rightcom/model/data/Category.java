/*
 * Maps the JSON keys id, name and icon onto private fields; icon is what getImageUrl returns.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * A product category of the chosen country. Fields come only from Gson.
 */
public class Category {

	@SerializedName("id")         private int mId;
	@SerializedName("name")       private String mName;
	@SerializedName("icon")       private String mImageUrl;

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public String getImageUrl() {
		return mImageUrl;
	}
}
