package com.lorvotix.rightcom.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvotix.rightcom.fragment.ScreenSlidePageFragment;
import com.lorvotix.rightcom.fragment.ScreenSlideStartPageFragment;

/**
 * Adapter that extends FragmentStatePagerAdapter and uses instances of
 * {@link ScreenSlidePageFragment} for the pages and
 * {@link ScreenSlideStartPageFragment} for the last one.
 */
public class SliderHomePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of slides in homepage slider.
     */
    public static final int NUMBER_OF_PAGES = 6;

    /**
     * Constructor.
     * @param fm is instance of FragmentManager
     */
    public SliderHomePageAdapter(final FragmentManager fm) {
        super(fm);
    }

    /**
     * Method returns the countable fragment of homepage slider.
     * @param position the current number of slider
     */
    @Override
    public Fragment getItem(final int position) {
        // Positions 0 to 4 get a regular slide. Position 5, the last of NUMBER_OF_PAGES, gets the
        // start page. Any other position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ScreenSlidePageFragment.create(position);
                break;
            case 1:
                fragment = ScreenSlidePageFragment.create(position);
                break;
            case 2:
                fragment = ScreenSlidePageFragment.create(position);
                break;
            case 3:
                fragment = ScreenSlidePageFragment.create(position);
                break;
            case 4:
                fragment = ScreenSlidePageFragment.create(position);
                break;
            case 5:
                fragment = ScreenSlideStartPageFragment.create(position);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * Gets the number of pages.
     * @return the number of pages in the adapter.
     */
    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem. A larger count would hand the pager a null
        // fragment.
        return NUMBER_OF_PAGES;
    }
}
