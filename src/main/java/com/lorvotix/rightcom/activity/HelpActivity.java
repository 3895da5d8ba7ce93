package com.lorvotix.rightcom.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

/**
 * It displays help information.
 */
public class HelpActivity extends MenuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base settings go before super.onCreate, as in the other menu screens. The
        // ParcelableIntent string must match this class's full name.
        setCartIcon(false);
        setLayout(R.layout.help_activity);
        setActionBarLayout(R.layout.action_bar_custom_view_help);
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.HelpActivity", 1);
        setParcelableIntent(parsIntent);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
