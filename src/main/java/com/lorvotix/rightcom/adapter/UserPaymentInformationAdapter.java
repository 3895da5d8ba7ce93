/*
 * Fills each row of a payment list with the date, status, secret and sum of one
 * UserPaymentInformation item. It inflates a new row only when no recycled view is passed in.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.UserPaymentInformation;
import com.printemi.app.R;

import java.util.List;

/**
 * Adapter for Users payment data.
 */
public class UserPaymentInformationAdapter extends
		ArrayAdapter<UserPaymentInformation> {

	/**
	 * @param context
	 *            is the current context.
	 * @param textViewResourceId
	 *            is the parring layout of each element.
	 * @param products
	 *            is data.
	 */

	public UserPaymentInformationAdapter(final Context context,
			final int textViewResourceId, final List<UserPaymentInformation> products) {
		super(context, textViewResourceId, products);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			final LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.user_payments_information_list_element, null);
		}
		final UserPaymentInformation row = this.getItem(position);

		TextView tt = (TextView) view.findViewById(R.id.textDate);
		// " GMT" is appended as a fixed zone label; the date value itself is not converted here.
		tt.setText(row.getDate() + " GMT");
		tt = (TextView) view.findViewById(R.id.textStatus);
		tt.setText(row.getStatus());
		tt = (TextView) view.findViewById(R.id.textSecret);
		tt.setText(row.getSecret());
		tt = (TextView) view.findViewById(R.id.textPrice);
		tt.setText(row.getSumm());
		// The row object is stored as the view's tag so code handling the view can recover the
		// item it shows.
		view.setTag(row);
		return view;
	}
}
