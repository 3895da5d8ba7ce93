/*
 * Lets the user send credits to someone by email, with a password check first. onCreateView shows
 * the chosen country's currency and embeds a TotalCreditsFragment, and onActivityCreated wires the
 * review button. That button validates the form, keeps the entered values in recipientIformation
 * and opens ConfirmPasswordDialogFragment. When the dialog reports a password through dismissed,
 * the password is confirmed with the server, ConfirmPasswordListener then sends the credits, and
 * SendCreditsListener refreshes the total and opens DoneActivity. Each step runs only if the
 * previous one reported success and the fragment is still attached.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotix.rightcom.activity.DoneActivity;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.RecipientIformation;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.ConfirmPasswordRequest;
import com.lorvotix.rightcom.server.requests.SendCreditsRequest;
import com.lorvotix.rightcom.server.responses.SendCreditsResponse;
import com.printemi.app.R;

public class CreditsSenderFragmet extends Fragment implements ConfirmPasswordDialogFragment.DismissConfirmPasswordCallback {
	
	private static final String LOG_TAG = CreditsSenderFragmet.class.getName();

	private View rootView;
	/**
	 * Created in onCreateView. Both update and the send-success callback call into it, so neither
	 * may run before the view is built.
	 */
	private TotalCreditsFragment totalCreditsFragment;
	/**
	 * Holds the form values from the latest review click, valid or not. The later server callbacks
	 * read them from here.
	 */
	private RecipientIformation recipientIformation;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.credits_sender_fragmet, container, false);
		TextView textViewCurrency = (TextView) rootView.findViewById(R.id.textViewCurrency);
		textViewCurrency.setText(ChosenCountry.getInstance().getCountry().getCurrency());
		
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		totalCreditsFragment = new TotalCreditsFragment();
		// replace rather than add keeps a single totals fragment in the container when the view is
		// created again.
		fragmentTransaction.replace(R.id.totalCreditsSender, totalCreditsFragment);
		fragmentTransaction.commit();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		
		Button button = (Button) rootView.findViewById(R.id.buttonReview);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final EditText etTo = (EditText) rootView.findViewById(R.id.etTo);
				String email = etTo.getText().toString();
				
				final EditText etAmount = (EditText) rootView.findViewById(R.id.etAmount);
				String amount = etAmount.getText().toString();
				
				final EditText etName = (EditText) rootView.findViewById(R.id.etName);
				String name = etName.getText().toString();
				
				final EditText etAddMessage = (EditText) rootView.findViewById(R.id.etAddMessage);
				String message =  etAddMessage.getText().toString();
				
				// Built before validation, so even a rejected click overwrites the values kept for
				// the send callbacks.
				recipientIformation = new RecipientIformation(email, amount, name, message);
				
				// Email, amount and name must be non-empty, while the message may be empty. The
				// amount is passed on as text and is not parsed.
				if(!email.equals("") && !amount.equals("") && !name.equals("")) {
					if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
						ConfirmPasswordDialogFragment confirmPasswordDialogFragment = new ConfirmPasswordDialogFragment();
						Bundle args = new Bundle(); 
						// The dialog receives the amount and email under these keys, and this
						// fragment as its dismiss callback.
						args.putString("amount", recipientIformation.getAmount());
						args.putString("email", recipientIformation.getEmail());
						confirmPasswordDialogFragment.setArguments(args);
						confirmPasswordDialogFragment.setDismissDialodCallback(CreditsSenderFragmet.this);
						confirmPasswordDialogFragment.show(CreditsSenderFragmet.this.getActivity().getSupportFragmentManager(), LOG_TAG);
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(etTo.getWindowToken(), 0);
					} else {
						Toast.makeText(getActivity(), "Wrong email format", Toast.LENGTH_LONG).show();
					}
				} 
				else {
					Toast.makeText(getActivity(), "Put recipient email, amount and your name!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@Override
	public void dismissed(String password) {
		// A null or empty password ends the flow without any request.
		if (password != null && !password.equals("")) {
			RightComApplication.getDataManager().confirmPassword(getActivity(), 
					new ConfirmPasswordRequest(UserAuthorization.getInstance().getUserId(), password), 
					new ConfirmPasswordListener());
		}
	}
	
	/**
	 * Refreshes the embedded totals. This only works after onCreateView has created
	 * totalCreditsFragment.
	 */
	public void update(){
		totalCreditsFragment.update();
	}
	
	private class ConfirmPasswordListener implements IDataManager.IResultLitener<SendCreditsResponse> {

		@Override
		public void onResultObtained(SendCreditsResponse result) {
			Activity activity = getActivity();
			// The confirm answer reuses SendCreditsResponse. Only a non-null result whose
			// getResult is true starts the send.
			if (result != null && result.getResult() && activity != null) {
				// Sends to the email, amount, name and message kept in recipientIformation at the
				// last review click.
				RightComApplication.getDataManager().sendCredits(activity, new SendCreditsRequest(recipientIformation.getEmail(), 
						recipientIformation.getAmount(), recipientIformation.getSenderName(), recipientIformation.getSenderMessage()),
						new SendCreditsListener());
			}
		}
	}
	
	private class SendCreditsListener implements IDataManager.IResultLitener<SendCreditsResponse> {

		@Override
		public void onResultObtained(SendCreditsResponse result) {
			Activity activity = getActivity();
			
			if (result != null && result.getResult() && activity != null) {
				totalCreditsFragment.update();
				
				Intent intent = new Intent (activity, DoneActivity.class);
				// For amount 5 and currency USD the text reads "You have successfully sent 5 USD
				// to " followed by the email and a full stop.
				String textInformationForDonePage = "You have successfully sent " + recipientIformation.getAmount() + 
						" " + ChosenCountry.getInstance().getCountry().getCurrency() + " to " + recipientIformation.getEmail() + ".";
				// The done screen is given its message and its button label as these two extras.
				intent.putExtra("TEXT_INFORMATION_FOR_DONE_PAGE", textInformationForDonePage);
				intent.putExtra("BUTTON_NAME_FOR_DONE_PAGE", "Return Home");
				startActivity(intent);
			}
		}
	}
}
