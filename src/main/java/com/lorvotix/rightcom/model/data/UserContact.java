/*
 * Immutable contact record of name, phone number, address and message. The constructor takes the
 * name first, which differs from the order of the fields.
 */
package com.lorvotix.rightcom.model.data;

public class UserContact {
	
	private final String mPhoneNumber;
	private final String mAddress;
	private final String mMessage;
	private final String mName;
	
	public UserContact(String name, String phoneNumber, String address,
			String message) {
		mPhoneNumber = phoneNumber;
		mAddress = address;
		mMessage = message;
		mName = name;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}
	
	public String getAddress() {
		return mAddress;
	}
	
	public String getMessage() {
		return mMessage;
	}
	
	public String getName() {
		return mName;
	}
	
}
