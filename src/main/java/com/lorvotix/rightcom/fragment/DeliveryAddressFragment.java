/*
 * Collects contact details plus a city and area for a home delivery, then fetches the delivery
 * cost and moves on to image upload. onCreateView totals the cart from ImageDatabase, prefills the
 * form from UserContactDataStorage and arms the next button. The button works in two stages. The
 * first click checks the phone number, saves the contact and swaps in a second listener. That
 * listener checks the LocationPickerFragment choice, copies city and area into
 * DeliveryOptionActivity's static fields and requests the cost. DeliveryPriceDownloader stores the
 * cost and starts UploadImagesActivity.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.activity.UploadImagesActivity;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.data.UserContact;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserContactDataStorage;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.DeliveryCostRequest;
import com.printemi.app.R;

import java.util.List;

public class DeliveryAddressFragment extends Fragment {
	
	/**
	 * This field is static, so getUserContactData returns the contact last loaded or saved by any
	 * instance, and null before the first onCreateView.
	 */
	private static UserContact userContactData;
	private View rootView;
	private LocationPickerFragment fragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.delivery_address_fragment, container, false); 
		} catch (InflateException e) {
		}
		
		ImageDatabase imageDatabase = new ImageDatabase();
		List<DatabaseProductTableElement> rowTableList = imageDatabase.getDataFromDatabase(getActivity());
		int price = 0;
		int count = 0;
		// Sums the count and the price times count for each row. Rows of 3 at 10 and 2 at 5 give 5
		// pictures and a price of 40, and an empty table gives 0 and 0.
		for(DatabaseProductTableElement element : rowTableList) {
			int countForOne = element.getCount();
			count = count + element.getCount();
			int priceForOne = element.getPrice();
			price = price + priceForOne * countForOne;
		}
		
		TextView text = (TextView) rootView.findViewById(R.id.totalPriceFor);
		text.setText("Total Price for " + count + " pictures");
		
		TextView textPrice = (TextView) rootView.findViewById(R.id.Price);
		textPrice.setText(" " + price + " " + ChosenCountry.getInstance().getCountry().getCurrency() + " ");
		
		// The picker is looked up by id in this fragment's fragment manager, so the layout must
		// host it as R.id.locationAddress.
		fragment = (LocationPickerFragment) getFragmentManager().findFragmentById(R.id.locationAddress);
		
		final EditText etName = (EditText) rootView.findViewById(R.id.etName);
		final EditText etPhoneNumber = (EditText) rootView.findViewById(R.id.etPhoneNumber);
		final EditText etAdress1 = (EditText) rootView.findViewById(R.id.etAdress1);
		final EditText etMessage = (EditText) rootView.findViewById(R.id.etAddMessage);
		
		userContactData = UserContactDataStorage.getInstance().getUserContactData();
		etName.setText(userContactData.getName());
		etPhoneNumber.setText(userContactData.getPhoneNumber());
		etAdress1.setText(userContactData.getAddress());
		etMessage.setText(userContactData.getMessage());
		
		final Button button = (Button) rootView.findViewById(R.id.btnNextDeliveryUserAdress);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				String phoneNumber = etPhoneNumber.getText().toString();
				String addressLine1 = etAdress1.getText().toString();
				String message = etMessage.getText().toString();
				
				// The phone number must be non-empty and must differ from the text of
				// R.string.phone_number.
				if(!phoneNumber.equals("") && !phoneNumber.equals(getString(R.string.phone_number))) {
					userContactData = new UserContact(name, phoneNumber, addressLine1, message);
					UserContactDataStorage.getInstance().setUserContactData(userContactData);
					
					// contact saved; the same button now moves on to the delivery cost step
					button.setText(R.string.button_next);
					// The second-stage listener does not read the fields again, so edits made
					// after the first click are not saved.
					button.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A city or area of 0 counts as no choice made in the picker and
							// blocks the cost request.
							if (fragment.getChozenCity() == 0 || fragment.getChozenArea() == 0) {
								Toast.makeText(getActivity(),"Choose City and Area" , Toast.LENGTH_LONG).show();
							} else {
								DeliveryOptionActivity.chozenCity = fragment.getChozenCity();
								DeliveryOptionActivity.chozenArea = fragment.getChozenArea();
								// The cost is requested for the chosen area only, not for the
								// city.
								RightComApplication.getDataManager().getDeliveryCost(new DeliveryCostRequest(DeliveryOptionActivity.chozenArea), new DeliveryPriceDownloader());
							}
						}
					});
				} else {
					Toast.makeText(getActivity(), "Put your phone number!", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		return rootView;
	}
	
	public static UserContact getUserContactData() {
		return userContactData;
	}
	
	private class DeliveryPriceDownloader implements IDataManager.IResultLitener<Integer> {

		@Override
		public void onResultObtained(Integer result) {
			Activity activity = getActivity();
			if (activity != null) {
				// A null cost leaves the earlier DeliveryOptionActivity.deliveryPrice in place,
				// yet the upload screen still starts.
				if (result != null) {
					DeliveryOptionActivity.deliveryPrice = result;
				}
				Intent intent = new Intent(activity, UploadImagesActivity.class);
				startActivity(intent);
			}
		}
	}

}
