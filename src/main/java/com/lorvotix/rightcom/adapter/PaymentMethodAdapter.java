/*
 * Lists payment methods of type PaymentMethodActivity.PaymentMethod, each row with its icon bitmap
 * and name, and tags each row view with its PaymentMethod so a click can recover the chosen method
 * from the view.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.rightcom.activity.PaymentMethodActivity;
import com.printemi.app.R;

import java.util.List;

public class PaymentMethodAdapter extends ArrayAdapter<PaymentMethodActivity.PaymentMethod> {

    public PaymentMethodAdapter(Context context, int textViewResourceId, List<PaymentMethodActivity.PaymentMethod> paymentMethodList) {
        super(context, textViewResourceId, paymentMethodList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.payment_list_view_element, null);
        }
        PaymentMethodActivity.PaymentMethod row = getItem(position);

        ImageView image =(ImageView)view.findViewById(R.id.imageIconPayment);
        // The icon is set directly as a bitmap, so it must already be decoded in the
        // PaymentMethod; nothing is loaded here.
        image.setImageBitmap(row.getIcon());

        TextView textViewProduct = (TextView)view.findViewById(R.id.textPaymentMethod);
        textViewProduct.setText(row.getName());

        view.setTag(row);
        return view;
    }
}
