package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

/**
 * It displays contact information.
 */
public class ContactUsActivity extends MenuActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cart flag, layout, action bar layout and ParcelableIntent are set before
        // super.onCreate. Every MenuActivity subclass here follows this order.
        setCartIcon(false);
        setLayout(R.layout.contact_us_activity);
        setActionBarLayout(R.layout.action_bar_custom_view_contact_us);
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.ContactUsActivity", 1);
        setParcelableIntent(parsIntent);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        // Only these three button ids are handled; any other view falls through with no action.
        switch (v.getId()) {
            case R.id.button_email:
                Intent email = new Intent(android.content.Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "contact@exampleshop.example", null));
                // SENDTO with a mailto Uri limits the chooser to apps that handle email.
                startActivity(Intent.createChooser(email, "Send email"));
                break;
            case R.id.button_facebook:
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/exampleshop"));
                startActivity(facebookIntent);
                break;
            case R.id.button_twitter:
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/@exampleshop"));
                startActivity(twitterIntent);
                break;
        }
    }
}
