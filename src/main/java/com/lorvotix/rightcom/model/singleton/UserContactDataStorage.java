/*
 * Saves and restores the user's contact details in the USER_CONTACT shared preferences file,
 * behind a lazily created singleton. setUserContactData writes all four fields in one committed
 * edit. getUserContactData builds a new UserContact from the stored values on each call.
 */
package com.lorvotix.rightcom.model.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.UserContact;

public class UserContactDataStorage {

	private static UserContactDataStorage instance;
	
	private static final String NAME = "name";
	private static final String USER_CONTACT = "USER_CONTACT";
	private static final String PHONE_NUMBER = "phoneNumber";
	private static final String MESSAGE = "message";
	private static final String ADDRESS_LINE1 = "addressLine1";
	
	public static synchronized UserContactDataStorage getInstance() {
		if(instance == null) {
			instance = new UserContactDataStorage();
		}
		
		return instance;
	}
	
	private UserContactDataStorage() {
		//NO_OP
	}
	
	/**
	 * A null parameters argument throws NullPointerException while the edit is being built, so
	 * nothing is written.
	 */
	public synchronized void setUserContactData(UserContact parameters) {
		getPrefs().edit()
				  .putString(NAME, parameters.getName())
				  .putString(PHONE_NUMBER, parameters.getPhoneNumber())
				  .putString(ADDRESS_LINE1, parameters.getAddress())
				  .putString(MESSAGE, parameters.getMessage())
				  .commit();
	}
	
	/**
	 * Any field never saved comes back as an empty string. The address is kept under the
	 * addressLine1 key.
	 */
	public synchronized UserContact getUserContactData() {
		return new UserContact(getPrefs().getString(NAME, ""),
							   getPrefs().getString(PHONE_NUMBER, ""),
				               getPrefs().getString(ADDRESS_LINE1, ""),
				               getPrefs().getString(MESSAGE, ""));
	}
	
	private final SharedPreferences getPrefs() {
		return RightComApplication.getContext().getSharedPreferences(USER_CONTACT, Context.MODE_PRIVATE);
	}

	
}
