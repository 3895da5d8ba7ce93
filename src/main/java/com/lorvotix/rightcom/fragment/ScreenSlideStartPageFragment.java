/*
 * Asks the data manager for the country list whenever its view is created and fills the list view
 * once the answer arrives. A tap stores the country in the ChosenCountry singleton. It then picks
 * the activity class to start: HomePageActivity by default, or the class named by the static
 * parcelableIntent on ScreenSlideActivity.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.ScreenSlideActivity;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.CountriesRequest;
import com.printemi.app.R;

import java.util.ArrayList;

/**
 * The last slide: lists the server's countries. A pick is stored and the screen named in
 * ScreenSlideActivity.parcelableIntent opens (home when none is named), closing the slides and
 * any earlier instance of that screen.
 */
public class ScreenSlideStartPageFragment extends Fragment {

	private View rootView;

	/**
	 * The position is not used, and unlike ScreenSlidePageFragment no arguments are set.
	 */
	public static ScreenSlideStartPageFragment create(int position) {
		return new ScreenSlideStartPageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.slide_start_page_fragment, container, false);
		// The request goes out on every view creation, so a recreated view fetches again. rootView
		// is kept in a field because the answer comes later and needs it to find the list.
		RightComApplication.getDataManager().getCountries(new CountriesRequest(), mCountriesListener);
		return rootView;
	}

	private final IDataManager.IResultLitener<ArrayList<Country>> mCountriesListener = new IDataManager.IResultLitener<ArrayList<Country>>() {

		@Override
		public void onResultObtained(ArrayList<Country> result) {
			final Activity activity = getActivity();
			// A null result leaves the list empty. A null activity means the fragment is no longer
			// attached, so nothing is drawn or wired.
			if (result == null || activity == null) {
				return;
			}
			final ListView listView = (ListView) rootView.findViewById(R.id.listViewCountries);
			// ArrayAdapter labels each row with Country.toString.
			listView.setAdapter(new ArrayAdapter<Country>(activity, R.layout.spinner_item, result));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ChosenCountry.getInstance().setCountry((Country) parent.getItemAtPosition(position));
					Class<?> clazz = HomePageActivity.class;
					if (ScreenSlideActivity.parcelableIntent != null) {
						try {
							// If the named class cannot be loaded, the stack trace is printed and
							// clazz keeps HomePageActivity.
							clazz = Class.forName(ScreenSlideActivity.parcelableIntent.className);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					startActivity(new Intent(activity, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					// Finishing the host removes the slide activity, so Back does not return to
					// it.
					activity.finish();
				}
			});
		}
	};
}
