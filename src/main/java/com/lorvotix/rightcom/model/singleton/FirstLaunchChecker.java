/*
 * Keeps a first-launch flag in its own shared preferences file, behind a lazily created singleton.
 * isFirstLaunch reads the flag, and setFirstLaunch overwrites it with a synchronous commit.
 */
package com.lorvotix.rightcom.model.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotix.rightcom.application.RightComApplication;

public class FirstLaunchChecker {

	private static FirstLaunchChecker instance;
	private static final String FIRST_LAUNCH_PARAMETER = "FIRST_LAUNCH_PARAMETER";
	private static final String FIRST_LAUNCH = "FIRST_LAUNCH";
	
	public static synchronized FirstLaunchChecker getInstance() {
		if(instance == null) {
			instance = new FirstLaunchChecker();
		}
		
		return instance;
	}
	
	private FirstLaunchChecker() {
		//NO_OP
	}
	
	public synchronized void setFirstLaunch(boolean isFirstLuanch) {
		getPrefs().edit()
				  .putBoolean(FIRST_LAUNCH, isFirstLuanch)
		          .commit();
	}
	
	/**
	 * Defaults to true, so the result stays true until setFirstLaunch(false) has been committed.
	 */
	public synchronized boolean isFirstLaunch() {
		return getPrefs().getBoolean(FIRST_LAUNCH, true);
	}
	
	private final SharedPreferences getPrefs() {
		return RightComApplication.getContext().getSharedPreferences(FIRST_LAUNCH_PARAMETER, Context.MODE_PRIVATE);
	}
	
	
	
}
