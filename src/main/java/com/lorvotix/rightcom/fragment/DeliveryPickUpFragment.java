/*
 * Lists the pick-up points for the chosen country, city and area and lets the user pick one before
 * image upload. onCreateView shows the cart total from ImageDatabase, clears the chosen point,
 * registers itself with the LocationPickerFragment as its DeliveryOptionsListener and makes a
 * first request through loadFragment. Each answer passes through mLatestAddresses to
 * mAddressesListener, which binds the list. Tapping a row records its delivery id in a static
 * field and copies city and area into DeliveryOptionActivity before starting UploadImagesActivity.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.activity.UploadImagesActivity;
import com.lorvotix.rightcom.adapter.DeliveryAdressArrayAdapter;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.interfaces.DeliveryOptionsListener;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.data.PickUpAddress;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.LatestResult;
import com.lorvotix.rightcom.server.requests.PickUpAddressesRequest;
import com.printemi.app.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryPickUpFragment extends Fragment implements DeliveryOptionsListener {
	
	/**
	 * Static and read through getDeliveryId. It keeps the last tapped row's id until the next
	 * onCreateView.
	 */
	private static int deliveryId;
	
	private View rootView;
	private LocationPickerFragment fragment;
	private List<PickUpAddress> locationsList;
	/**
	 * Read once when the fragment is constructed, so a later country change is not seen by this
	 * instance.
	 */
	private final Country country = ChosenCountry.getInstance().getCountry();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.delivery_pick_up_fragment, container, false); 
		} catch (InflateException e) {
		}
		
		ImageDatabase imageDatabase = new ImageDatabase();
		List<DatabaseProductTableElement> rowTableList = imageDatabase.getDataFromDatabase(getActivity());
		int price = 0;
		int count = 0;
		// Rows of 2 at 4 and 1 at 6 give 3 pictures and a price of 14.
		for(DatabaseProductTableElement element : rowTableList) {
			int countForOne = element.getCount();
			count = count + element.getCount();
			int priceForOne = element.getPrice();
			price = price + priceForOne * countForOne;
		}
		
		TextView text = (TextView) rootView.findViewById(R.id.totalPriceFor);
		text.setText("Total Price for " + count + " pictures");
		
		TextView textPrice = (TextView) rootView.findViewById(R.id.Price);
		textPrice.setText(" " + price + " " + country.getCurrency() + " ");
		
		// A new delivery screen starts with no pick-up point, so an address order is not sent to an
		// earlier order's point.
		deliveryId = 0;
		fragment = (LocationPickerFragment) getFragmentManager().findFragmentById(R.id.locationPickUp);
		// Gives the picker this fragment as its DeliveryOptionsListener, through which the picker
		// can call loadFragment again.
		fragment.registerListener(this);
		loadFragment();
		
		return rootView;
	}
	
	@Override
	public void loadFragment() {
		// The request uses the city, area and country id as chosen at call time. City and area may
		// still be 0. An earlier request's answer can arrive after a later one's, and is dropped.
		RightComApplication.getDataManager().getPickUpAddresses(
				new PickUpAddressesRequest(fragment.getChozenCity(), fragment.getChozenArea(), country.getId()), 
				mLatestAddresses.next());
		// Stays cleared until the answer arrives and the listener sets it again.
		locationsList = null;
	}
	
	private final IDataManager.IResultLitener<ArrayList<PickUpAddress>> mAddressesListener = new IDataManager.IResultLitener<ArrayList<PickUpAddress>>() {

		@Override
		public void onResultObtained(ArrayList<PickUpAddress> result) {
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}
			
			// A null answer is shown as an empty list, and the new adapter replaces any earlier
			// rows.
			locationsList = result;
			if (result == null) {
				locationsList = new ArrayList<PickUpAddress>();
			}
			
			final DeliveryAdressArrayAdapter adapter = new DeliveryAdressArrayAdapter(activity, 
					R.layout.delivery_pick_up_fragment_element, locationsList);

    		ListView pickAdress = (ListView) rootView.findViewById(R.id.listViewPickUp);
    		pickAdress.setAdapter(adapter);
    		
    		// The handler is replaced with each answer and reads from that answer's adapter, so a
    		// tap's position maps into the list bound by the same answer.
    		pickAdress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				PickUpAddress address = (PickUpAddress) adapter.getItem(position);
    				
    				// Recorded before UploadImagesActivity starts.
    				deliveryId = address.getDeliveryId();
    				
    				DeliveryOptionActivity.chozenCity = fragment.getChozenCity();
    				DeliveryOptionActivity.chozenArea = fragment.getChozenArea();
    				
    				Intent intent = new Intent(activity, UploadImagesActivity.class);
    				startActivity(intent);
    			}
    		});
		}
	};

	/**
	 * Declared after mAddressesListener because field initializers run in textual order. If it
	 * were declared before, its constructor would receive null.
	 */
	private final LatestResult<ArrayList<PickUpAddress>> mLatestAddresses = new LatestResult<ArrayList<PickUpAddress>>(mAddressesListener);

	public static int getDeliveryId() {
		return deliveryId;
	}
}
