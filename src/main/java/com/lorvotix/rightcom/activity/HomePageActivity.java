package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

/**
 * This class is the start page of the app.
 */
public class HomePageActivity extends MenuActivity {
    public static final String NAME_EXTRA = "name";
    public static final String URL_EXTRA = "url";
    public static final String ID_EXTRA = "id";
    public static final String SELECTED_PRODUCT = "SELECTED_PRODUCT";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";

    /**
     * Intent extra keys for a minimum image size and an image Uri.
     */
    public static final String MIN_HEIGHT = "min_height";
    public static final String MIN_WIDTH = "min_width";
    public static final String IMAGE_URI = "uri";

    private static int contentView;

    /**
     * The key under which a ParcelableIntent travels, and AuthorizationActivity reads with it. It
     * is not final, so reassigning it changes the key for every reader.
     */
    public static String INTENT_NAME = "Intent";
    private static ParcelableIntent parcelableIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCartIcon(true);
        setLayout(R.layout.home_page_acivity);
        setActionBarLayout(R.layout.actionbar_custom_view_home);
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.HomePageActivity", 1);
        setParcelableIntent(parsIntent);
        contentView = R.layout.home_page_acivity;
        parcelableIntent = parsIntent;
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A country id of 0 sends the user to ScreenSlideActivity. This page's ParcelableIntent
        // goes along under INTENT_NAME.
        if (ChosenCountry.getInstance().getCountry().getId() == 0) {
            Intent intent = new Intent(HomePageActivity.this, ScreenSlideActivity.class);
            // A local variable, separate from the static field of the same name.
            ParcelableIntent parcelableIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.HomePageActivity", 1);
            intent.putExtra(INTENT_NAME, parcelableIntent);
            startActivity(intent);
        }
    }

    public static int getLayout() {
        return contentView;
    }

    public static ParcelableIntent getParcelableIntent() {
        return parcelableIntent;
    }
}
