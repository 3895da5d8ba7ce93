/*
 * Shows the orders screen. It first stores its layouts, a cleared cart flag and a ParcelableIntent
 * naming itself through the base class's static setters, and only then runs the base onCreate. It
 * then puts the orders pager adapter into a ViewPager and adds two action-bar tabs, Orders and
 * Credits, keeping tab and page selection in step in both directions.
 */
package com.lorvotix.rightcom.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.lorvotix.rightcom.adapter.TabsPagerAdapterOrders;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

public class OrdersInformationActivity extends MenuActivity {

    private ViewPager viewPager;
    private TabsPagerAdapterOrders mAdapter;
    private ActionBar actionBar;

    private static final String orders = "Orders";
    private static final String credits = "Credits";
    /**
     * The array order is the tab order, and each tab's position is used directly as the page
     * index, so it must match the adapter's page order.
     */
    private final String[] tabs = {orders, credits};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These setters write static fields that super.onCreate reads, so they must come before
        // it; false means onResume skips the cart badge.
        setCartIcon(false);
        setLayout(R.layout.orders_information_activity);
        setActionBarLayout(R.layout.action_bar_custom_view_order_information);
        ParcelableIntent parsIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.OrdersInformationActivity", 1);
        setParcelableIntent(parsIntent);
        super.onCreate(savedInstanceState);

        setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

        viewPager = (ViewPager) findViewById(R.id.pagerOrders);
        actionBar = getSupportActionBar();
        mAdapter = new TabsPagerAdapterOrders(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Replaces the base class's custom-only options, adding the home flag back alongside the
        // custom view.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);

        final View homeIcon = findViewById(android.R.id.home);
        // appcompat's action bar has no view with this id, and then there is no icon to hide.
        if (homeIcon != null) {
            ((View) homeIcon.getParent()).setVisibility(View.GONE);
        }
       /*
        * add the tabs; selecting a tab shows the respective page
        * */
        for (String tab_name : tabs) {
            actionBar.addTab(actionBar.newTab()
                    .setText(tab_name)
                    .setTabListener(new ActionBar.TabListener() {

                        public void onTabReselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
                        }
                        @Override
                        public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
                            // Tab 0 (Orders) shows page 0, and tab 1 (Credits) shows page 1.
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        public void onTabUnselected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction ft) {
                        }
                    }));
        }


       /*
        * on swiping the viewpager make respective tab selected
        * */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected, which sets the pager to the page it is
                // already on.
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
}
