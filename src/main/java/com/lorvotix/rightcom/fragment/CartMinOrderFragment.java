/*
 * Shows the minimum order sum for the country held in ChosenCountry, as the amount followed by its
 * currency.
 */
package com.lorvotix.rightcom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.printemi.app.R;

public class CartMinOrderFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 View rootView = inflater.inflate(R.layout.cart_min_order_fragment, container, false);
		 
		 // The country is read each time the view is created, so a newly chosen country appears
		 // only after the view is rebuilt.
		 Country country = ChosenCountry.getInstance().getCountry();
		 TextView minOrderSum = (TextView) rootView.findViewById(R.id.minOrderSum); 
		 minOrderSum.setText(country.getMinOrder() + " " + country.getCurrency());
			
			return rootView;
		
	}
}
