package com.lorvotix.rightcom.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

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
    }
}
