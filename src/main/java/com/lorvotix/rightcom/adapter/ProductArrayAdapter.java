/*
 * Lists products, each row with its image loaded by Picasso from its URL, its name, and its price
 * per item in the currency of the country held by the ChosenCountry singleton.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductArrayAdapter extends ArrayAdapter<Product> {

    public ProductArrayAdapter(Context context, int textViewResourceId, List<Product> products, ImageLoader imgLoader) {
        super(context, textViewResourceId, products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.product_item, null);
        }
        Product row = getItem(position);

        ImageView image =(ImageView)view.findViewById(R.id.productNnetworkImageView);
        Picasso.with(getContext()).load(row.getImageUrl()).into(image);
        TextView textViewProduct = (TextView)view.findViewById(R.id.textProduct);
        textViewProduct.setText(row.getName());

        TextView textViewCount = (TextView)view.findViewById(R.id.textPrice);
        // The currency is read at bind time, so a country must be chosen before the list is shown,
        // and rows redrawn after a change pick up the new one; e.g. price 2.5 with currency EUR
        // shows "2.5 EUR/item".
        textViewCount.setText(row.getPrice()+" "+ ChosenCountry.getInstance().getCountry().getCurrency() + "/item");

        return view;
    }
}
