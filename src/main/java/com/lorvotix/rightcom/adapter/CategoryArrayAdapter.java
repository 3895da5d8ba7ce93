/*
 * Lists product categories, each row showing the category image loaded by Picasso from its URL and
 * the category name in upper case for the device's default locale; a recycled row view is reused
 * when one is given.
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
import com.lorvotix.rightcom.model.data.Category;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class CategoryArrayAdapter extends ArrayAdapter<Category> {
    private final static String LOG_TAG = CategoryArrayAdapter.class.getName();

    public CategoryArrayAdapter(Context context, int textViewResourceId, List<Category> productCategory, ImageLoader imgLoader) {
        super(context, textViewResourceId, productCategory);

    }

    /**
     * Each add goes through ArrayAdapter, which by default notifies the list after every single
     * item.
     */
    public void addListToAdapter(List<Category> list){
        for (Category row : list){
            add(row);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.product_category_element, null);
        }
        Category row = getItem(position);
        ImageView image =(ImageView)view.findViewById(R.id.categoryNnetworkImageView);

        Picasso.with(getContext()).load(row.getImageUrl()).into(image);
        TextView textViewCategory = (TextView)view.findViewById(R.id.textCategory);
        // The default locale decides the case rules, e.g. under a Turkish locale "i" becomes a
        // dotted capital I.
        textViewCategory.setText(row.getName().toUpperCase(Locale.getDefault()));

        return view;
    }
}
