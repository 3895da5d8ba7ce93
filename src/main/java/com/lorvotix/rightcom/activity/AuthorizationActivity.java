package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.lorvotix.rightcom.adapter.TabsPagerAdapterAuthorization;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

/**
 * Activity containing information for authorization in the system
 */
public class AuthorizationActivity extends ActionBarActivity {
    private static final String signUp = "I'm new here";
    private static final String signIn = "I've already registered";
    public static ParcelableIntent parcelableIntent;
    /**
     * Tab order defines page order. Index 0 is sign-up and index 1 is sign-in, because a tab's
     * position is used directly as the pager item.
     */
    private final String[] tabs = {signUp, signIn};
    private ViewPager viewPager;
    private ActionBar actionBar;
    private TabsPagerAdapterAuthorization mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Intent intent   = getIntent();
        // Kept in a static field so other classes can read it without this instance. It is null
        // when the launching intent carries no extra under INTENT_NAME.
        parcelableIntent = intent.getParcelableExtra(HomePageActivity.INTENT_NAME);


        viewPager = (ViewPager) findViewById(R.id.pagerAuthorization);
        actionBar = getSupportActionBar();

        actionBar.setCustomView(R.layout.action_bar_custom_view_authorization);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        // The adapter must supply one page per entry in tabs, or a tab position could point past
        // the last page.
        mAdapter = new TabsPagerAdapterAuthorization(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        for (String tab_name : tabs) {
            actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(new ActionBar.TabListener() {
                @Override
                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }

                @Override
                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }
            }));
        }

        // Tabs and pages are kept in step both ways: a swipe selects the tab at the same index,
        // and a tab selection moves the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
