/*
 * Supplies the history pager's two pages, creating a new fragment whenever the pager requests a
 * position.
 */
package com.lorvotix.rightcom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvotix.rightcom.fragment.CreditsFragment;
import com.lorvotix.rightcom.fragment.OrdersFrafment;

/**
 * Pages of the history screen in the order of its tabs: orders, then credit payments.
 */
public class TabsPagerAdapterOrders extends FragmentPagerAdapter {

    public TabsPagerAdapterOrders(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Every index other than 0 gives the credits page, so getCount of 2 keeps index and tab in
        // step.
        return index == 0 ? new OrdersFrafment() : new CreditsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
