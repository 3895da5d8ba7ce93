/*
 * Holds one cart row's values as plain fields: the image path, the product and its category, the
 * price, the quantity and a server-side cart id. Only the count and the server cart id can change
 * after construction.
 */
package com.lorvotix.rightcom.database;

/**
 * One row of the cart table as ImageDatabase reads it. The setters change only this in-memory copy.
 */
public class DatabaseProductTableElement {

	/**
	 * mId, mProductId and mServerCartId are three separate ids, and none of them is derived from
	 * another here.
	 */
	private final int mId;
	private final String mPath;
	private int mCount;
	private final String mCategory;
	private final int mProductId;
	private final String mProduct;
	/**
	 * The price is a bare int, with no currency or unit stored beside it.
	 */
	private final int mPrice;
	private int mServerCartId;

	public DatabaseProductTableElement(int id, String path, int count, String category, int productId,
			String product, int price, int serverCartId) {
		mId = id;
		mPath = path;
		mCount = count;
		mCategory = category;
		mProductId = productId;
		mProduct = product;
		mPrice = price;
		mServerCartId = serverCartId;
	}

	public int getId() {
		return mId;
	}

	public String getPath() {
		return mPath;
	}

	public int getCount() {
		return mCount;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public String getCategory() {
		return mCategory;
	}

	public int getProductId() {
		return mProductId;
	}

	public String getProduct() {
		return mProduct;
	}

	public int getPrice() {
		return mPrice;
	}

	public int getServerCartId() {
		return mServerCartId;
	}

	public void setServerCartId(int serverCartId) {
		mServerCartId = serverCartId;
	}
}
