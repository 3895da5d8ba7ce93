/*
 * Shows the signed-in user's payment history and lets the user copy a payment's secret to the
 * clipboard. onActivityCreated asks the shared data manager for the payments of the user id held
 * by UserAuthorization and passes mPaymentsListener as the callback. That listener sorts the
 * returned list in place by date, binds it to the payments ListView through
 * UserPaymentInformationAdapter, and installs a click handler that copies the tapped row's secret.
 * It finds the list view through rootView, so it relies on onCreateView having stored the inflated
 * layout.
 */
package com.lorvotix.rightcom.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvotix.rightcom.adapter.UserPaymentInformationAdapter;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.UserPaymentInformation;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.PaymentsRequest;
import com.printemi.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CreditsFragment extends Fragment {
	
	/**
	 * The inflated layout is kept here so the asynchronous payments callback can find the list
	 * view after onCreateView has returned.
	 */
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.credits_fragment, container, false); 
		} catch (InflateException e) {
		}
		return rootView;
	}	

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		
		RightComApplication.getDataManager().getPayments(
				new PaymentsRequest(UserAuthorization.getInstance().getUserId()), 
				mPaymentsListener);
	}
	
	private final IDataManager.IResultLitener<ArrayList<UserPaymentInformation>> mPaymentsListener = new IDataManager.IResultLitener<ArrayList<UserPaymentInformation>>() {
		
		@Override
		public void onResultObtained(ArrayList<UserPaymentInformation> result) {
			Activity activity = getActivity();
			// Nothing is shown when the request yields null or the fragment is no longer attached,
			// because both the adapter and the clipboard need the activity.
			if (result != null && activity != null) {
				// newest payments first
				Collections.sort(result, new Comparator<UserPaymentInformation>() {
					
					@Override
					public int compare(UserPaymentInformation lhs, UserPaymentInformation rhs) {
						// Dates are compared as text, ignoring case, with rhs compared to lhs to
						// reverse the order. For dates "a" and "b", compare(a, b) is positive, so
						// b sorts ahead of a.
						return rhs.getDate().compareToIgnoreCase(lhs.getDate());
					}
				});
				
				
				ListView listView = (ListView) rootView.findViewById(R.id.paymentsListView);
				
				final UserPaymentInformationAdapter adapter = new UserPaymentInformationAdapter(activity, R.layout.user_payments_information_list_element, result);
				
				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The payment comes from the tapped row's tag rather than from its
						// position, so the adapter must tag each row view with its
						// UserPaymentInformation.
						UserPaymentInformation payment = (UserPaymentInformation) view.getTag();
						final String key = payment.getSecret();
						// A null or empty secret copies nothing and shows no toast.
						if (key != null && key.length() > 0) {
							// ClipData and the content ClipboardManager exist from Honeycomb on.
							// Older devices fall back to the text ClipboardManager, which takes
							// plain text only.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							     ClipboardManager clipboard = (ClipboardManager) activity
							       .getSystemService(Context.CLIPBOARD_SERVICE); 
							     ClipData clip = ClipData
							       .newPlainText("Order secret code", key);
							     clipboard.setPrimaryClip(clip);
							} else{
							    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity
							       .getSystemService(Context.CLIPBOARD_SERVICE);
							    clipboard.setText(key);
							}
							Toast.makeText(view.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	};
}
