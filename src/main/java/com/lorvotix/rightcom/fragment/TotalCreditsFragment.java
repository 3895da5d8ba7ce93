/*
 * Shows the signed-in user's credit balance. Creating the view inflates the layout and then calls
 * update. If a user is authorized, update asks the data manager for that user's balance and hands
 * over a listener that writes the number into the credits text view; otherwise it finishes the
 * hosting activity. The listener reads the rootView field set in onCreateView, so update must not
 * run before the view exists.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.BalanceRequest;
import com.printemi.app.R;

public class TotalCreditsFragment extends Fragment {

	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.total_credits_fragment,
				container, false);
		update();
		return rootView;
	}
	
	public void update() {
		if(UserAuthorization.getInstance().isAuthoized()) {
			RightComApplication.getDataManager().getBalance(new BalanceRequest(UserAuthorization.getInstance().getUserId()), new BalanceListener());
		}
		else {
			getActivity().finish();
		}
	}
	
	private class BalanceListener implements IDataManager.IResultLitener<Integer> {

		@Override
		public void onResultObtained(Integer logInResult) {
			Activity activity = getActivity();
			// A null balance is dropped, and so is a result that arrives once the fragment has no
			// activity; 150 otherwise shows as "150".
			if(logInResult == null || activity == null) {
				return;
			}
			
			TextView textCredits = (TextView) rootView.findViewById(R.id.textCredits);
			textCredits.setText(Integer.valueOf(logInResult).toString());
		}
	}
}
