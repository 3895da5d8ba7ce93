/*
 * Lists pick-up addresses, each row showing the address line, area and city joined by single
 * spaces, and a note line made of the address name followed by its note.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.PickUpAddress;
import com.printemi.app.R;

import java.util.List;

public class DeliveryAdressArrayAdapter extends ArrayAdapter<PickUpAddress> {

    public DeliveryAdressArrayAdapter(Context context, int textViewResourceId, List<PickUpAddress> pickUpAddressList) {
        super(context, textViewResourceId, pickUpAddressList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.delivery_pick_up_fragment_element, null);
        }
        PickUpAddress row = getItem(position);

        TextView textViewAddressLine = (TextView)view.findViewById(R.id.textViewAddressLine);
        textViewAddressLine.setText(row.getAddressLine()+" "+row.getAreaName()+" "+row.getCityName());

        TextView textViewNote = (TextView)view.findViewById(R.id.textViewNote);
        String note = row.getName();

        // The space is added only after a non-empty name, so the note line has no leading blank:
        // name "Office" with note "Gate 2" gives "Office Gate 2", and an empty name gives just
        // "Gate 2".
        if (!note.equals("")){
            note += " ";
        }
        textViewNote.setText(note + row.getNote());

        return view;
    }
}
