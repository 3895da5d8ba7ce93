/*
 * The Sign In button sends the typed email and password to the data manager, and the inner SignIn
 * listener handles the answer. The fields are read when the button is clicked, and nothing is
 * checked before sending.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvotix.rightcom.activity.AuthorizationActivity;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.SignInRequest;
import com.lorvotix.rightcom.server.responses.SignInResponse;
import com.printemi.app.R;

/**
 * Email and password sign-in. On success it stores the user id and starts the activity whose class
 * name is in AuthorizationActivity.parcelableIntent.className.
 */
public class SignInFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.sign_in_fragment, container, false);

		Button button = (Button) rootView.findViewById(R.id.btnSignIn);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editTextEmail = (EditText) rootView.findViewById(R.id.etLogin);
				String email = editTextEmail.getText().toString();

				EditText editTextPassword = (EditText) rootView.findViewById(R.id.etPassword);
				String password = editTextPassword.getText().toString();

				// The activity is captured at click time, both for the request and as the toast
				// context in SignIn.
				RightComApplication.getDataManager().signIn(getActivity(), new SignInRequest(email, password), new SignIn(getActivity()));
			}
		});

		return rootView;
	}

	private class SignIn implements IDataManager.IResultLitener<SignInResponse> {

		private final Context context;

		public SignIn(Context context) {
			this.context = context;
		}

		@Override
		public void onResultObtained(SignInResponse result) {
			final Activity activity = getActivity();

			// With a null answer or a detached fragment nothing happens and no message is shown.
			if (result != null && activity != null) {
				int id = result.getUserId();
				// Only a positive user id counts as success, and zero or negative ids give no
				// feedback.
				if (id > 0) {
					Toast.makeText(context, "You are Sign In!", Toast.LENGTH_LONG).show();

					UserAuthorization.getInstance().setUserId(id);

					// clazz stays null when the stored class name is null or cannot be loaded, and
					// the Intent is then built with that null class.
					Class<?> clazz = null;
					String nameClass = AuthorizationActivity.parcelableIntent.className;
					if (nameClass != null) {
						try {
							clazz = Class.forName(nameClass);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					Intent intent = new Intent(activity, clazz);
					startActivity(intent);
				}
			}

		}
	}
}
