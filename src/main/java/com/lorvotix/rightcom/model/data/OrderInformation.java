/*
 * Extends Order with status, creation date, price, payment status and currency, all read from JSON
 * by Gson. Two private lookup tables turn the numeric status codes into display names, and the
 * price is joined with its currency for display.
 */
package com.lorvotix.rightcom.model.data;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

public class OrderInformation extends Order {
	
	@SerializedName("status")
	private int mStatusCode;
	@SerializedName("created_at")
	private String mDate;
	@SerializedName("price")
	private String mPrice;
	@SerializedName("payment_status")
	private int mPaymentStatusCode;
	@SerializedName("currency")
	private String mCurrency;
	
	/**
	 * Looks the code up in STATUS_CODES, so a code other than 1 to 4 returns null.
	 */
	public String getStatus() {
		return STATUS_CODES.getNameByCode(mStatusCode);
	}
	
	public String getPaymentStatus() {
		return PAYMENT_STATUS_CODES.getNameByCode(mPaymentStatusCode);
	}
	
	public String getDate() {
		return mDate;
	}
	
	/**
	 * Joins price and currency with one space, for example 12.50 and USD give "12.50 USD". A null
	 * price or currency appears as the text null.
	 */
	public String getPrice() {
		return new StringBuilder(String.valueOf(mPrice)).append(" ").append(mCurrency).toString();
	}
	
	/**
	 * Its table is filled once, when the class initializes; getNameByCode returns null for any
	 * code that was never put in it.
	 */
	private static final class STATUS_CODES {
		
		public static final int STATUS_PENDING = 1;
		public static final int STATUS_PRINTED = 2;
		public static final int STATUS_PACKAGED = 3;
		public static final int STATUS_SHIPPED = 4;
		
		private static final SparseArray<String> iStatusToStringBinding = new SparseArray<String>();
		
		static {
			iStatusToStringBinding.put(STATUS_PENDING, "Pending");
			iStatusToStringBinding.put(STATUS_PRINTED, "Printed");
			iStatusToStringBinding.put(STATUS_PACKAGED, "Packaged");
			iStatusToStringBinding.put(STATUS_SHIPPED, "Shipped");
		}
		
		public static final String getNameByCode(int code) {
			return iStatusToStringBinding.get(code);
		}
	}
	
	/**
	 * Works like STATUS_CODES but knows only codes 1 and 2, so any other payment code yields null.
	 */
	private static final class PAYMENT_STATUS_CODES {
		
		public static final int STATUS_UNPAID = 1;
		public static final int STATUS_PAID = 2;
		
		private static final SparseArray<String> iStatusToStringBinding = new SparseArray<String>();
		
		static {
			iStatusToStringBinding.put(STATUS_UNPAID, "Unpaid");
			iStatusToStringBinding.put(STATUS_PAID, "Paid");
		}
		
		public static final String getNameByCode(int code) {
			return iStatusToStringBinding.get(code);
		}
	}
}
