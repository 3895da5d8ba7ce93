/*
 * Lists the user's orders, one row per OrderInformation, showing its date, status, secret, payment
 * status and price as text taken straight from the row.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.OrderInformation;
import com.printemi.app.R;

import java.util.List;

public class OrdersListArrayAdapter extends ArrayAdapter<OrderInformation> {


    public OrdersListArrayAdapter(Context context, int textViewResourceId, List<OrderInformation> products) {
        super(context, textViewResourceId, products);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.order_information_list_element, null);
        }
        final OrderInformation row = getItem(position);

        TextView textDate = (TextView)view.findViewById(R.id.textDate);
        // The date text only has " GMT" appended; it is not converted to the local time zone here.
        textDate.setText(row.getDate()+" GMT");

        TextView textStatus = (TextView)view.findViewById(R.id.textStatus);
        textStatus.setText(row.getStatus());

        TextView textSecret = (TextView)view.findViewById(R.id.textSecret);
        textSecret.setText(row.getSecret());

        TextView textPaymentStatus = (TextView)view.findViewById(R.id.textPaymentStatus);
        textPaymentStatus.setText(row.getPaymentStatus());


        TextView textPrice = (TextView)view.findViewById(R.id.textPrice);
        textPrice.setText(row.getPrice());
        // The row object is stored in the view's tag, so a click handler on the list can read the
        // chosen order straight from the clicked view.
        view.setTag(row);
        return view;
    }
}
