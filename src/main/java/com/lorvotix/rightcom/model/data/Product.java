/*
 * Serializable product read from JSON by Gson. It holds an id, name, integer price, icon URL and a
 * minimum size string that the width and height getters parse.
 */
package com.lorvotix.rightcom.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@SerializedName("id")         private int mId;
	@SerializedName("name")       private String mName;
	@SerializedName("price")      private int mPrice;
	@SerializedName("sizeMin")    private String mMinSizes;
	@SerializedName("icon")       private String mImageUrl;
	
	public int getId() {
		return mId;
	}
	
	public String getName() {
		return mName;
	}
	
	public int getPrice() {
		return mPrice;
	}
	
	/**
	 * Takes the part before the x in sizeMin, so 300x200 gives 300.
	 */
	public int getMinWidth() {
		return Integer.parseInt(mMinSizes.split("x")[0]);
	}
	
	/**
	 * Takes the part after the x, so 300x200 gives 200; a string without an x throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getMinHeight() {
	    return Integer.parseInt(mMinSizes.split("x")[1]);
	}
	
	public String getImageUrl() {
		return mImageUrl;
	}
	
	@Override
	public String toString() {
		return mName;
	}
}
