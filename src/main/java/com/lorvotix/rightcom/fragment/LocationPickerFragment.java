/*
 * Two dependent spinners: first a city in the country held by ChosenCountry, then an area within
 * that city. onCreateView requests the cities. When they arrive the city spinner is filled, and
 * each city selection records its id, notifies the registered DeliveryOptionsListeners and
 * requests that city's areas. The area answer rebuilds the second spinner, whose selections record
 * the area id and notify the listeners again. Callers read the choice through getChozenCity and
 * getChozenArea, where 0 means nothing has been chosen yet.
 */
package com.lorvotix.rightcom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.interfaces.DeliveryOptionsListener;
import com.lorvotix.rightcom.model.data.Location;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.LatestResult;
import com.lorvotix.rightcom.server.requests.AreasRequest;
import com.lorvotix.rightcom.server.requests.CitiesRequest;
import com.printemi.app.R;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerFragment extends Fragment {

	private List<Location> citiesList;
	private List<Location> areasList;
	private ArrayAdapter<Location> adapterCity;
	private ArrayAdapter<Location> adapterArea;

	private View rootView;

	private Spinner spinnerCity;
	private Spinner spinnerArea;

	/**
	 * Ids of the current selection; they are 0 until a spinner reports a choice and are reset on
	 * each onCreateView.
	 */
	public int chozenCity;
	public int chozenArea;

	private static int deliveryId;

	/**
	 * A null answer is treated as an empty list, so the area spinner is still rebuilt and does not
	 * keep the previous city's areas.
	 */
	private final IDataManager.IResultLitener<ArrayList<Location>> mAreaListener = new IDataManager.IResultLitener<ArrayList<Location>>() {

		@Override
		public void onResultObtained(ArrayList<Location> result) {
			areasList = result;
			if (areasList == null) {
				areasList = new ArrayList<Location>();
			}

			// The spinner's adapter is replaced on every answer and wraps areasList itself, so
			// positions in the spinner index that list.
			spinnerArea = (Spinner) rootView.findViewById(R.id.spinnerArea);
			adapterArea = new ArrayAdapter<Location>(rootView.getContext(), R.layout.spinner_item, areasList);
			adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerArea.setAdapter(adapterArea);
			spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// position indexes areasList, the same list that backs adapterArea.
					chozenArea = areasList.get(position).getId();
					notifyListeners();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}
	};

	/**
	 * Gives updateAreaList a fresh listener for each area request through next(), and that
	 * listener forwards to mAreaListener.
	 */
	private final LatestResult<ArrayList<Location>> mLatestAreas = new LatestResult<ArrayList<Location>>(mAreaListener);

	/**
	 * On a null answer the city spinner gets no adapter, so no city can be chosen and no areas are
	 * requested.
	 */
	private final IDataManager.IResultLitener<ArrayList<Location>> mCitiesListener = new IDataManager.IResultLitener<ArrayList<Location>>() {

		@Override
		public void onResultObtained(ArrayList<Location> result) {
			if (result != null) {
				citiesList = result;

				spinnerCity = (Spinner) rootView.findViewById(R.id.spinnerCity);
				adapterCity = new ArrayAdapter<Location>(rootView.getContext(), R.layout.spinner_item, citiesList);
				adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerCity.setAdapter(adapterCity);
				spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// position indexes citiesList, which backs adapterCity.
						chozenCity = citiesList.get(position).getId();
						// The previous city's area no longer applies; it stays 0 until an area of
						// this city is picked, also when the city has no areas.
						chozenArea = 0;
						notifyListeners();
						// Listeners are notified before the area request is sent, so at that
						// moment they see the new city with area 0.
						updateAreaList();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Clears the selection so ids from an earlier view of this fragment don't carry over.
		chozenCity = 0;
		chozenArea = 0;
		rootView = inflater.inflate(R.layout.location_picker_fragment, container, false);

		// Needs ChosenCountry to already hold a country; the answer arrives in mCitiesListener.
		RightComApplication.getDataManager().getCities(new CitiesRequest(ChosenCountry.getInstance().getCountry().getId()), mCitiesListener);

		return rootView;
	}

	/**
	 * Duplicates are allowed, so a listener registered twice gets loadFragment twice per
	 * notification.
	 */
	private final List<DeliveryOptionsListener> listeners = new ArrayList<DeliveryOptionsListener>();

	public void registerListener(DeliveryOptionsListener o) {
		listeners.add(o);
	}

	public void removeListener(DeliveryOptionsListener o) {
		listeners.remove(o);
	}

	public void notifyListeners() {
		// Calls each listener's loadFragment in registration order, on the calling thread.
		for (DeliveryOptionsListener listener : listeners) {
			listener.loadFragment();
		}
	}

	public void updateAreaList() {
		// Only a positive city id requests areas. Otherwise the stored list is just replaced with
		// an empty one. An earlier city's answer can arrive after a later one's, and is dropped.
		if (chozenCity > 0) {
			RightComApplication.getDataManager().getAreas(new AreasRequest(chozenCity), mLatestAreas.next());
		} else {
			areasList = new ArrayList<Location>();

		}
	}

	public static int getDeliveryId() {
		return deliveryId;
	}

	public int getChozenCity() {
		return chozenCity;
	}

	public int getChozenArea() {
		return chozenArea;
	}

	/**
	 * Returns the live list, so changes made by the caller change who gets notified.
	 */
	public List<DeliveryOptionsListener> getListeners() {
		return listeners;
	}

}
