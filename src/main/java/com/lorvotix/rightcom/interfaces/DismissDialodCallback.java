/*
 * Callback contract with one method, dismissed, reporting that a dialog closed.
 */
package com.lorvotix.rightcom.interfaces;

public interface DismissDialodCallback {

	public void dismissed();
	
}
