package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvotix.rightcom.adapter.CreditsPackageAdapter;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.CreditPackage;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.CreditPackageRequest;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import java.util.ArrayList;

/**
 * It displays information about credits of buyer.
 */
public class CreditsBuyerActivity extends MenuActivity {
    /**
     * Intent extra key for the selected package.
     */
    public static final String SELECTED_PACKAGE = "SELECTED_PACKAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCartIcon(false);
        setLayout(R.layout.credits_buyer_activity);
        setActionBarLayout(R.layout.action_bar_custom_view_credits_buyer);
        // The string matches this class's fully qualified name. Keep it in sync if the class is
        // renamed or moved.
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.CreditsBuyerActivity", 1);
        setParcelableIntent(parsIntent);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RightComApplication.getDataManager().getCreditPackages(this,
                new CreditPackageRequest(ChosenCountry.getInstance().getCountry().getId()), new PackagesListener());
    }

    /**
     * Lists the country's packages; a tap opens the payment methods for that package.
     */
    private class PackagesListener implements IDataManager.IResultLitener<ArrayList<CreditPackage>> {

        @Override
        public void onResultObtained(ArrayList<CreditPackage> result) {
            if (result == null) {
                return;
            }
            ListView listView = (ListView) findViewById(R.id.listViewCreditPackages);
            listView.setAdapter(new CreditsPackageAdapter(CreditsBuyerActivity.this, result));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(CreditsBuyerActivity.this, PaymentMethodActivity.class);
                    intent.putExtra(SELECTED_PACKAGE, (CreditPackage) parent.getItemAtPosition(position));
                    startActivity(intent);
                }
            });
        }
    }
}
