/*
 * Inflates a single-button layout. A tap shows ConfirmOrderFragmentDialog through this fragment's
 * manager under the tag confirm_order.
 */
package com.lorvotix.rightcom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.printemi.app.R;

/**
 * The cart's Next, shown once the sum reaches the minimum order. It opens the order confirmation.
 */
public class CartButtonNextFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cart_button_next_fragment, container, false);
		rootView.findViewById(R.id.buttonCartNext).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, and the fixed tag lets the fragment manager
				// look up the shown dialog by name.
				new ConfirmOrderFragmentDialog().show(getFragmentManager(), "confirm_order");
			}
		});
		return rootView;
	}
}
