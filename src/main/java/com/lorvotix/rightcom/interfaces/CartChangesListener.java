/*
 * Callback contract with one method to signal that the cart changed.
 */
package com.lorvotix.rightcom.interfaces;

public interface CartChangesListener {

	public void showCartChanges();
	
}
