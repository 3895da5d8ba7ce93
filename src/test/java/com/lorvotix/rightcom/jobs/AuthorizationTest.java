/*
 * Opens the authorization screen with an intent extra that names PaymentMethodActivity, then
 * drives its two pages by filling fields and clicking buttons. The tests check toasts, the
 * UserAuthorization singleton and whether the screen went on to start the named activity. waitFor
 * pumps the main looper until server answers arrive.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.AuthorizationActivity;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.PaymentMethodActivity;
import com.lorvotix.rightcom.fragment.SignInFragment;
import com.lorvotix.rightcom.fragment.SignUpFragment;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 12: signing up and signing in, then going on to the screen that asked. */
public class AuthorizationTest extends AppTest {

    private AuthorizationActivity screen;

    @Before
    public void openForPayment() {
        chooseGhana();
        // The ParcelableIntent carries the class name to continue to once the user is authorized;
        // the 1 is passed as it stands.
        Intent intent = new Intent().putExtra(HomePageActivity.INTENT_NAME,
                new ParcelableIntent(PaymentMethodActivity.class.getName(), 1));
        screen = Robolectric.buildActivity(AuthorizationActivity.class, intent).setup().get();
    }

    private View page(Class<? extends Fragment> type) {
        // Finds the page by fragment type among those the support fragment manager holds; a page
        // the pager has not yet created is not found.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not a page");
    }

    private static void fill(View page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    private void signUp(String email, String password, String repeat) {
        View page = page(SignUpFragment.class);
        fill(page, R.id.etLogin, email);
        fill(page, R.id.etPassword, password);
        fill(page, R.id.etRepeatPassword, repeat);
        // performClick runs the handler at once, so form checks show their toast straight away,
        // while an answer from the server needs waitFor.
        page.findViewById(R.id.btnSignUp).performClick();
    }

    @Test
    public void signingUpChecksTheFormStoresTheUserAndOpensTheScreenThatAsked() {
        assertEquals(2, screen.getSupportActionBar().getTabCount());
        assertEquals("I'm new here", screen.getSupportActionBar().getTabAt(0).getText());

        // Both of the first two attempts are refused on the form alone, with no server answer
        // awaited, and nothing is started, as the null check confirms.
        signUp("ama@example", "secret1", "secret1");
        assertEquals("Wrong email format", lastToast());
        signUp("ama@mail.example", "secret1", "secret2");
        assertEquals("Password and Repeat Password don't match!", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        signUp("ama@mail.example", "secret1", "secret1");
        waitFor("the sign-up", () -> UserAuthorization.getInstance().isAuthoized());
        // The stored id must equal the id the backend holds for that email.
        assertEquals(backend.user("ama@mail.example").id, UserAuthorization.getInstance().getUserId());
        assertEquals("User Successfully Registered!", lastToast());
        next(screen, PaymentMethodActivity.class);

        // After logging out, registering the same email again must be refused and leave the user
        // signed out.
        UserAuthorization.getInstance().logOut();
        signUp("ama@mail.example", "other", "other");
        waitFor("the refusal", () -> "Registration failed!".equals(lastToast()));
        assertFalse(UserAuthorization.getInstance().isAuthoized());
    }

    @Test
    public void signingInChecksThePasswordWithTheServer() {
        // The password contains /, # and ?, and the later successful sign-in shows it reached the
        // server in a form that matches.
        int id = signUp("kofi@mail.example", "pass/1#2?3");
        UserAuthorization.getInstance().logOut();
        View page = page(SignInFragment.class);
        fill(page, R.id.etLogin, "kofi@mail.example");
        fill(page, R.id.etPassword, "wrong");
        page.findViewById(R.id.btnSignIn).performClick();
        waitFor("the refusal", () -> "Wrong email or password".equals(lastToast()));
        assertFalse(UserAuthorization.getInstance().isAuthoized());
        // A refused sign-in starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The same page and email are reused; only the password is replaced.
        fill(page, R.id.etPassword, "pass/1#2?3");
        page.findViewById(R.id.btnSignIn).performClick();
        waitFor("the sign-in", () -> UserAuthorization.getInstance().isAuthoized());
        assertEquals(id, UserAuthorization.getInstance().getUserId());
        assertTrue(lastToast().startsWith("You are Sign In"));
        next(screen, PaymentMethodActivity.class);
    }
}
