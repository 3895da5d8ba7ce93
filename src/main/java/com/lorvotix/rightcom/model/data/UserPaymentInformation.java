/*
 * Payment record read from JSON by Gson, holding a status code, sum, currency, id, secret and
 * creation date. A private lookup table turns the status code into Unpaid or Paid, and the sum is
 * joined with its currency for display.
 */
package com.lorvotix.rightcom.model.data;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

public class UserPaymentInformation {
	
	@SerializedName("status")       private int mStatusCode;
	@SerializedName("summ")         private String mSumm;
	@SerializedName("currency")     private String mCurrency;
	@SerializedName("id")      		private int mId;
	@SerializedName("secret") 		private String mSecret;
	@SerializedName("created_at") 	private String mDate;
	
	public int getId() {
		return mId;
	}
	
	public String getSecret() {
		return mSecret;
	}
	
	/**
	 * Any code other than 1 or 2 has no entry, so this returns null.
	 */
	public String getStatus() {
		return STATUS_CODES.getNameByCode(mStatusCode);
	}
	
	public String getDate() {
		return mDate;
	}
	
	/**
	 * Adds a space and the currency only when currency is non-null: 100 with EUR gives "100 EUR",
	 * and 100 with no currency gives "100".
	 */
	public String getSumm() {
		return new StringBuilder().append(mSumm).append(mCurrency != null ? " " + mCurrency : "").toString();
	}
	
	private static final class STATUS_CODES {
		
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
