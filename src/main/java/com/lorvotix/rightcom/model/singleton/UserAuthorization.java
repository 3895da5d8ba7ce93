/*
 * Keeps the signed-in user's id in shared preferences, behind a lazily created singleton. A stored
 * id above zero counts as authorized, and logOut writes 0 back, which makes isAuthoized false
 * again.
 */
package com.lorvotix.rightcom.model.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotix.rightcom.application.RightComApplication;

public class UserAuthorization {

	private static UserAuthorization instance;
	
	private static final String USER_ID = "USER_ID";
	private static final String USER_AUTHORIZATION = "USER_AUTHORIZATION";
	
	public static synchronized UserAuthorization getInstance() {
		if(instance == null) {
			instance = new UserAuthorization();
		}
		
		return instance;
	}
	
	private UserAuthorization() {
		//NO_OP
	}
	
	public synchronized void setUserId(int userId) {
		getPrefs().edit()
				  .putInt(USER_ID, userId)
				  .commit();
	}
	
	/**
	 * Returns 0 when no id was ever saved, which isAuthoized treats as signed out.
	 */
	public synchronized int getUserId() {
		return getPrefs().getInt(USER_ID, 0);
	}
	
	/**
	 * A negative stored id also counts as signed out.
	 */
	public synchronized boolean isAuthoized() {
		return getUserId() > 0;
	}
	
	public synchronized void logOut() {
		getPrefs().edit()
				  .putInt(USER_ID, 0)
				  .commit();
	}
	
	private final SharedPreferences getPrefs() {
		return RightComApplication.getContext().getSharedPreferences(USER_AUTHORIZATION, Context.MODE_PRIVATE);
	}
}
