package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

/**
 * It displays a completion message and a button back to the home page.
 */
public class DoneActivity extends MenuActivity {
    public static final String TEXT_INFORMATION_FOR_DONE_PAGE = "TEXT_INFORMATION_FOR_DONE_PAGE";
    public static final String BUTTON_NAME_FOR_DONE_PAGE = "BUTTON_NAME_FOR_DONE_PAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCartIcon(false);
        setLayout(R.layout.done_activity);
        setActionBarLayout(R.layout.actionbar_custom_view_done);
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.DoneActivity", 1);
        setParcelableIntent(parsIntent);
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Both extras are optional. When one is absent, the text from the layout stays unchanged.
        Intent intent = getIntent();
        String textInformationForDonePage = intent.getStringExtra(TEXT_INFORMATION_FOR_DONE_PAGE);
        if (textInformationForDonePage != null) {
            TextView textViewForDonePage = (TextView) findViewById(R.id.textViewForDonePage);
            textViewForDonePage.setText(textInformationForDonePage);
        }

        final Button btnHome = (Button) findViewById(R.id.btnHome);
        String buttonNameForDonePage = intent.getStringExtra(BUTTON_NAME_FOR_DONE_PAGE);
        if (buttonNameForDonePage != null) {
            btnHome.setText(buttonNameForDonePage);
        }
        // The home button is the way forward from this page. It clears this page and the
        // finished steps above the home page, so back from home does not return to them.
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoneActivity.this, HomePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    /**
     * Back is consumed with no action, so the back key cannot return to the finished steps. Only
     * the button leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
