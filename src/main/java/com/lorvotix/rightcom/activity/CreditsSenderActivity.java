package com.lorvotix.rightcom.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.lorvotix.rightcom.fragment.CreditsSenderFragmet;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

/**
 * It displays information about credits of sender.
 */
public class CreditsSenderActivity extends MenuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCartIcon(false);
        setLayout(R.layout.credits_sender_activity);
        setActionBarLayout(R.layout.action_bar_custom_view_credits_sender);
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.CreditsSenderActivity", 1);
        setParcelableIntent(parsIntent);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The container and the refresh button are both looked up after super.onCreate, so the
        // layout is already in place by then.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Declared final so the refresh listener can capture it. Refresh always updates this exact
        // instance.
        final CreditsSenderFragmet creditsSenderFragmet;
        creditsSenderFragmet = new CreditsSenderFragmet();
        // Replace rather than add, so any fragment already in the container gives way to the
        // instance the refresh button refers to.
        fragmentTransaction.replace(R.id.creditsSenderFragment, creditsSenderFragmet);
        fragmentTransaction.commit();

        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonRefresh);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creditsSenderFragmet.update();
            }
        });

    }
}
