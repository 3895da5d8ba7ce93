/*
 * Supplies the two authorization pages to a view pager, creating a new fragment whenever the pager
 * asks for a position.
 */
package com.lorvotix.rightcom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvotix.rightcom.fragment.SignInFragment;
import com.lorvotix.rightcom.fragment.SignUpFragment;

/**
 * Pages of the authorization screen in the order of its tabs: sign-up, then sign-in.
 */
public class TabsPagerAdapterAuthorization extends FragmentPagerAdapter {

    public TabsPagerAdapterAuthorization(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Any index other than 0 yields the sign-in page, so getCount must stay at 2 for pages to
        // line up with their tabs.
        return index == 0 ? new SignUpFragment() : new SignInFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
