/*
 * Shows the delivery-option layout, fixed to portrait, and sets the shared delivery price back to
 * zero every time the screen is created.
 */
package com.lorvotix.rightcom.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.printemi.app.R;

/**
 * The two delivery options, delivery to an address and a pick-up point, each beside its location
 * picker. The choice is kept in static fields for the screens after it.
 */
public class DeliveryOptionActivity extends ActionBarActivity {

    /**
     * These are static, so they outlive this activity and keep whatever the last choice put in
     * them; onCreate resets only deliveryPrice, never the city or area.
     */
    public static int deliveryPrice;
    public static int chozenCity;
    public static int chozenArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new delivery choice starts with no delivery cost until the address form fetches one.
        deliveryPrice = 0;
        setContentView(R.layout.delivery_option_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
