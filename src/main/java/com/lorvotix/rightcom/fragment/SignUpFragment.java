/*
 * The Sign Up button reads the three fields and sends the request only after the checks pass. The
 * email is checked first, so input with both a bad email and mismatched passwords shows only the
 * email message. SignUpNewUser then handles the answer, showing a failure toast for a non-positive
 * id.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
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
import com.lorvotix.rightcom.server.requests.SignUpRequest;
import com.lorvotix.rightcom.server.responses.SignUpResponse;
import com.printemi.app.R;

import java.util.regex.Matcher;

/**
 * Registration form. The request is sent only for a valid email and matching passwords; on success
 * the user id is stored and the activity named in AuthorizationActivity.parcelableIntent.className
 * is started.
 */
public class SignUpFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.sign_up_fragment, container, false);
		Button button = (Button) rootView.findViewById(R.id.btnSignUp);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editTextEmail = (EditText) rootView.findViewById(R.id.etLogin);
				String email = editTextEmail.getText().toString();

				EditText editTextPassword = (EditText) rootView.findViewById(R.id.etPassword);
				String password = editTextPassword.getText().toString();

				EditText editTextRepeatPassword = (EditText) rootView.findViewById(R.id.etRepeatPassword);
				String repeatPassword = editTextRepeatPassword.getText().toString();

				// matches() needs the whole input to fit the pattern, so leading or trailing
				// spaces make the email fail.
				Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(email);
				if (matcher.matches()) {

					// An exact, case-sensitive comparison, and two empty passwords also pass.
					if (password.equals(repeatPassword)) {
						RightComApplication.getDataManager().signUp(getActivity(), new SignUpRequest(email, password), new SignUpNewUser());
					} else {
						Toast.makeText(getActivity(), "Password and Repeat Password don't match!", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getActivity(), "Wrong email format", Toast.LENGTH_LONG).show();
				}
			}
		});


		return rootView;
	}


	public class SignUpNewUser implements IDataManager.IResultLitener<SignUpResponse> {

		@Override
		public void onResultObtained(SignUpResponse result) {
			final Activity activity = getActivity();

			// A null answer or a detached fragment shows nothing, unlike a non-positive id, which
			// shows the failure toast.
			if (result != null && activity != null) {
				int id = result.getUserId();
				if (id > 0) {
					Toast.makeText(activity, "User Successfully Registered!", Toast.LENGTH_LONG).show();

					UserAuthorization.getInstance().setUserId(id);

					// clazz stays null when the stored class name is null or cannot be loaded, and
					// the Intent is built with that null class.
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
				} else {
					Toast.makeText(activity, "Registration failed!", Toast.LENGTH_LONG).show();

				}
			}
		}

	}
}
