/*
 * Shows the secret code passed under KEY_SECRET_CODE in an AlertDialog built from a custom layout.
 * Tapping the code copies it to the clipboard; OK copies it as well, closes the dialog and calls
 * the DismissDialodCallback. getDialog is overridden to return the AlertDialog built here, which
 * the OK handler also closes. setDismissDialodCallback must be called before the user can press
 * OK, because the handler calls the callback without a check.
 */
package com.lorvotix.rightcom.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotix.rightcom.interfaces.DismissDialodCallback;
import com.printemi.app.R;

public class SecretCodeDialogFragment extends DialogFragment {

	/**
	 * Argument key whose value is both shown and copied.
	 */
	public final static String KEY_SECRET_CODE = "secret_code";
	

	/**
	 * The dialog built in onCreateDialog, returned by getDialog and closed by OK.
	 */
	private AlertDialog dialog;
	
	private DismissDialodCallback dismissDialodCallback;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String secret = getArguments().getString(KEY_SECRET_CODE);

		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with no parent because the AlertDialog supplies the container through setView.
		final View v = inflater.inflate(R.layout.secret_code_dialog_fragment, null);
		final TextView textView = (TextView) v.findViewById(R.id.textViewSecret);
		textView.setText(secret);
		
		textView.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String key = secret;
				// A null or empty code copies nothing and shows no toast.
				if (key != null && key.length() > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Order secret code", key);
						clipboard.setPrimaryClip(clip);
					}
					else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(key);
					}
					Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		adb.setView(v);
		
		dialog = adb.create();
		// Because getDialog returns the field, this requests the feature on the new AlertDialog's
		// window before it is shown.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		Button buttonOk = (Button) v.findViewById(R.id.btnOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String key = secret;
				// Copies again on OK, so pressing OK copies the code even if it was never tapped.
				if (key != null && key.length() > 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Order secret code", key);
						clipboard.setPrimaryClip(clip);
					}
					else {
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(key);
					}
					Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
				}
				// Closes the dialog first and then tells the callback.
				dialog.dismiss();
				dismissDialodCallback.dismissed();
			}
		});
		
		return dialog;
	}

	/**
	 * Returns the locally built AlertDialog, which is null until onCreateDialog has run.
	 */
	@Override
	public Dialog getDialog() {
		return dialog;
	}
	
	public void setDismissDialodCallback(DismissDialodCallback dismissDialodCallback) {
		this.dismissDialodCallback = dismissDialodCallback;
	}
}
