/*
 * Callback contract with one method asking the implementer to load a fragment.
 */
package com.lorvotix.rightcom.interfaces;

public interface DeliveryOptionsListener {
	public void loadFragment();
}
