/*
 * Hosts a swipeable pager of slider pages with a circle indicator, locked to portrait. onCreate
 * stores the incoming ParcelableIntent in a static field and picks the starting page from the
 * first-launch flag and an optional page-number extra. Shortly afterwards it schedules a refresh
 * of the pager and the indicator.
 */
package com.lorvotix.rightcom.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lorvotix.rightcom.adapter.SliderHomePageAdapter;
import com.lorvotix.rightcom.model.singleton.FirstLaunchChecker;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;
import com.viewpagerindicator.CirclePageIndicator;

public class ScreenSlideActivity extends FragmentActivity {

	public static final String ITEM_LIST_KEY = "item_list_key";
	public static final String ITEM_NUMER_KEY = "item_numer_key";
	private static final int UPDATE_INDICATOR = 100;
	private static final int ITEM_DEFAULT_NUMBER = -1;

	/**
	 * This field is static, so other classes can read it without a reference to this activity, and
	 * it keeps the value from the last launch.
	 */
	public static ParcelableIntent parcelableIntent;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private ViewGroup layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		parcelableIntent = getIntent().getParcelableExtra(
				HomePageActivity.INTENT_NAME);
		layout = (ViewGroup) findViewById(R.id.screenSlideLayout);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPagerAdapter = new SliderHomePageAdapter(getSupportFragmentManager());

		mPager.setAdapter(mPagerAdapter);

		final CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mPager);

		indicator.setSnap(true);

		// The first launch uses ITEM_DEFAULT_NUMBER and clears the flag, so later launches open on
		// page 5. An ITEM_NUMER_KEY extra other than -1 then overrides either choice.
		if (FirstLaunchChecker.getInstance().isFirstLaunch()) {

			mPager.setCurrentItem(ITEM_DEFAULT_NUMBER);
			indicator.setCurrentItem(ITEM_DEFAULT_NUMBER);
			FirstLaunchChecker.getInstance().setFirstLaunch(false);

		} else {
			mPager.setCurrentItem(5);
			indicator.setCurrentItem(5);
		}

		int item_number = getIntent().getIntExtra(ITEM_NUMER_KEY,
				ITEM_DEFAULT_NUMBER);
		if (item_number != ITEM_DEFAULT_NUMBER) {
			mPager.setCurrentItem(item_number);
			indicator.setCurrentItem(item_number);
		
	}
		
		 // After UPDATE_INDICATOR milliseconds, the adapter and the indicator are told their data
		 // changed and their cached drawings are dropped.
		 final Handler handler = new Handler();

	        final Runnable r = new Runnable() {
	            public void run() {

	                indicator.notifyDataSetChanged();
	                mPagerAdapter.notifyDataSetChanged();
	               indicator.destroyDrawingCache();
	                mPager.destroyDrawingCache();

	            }
	        };
	        handler.postDelayed(r, UPDATE_INDICATOR);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		mPager.removeAllViewsInLayout();
		mPager.removeAllViews();
		layout.removeAllViewsInLayout();

	}
}
