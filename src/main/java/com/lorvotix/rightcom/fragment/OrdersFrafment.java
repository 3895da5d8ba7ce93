/*
 * Lists the signed-in user's orders and copies an order's secret code to the clipboard when its
 * row is tapped. The request is sent from onActivityCreated, after onCreateView has set rootView.
 * The answer reaches mOrdersListener, which sorts the orders, binds an OrdersListArrayAdapter and
 * installs the row click handler. A null answer, or an answer that arrives after the fragment has
 * left its activity, binds nothing.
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

import com.lorvotix.rightcom.adapter.OrdersListArrayAdapter;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.OrderInformation;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.OrdersRequest;
import com.printemi.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrdersFrafment extends Fragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If inflation throws, rootView keeps its previous value, which is null on the first
		// creation.
		try{
			rootView = inflater.inflate(R.layout.orders_fragment, container, false);

		}
		catch (InflateException e){

		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		// Uses the user id held by UserAuthorization; the list is filled only when the answer
		// arrives.
		RightComApplication.getDataManager().getOrders(new OrdersRequest(UserAuthorization.getInstance().getUserId()), mOrdersListener);
	}

	private final IDataManager.IResultLitener<ArrayList<OrderInformation>> mOrdersListener = new IDataManager.IResultLitener<ArrayList<OrderInformation>>() {

		@Override
		public void onResultObtained(ArrayList<OrderInformation> result) {
			final Activity activity = getActivity();

			// getActivity is null once the fragment is detached, and then nothing is bound.
			if (result!=null && activity != null) {
				Collections.sort(result, new Comparator<OrderInformation>() {

					@Override
					public int compare(OrderInformation orderInformation1, OrderInformation orderInformation2) {
						// The arguments are swapped to sort in descending order; the comparison is
						// on text, so it matches time order only when the date strings sort that
						// way as text.
						return orderInformation2.getDate().compareToIgnoreCase(orderInformation1.getDate());
					}
				});

				ListView listView = (ListView) rootView.findViewById(R.id.ordersListView);
				OrdersListArrayAdapter adapter = new OrdersListArrayAdapter(activity, R.layout.order_information_list_element, result);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@SuppressLint("NewApi")
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The order is read from the row view's tag, not looked up in result by
						// position.
						OrderInformation oInfo = (OrderInformation) view.getTag();
						String key = oInfo.getSecret();
						// A missing or empty code does nothing and shows no toast.
						if (key != null && key.length() > 0) {
							// The android.content ClipboardManager with ClipData exists from
							// Honeycomb on, and older devices use the text-only android.text
							// variant.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText("Order secret code", key);
								clipboard.setPrimaryClip(clip);
							}
							else {
								android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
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
