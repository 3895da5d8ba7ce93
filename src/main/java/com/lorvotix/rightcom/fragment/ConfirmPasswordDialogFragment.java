/*
 * Builds an alert dialog that asks for a password to send an amount, in the chosen country's
 * currency, to an email address. The amount and email come from the fragment's arguments. Send
 * hides the keyboard, closes the dialog and hands the typed password to the callback set with
 * setDismissDialodCallback. getDialog is overridden to return the AlertDialog built here, so the
 * title request inside onCreateDialog reaches that dialog.
 */
package com.lorvotix.rightcom.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.printemi.app.R;

public class ConfirmPasswordDialogFragment extends DialogFragment {

	public static final String KEY_EMAIL = "email";
    public static final String KEY_AMOUNT = "amount";
    
	/**
	 * The dialog is kept so that getDialog and the Send button both reach the dialog built in
	 * onCreateDialog.
	 */
	private AlertDialog dialog;
	
    private DismissConfirmPasswordCallback dismissDialodCallback;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		
        Bundle bundle = getArguments();
        // Arguments must be set before the dialog is shown. getString gives null for a missing
        // key, and concatenation then shows it as "null".
        final String amount = bundle.getString(KEY_AMOUNT);
        final String email = bundle.getString(KEY_EMAIL);

		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		View v = getActivity().getLayoutInflater().inflate(
				R.layout.confirm_password_dialog_fragment, null);

		TextView textViewTitle = (TextView) v.findViewById(R.id.textViewTitle);
		textViewTitle.setText("Send " + amount + " " + ChosenCountry.getInstance().getCountry().getCurrency());
		
		TextView textViewEmail = (TextView) v.findViewById(R.id.textViewEmail);
		textViewEmail.setText("to: " + email);

		final EditText etPassword = (EditText) v.findViewById(R.id.etPassword);

		adb.setView(v);
    // This must be assigned before the next line, because getDialog returns this field and would
    // be null without it.
    dialog = adb.create();
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		Button button = (Button) v.findViewById(R.id.btnSend);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = etPassword.getText().toString();
			
			    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			    // The keyboard is hidden through the field's window token before the dialog
			    // closes, so it does not stay on screen.
			    imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			    
			    dialog.dismiss();
			    // The callback is set through setDismissDialodCallback. A dialog restored after its
			    // screen was recreated has none and only closes. An empty password is passed on as is.
			    if (dismissDialodCallback != null)
			    	dismissDialodCallback.dismissed(password);
				
				
			}
		});


		return dialog;

	}

  @Override
  public Dialog getDialog() {
    // Returns the field, so before onCreateDialog has run this is null.
    return dialog;
  }
  
  public void setDismissDialodCallback(final DismissConfirmPasswordCallback dismissDialodCallback) {
    this.dismissDialodCallback = dismissDialodCallback;
  }

	/**
	 * Receives the typed password once Send has closed the dialog.
	 */
	public interface DismissConfirmPasswordCallback {
		
		public void dismissed(String password);

	}

}
