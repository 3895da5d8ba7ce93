/*
 * Shows credit packages, each row with the sum and its currency plus the bonus, both as a bare
 * number and with the currency; the row layout id is fixed in the constructor instead of passed
 * in.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.CreditPackage;
import com.printemi.app.R;

import java.util.List;

public class CreditsPackageAdapter extends ArrayAdapter<CreditPackage> {

    public CreditsPackageAdapter(Context context, List<CreditPackage> products) {
        super(context, R.layout.row_credit_package, products);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.row_credit_package, null);
        }
        final CreditPackage row = getItem(position);
        TextView textSumm = (TextView)view.findViewById(R.id.text_summ);
        // E.g. summ 50, bonus 5 and currency EUR show "50 EUR", "5" and "5 EUR".
        textSumm.setText(row.getSumm()+" "+row.getCurrency());

        TextView textBonusBig = (TextView)view.findViewById(R.id.text_bonus_big);
        // Concatenating with "" turns the bonus into its string form for setText.
        textBonusBig.setText(""+row.getBonus());

        TextView textBonusSmall = (TextView)view.findViewById(R.id.text_bonus_small);
        textBonusSmall.setText(row.getBonus()+" "+row.getCurrency());

        return view;
    }
}
