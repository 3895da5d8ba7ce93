/*
 * create builds a slide fragment that carries only its index. When the view is created, that index
 * picks the title and the text from two string-array resources.
 */
package com.lorvotix.rightcom.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.printemi.app.R;

/**
 * One intro slide: the title and text at its position in the slide arrays.
 */
public class ScreenSlidePageFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	public static ScreenSlidePageFragment create(int position) {
		ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
		Bundle args = new Bundle();
		// The position is kept in the arguments bundle rather than in a field, so it survives the
		// system recreating the fragment.
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.slide_page_fragment, container, false);
		// Both arrays need at least position + 1 entries or the lookup throws
		// ArrayIndexOutOfBoundsException; position 2 reads the third title and the third text.
		int position = getArguments().getInt(ARG_POSITION);
		((TextView) rootView.findViewById(R.id.slideTitle)).setText(getResources().getStringArray(R.array.slide_titles)[position]);
		((TextView) rootView.findViewById(R.id.slideText)).setText(getResources().getStringArray(R.array.slide_texts)[position]);
		return rootView;
	}
}
