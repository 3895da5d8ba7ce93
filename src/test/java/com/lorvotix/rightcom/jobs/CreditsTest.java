/*
 * Covers buying a credit package, sending credits to another user and the done screen, against a
 * test backend whose users, balances and payments the assertions read directly. Each test starts
 * with Ghana chosen and one user signed up. The sender helpers keep the activity controller, so a
 * test can recreate the screen, fill the form and then answer the password dialog. Server replies
 * arrive asynchronously, so checks that depend on them poll with waitFor rather than only idling
 * the looper.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.CreditsBuyerActivity;
import com.lorvotix.rightcom.activity.CreditsSenderActivity;
import com.lorvotix.rightcom.activity.DoneActivity;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.PaymentMethodActivity;
import com.lorvotix.rightcom.fragment.ConfirmPasswordDialogFragment;
import com.lorvotix.rightcom.fragment.SecretCodeDialogFragment;
import com.lorvotix.rightcom.model.data.CreditPackage;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.ShopBackend;

/** Jobs 14, 15 and 20: buying and sending credits, and the done screen. */
public class CreditsTest extends AppTest {

    /**
     * The sending user in every test; its backend balance is set before the sender screen opens.
     */
    private static final String EMAIL = "yaw@mail.example";

    @Before
    public void signedIn() {
        chooseGhana();
        signUp(EMAIL, "pw1");
    }

    @Test
    public void aPackageIsPaidByCashOrMobileMoneyAndItsUnpaidPaymentShowsItsSecret() {
        CreditsBuyerActivity buyer = launch(CreditsBuyerActivity.class);
        ListView packages = (ListView) buyer.findViewById(R.id.listViewCreditPackages);
        waitFor("the packages", () -> packages.getAdapter() != null);
        assertEquals(2, packages.getAdapter().getCount());
        layOut(packages);
        assertEquals("100 GHS", text(packages.getChildAt(1), R.id.text_summ));
        assertEquals("15 GHS", text(packages.getChildAt(1), R.id.text_bonus_small));
        // The second package is 100 GHS with a 15 GHS bonus. Tapping it starts the payment screen
        // with that package attached.
        tapRow(packages, 1);
        Intent intent = shadowOf(buyer).getNextStartedActivity();
        assertEquals(100, ((CreditPackage) intent.getSerializableExtra(CreditsBuyerActivity.SELECTED_PACKAGE)).getSumm());

        // The payment screen is built from the captured intent so that it receives the selected
        // package.
        PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
        ListView methods = (ListView) pay.findViewById(R.id.payment_activity_listView);
        waitFor("the payment methods", () -> methods.getAdapter() != null);
        assertEquals("Order total:  100 GHS", text(pay, R.id.priceTotal));
        assertEquals(2, methods.getAdapter().getCount());
        // The second payment method creates a payment on the server and then shows its secret in a
        // dialog, so the wait holds until a fragment is present.
        tapRow(methods, 1);
        waitFor("the secret", () -> pay.getSupportFragmentManager().getFragments() != null
                && pay.getSupportFragmentManager().getFragments().size() > 0);

        ShopBackend.Payment payment = backend.payments().get(0);
        // The payment is recorded for the sum plus the bonus, 100 + 15 = 115, and stays unpaid.
        assertEquals("115", payment.summ);
        assertEquals(ShopBackend.STATUS_UNPAID, payment.status);
        SecretCodeDialogFragment secret = (SecretCodeDialogFragment) pay.getSupportFragmentManager().getFragments().get(0);
        assertEquals(payment.secret, text(secret.getDialog().findViewById(R.id.textViewSecret), R.id.textViewSecret));
        secret.getDialog().findViewById(R.id.btnOk).performClick();
        next(pay, DoneActivity.class);
        // An unpaid payment adds nothing to the balance.
        assertEquals(0, backend.user(EMAIL).balance);
    }

    private CreditsSenderActivity sender;
    /**
     * Kept so a test can recreate the screen while a dialog is open.
     */
    private ActivityController<CreditsSenderActivity> senderPage;

    private void openSender() {
        senderPage = Robolectric.buildActivity(CreditsSenderActivity.class).setup();
        sender = senderPage.get();
        // The balance is fetched asynchronously, so the screen is only ready once its text is
        // filled.
        waitFor("the balance", () -> text(sender, R.id.textCredits).length() > 0);
    }

    /**
     * Review checks the fields first and opens the password dialog only when they pass.
     */
    private void fill(String to, String amount, String name) {
        ((EditText) sender.findViewById(R.id.etTo)).setText(to);
        ((EditText) sender.findViewById(R.id.etAmount)).setText(amount);
        ((EditText) sender.findViewById(R.id.etName)).setText(name);
        click(sender, R.id.buttonReview);
    }

    private long openDialogs() {
        return sender.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment).count();
    }

    /**
     * Takes the last password dialog in the fragment list, which after a recreation is the
     * restored one. A dialog must be open, or the lookup fails.
     */
    private ConfirmPasswordDialogFragment confirm(String password) {
        ConfirmPasswordDialogFragment dialog = null;
        for (Fragment fragment : sender.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmPasswordDialogFragment) {
                dialog = (ConfirmPasswordDialogFragment) fragment;
            }
        }
        ((EditText) dialog.getDialog().findViewById(R.id.etPassword)).setText(password);
        dialog.getDialog().findViewById(R.id.btnSend).performClick();
        return dialog;
    }

    @Test
    public void creditsGoToTheRecipientOnceTheServerConfirmsThePassword() {
        // The sender's id is set again after the recipient signs up, so the screen reads the
        // sender's balance.
        signUp("abena@mail.example", "pw2");
        UserAuthorization.getInstance().setUserId(backend.user(EMAIL).id);
        backend.setBalance(EMAIL, 30);
        openSender();
        assertEquals("30", text(sender, R.id.textCredits));
        // A backend change only shows after the refresh button fetches the balance again.
        backend.setBalance(EMAIL, 40);
        click(sender, R.id.imageButtonRefresh);
        waitFor("the refreshed balance", () -> text(sender, R.id.textCredits).equals("40"));
        assertEquals("GHS", text(sender, R.id.textViewCurrency));

        fill("abena@mail.example", "15", "Yaw");
        // The server refuses a wrong password with a toast and moves no credits.
        ConfirmPasswordDialogFragment dialog = confirm("wrong");
        assertEquals("Send 15 GHS", text(dialog.getDialog().findViewById(R.id.textViewTitle), R.id.textViewTitle));
        assertEquals("to: abena@mail.example", text(dialog.getDialog().findViewById(R.id.textViewEmail), R.id.textViewEmail));
        waitFor("the refusal", () -> "Wrong password".equals(lastToast()));
        assertEquals(0, backend.user("abena@mail.example").balance);

        fill("abena@mail.example", "15", "Yaw");
        // With the right password the 15 GHS move: the recipient goes from 0 to 15, the sender
        // from 40 to 25, and the screen shows the new balance.
        confirm("pw1");
        waitFor("the done screen", () -> shadowOf(sender).peekNextStartedActivity() != null);
        assertEquals(15, backend.user("abena@mail.example").balance);
        assertEquals(25, backend.user(EMAIL).balance);
        waitFor("the new balance", () -> text(sender, R.id.textCredits).equals("25"));
        DoneActivity done = next(sender, DoneActivity.class);
        assertEquals("You have successfully sent 15 GHS to abena@mail.example.", text(done, R.id.textViewForDonePage));
        assertEquals("Return Home", text(done, R.id.btnHome));

        // Back does not finish the done screen. Only the home button leaves, and it carries the
        // clear-top flag so activities above an existing home screen are cleared.
        done.onBackPressed();
        assertTrue(!done.isFinishing());
        click(done, R.id.btnHome);
        assertTrue((shadowOf(done).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        next(done, HomePageActivity.class);
    }

    @Test
    public void theSendFormChecksItsFieldsAndTheServerRefusesUnknownRecipientsAndShortBalances() {
        backend.setBalance(EMAIL, 10);
        openSender();
        // An empty recipient, an empty name and a malformed email are each refused on the device
        // with a toast before any dialog opens.
        fill("", "5", "Yaw");
        assertEquals("Put recipient email, amount and your name!", lastToast());
        fill("kojo@mail.example", "5", "");
        assertEquals("Put recipient email, amount and your name!", lastToast());
        fill("kojo", "5", "Yaw");
        assertEquals("Wrong email format", lastToast());
        assertEquals(0, openDialogs());

        // The screen is recreated while the password dialog is open; the restored dialog only closes.
        fill("kojo@mail.example", "5", "Yaw");
        sender = senderPage.recreate().get();
        confirm("pw1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, openDialogs());

        // Three sends that must all fail: one to an unknown recipient, and one of 11 GHS against a
        // 10 GHS balance to a recipient who now exists.
        fill("nobody@mail.example", "5", "Yaw");
        confirm("pw1");
        signUp("kojo@mail.example", "pw3");
        UserAuthorization.getInstance().setUserId(backend.user(EMAIL).id);
        fill("kojo@mail.example", "11", "Yaw");
        confirm("pw1");
        // A refusal changes nothing the test can poll for, so it waits a fixed 1.5 s for the
        // replies and then checks that no screen started and no balance moved.
        long until = System.currentTimeMillis() + 1500;
        waitFor("the answers", () -> System.currentTimeMillis() > until);
        assertNull(shadowOf(sender).getNextStartedActivity());
        assertEquals(10, backend.user(EMAIL).balance);
        assertEquals(0, backend.user("kojo@mail.example").balance);
    }

    @Test
    public void signedOutTheBalanceScreenCloses() {
        // When signed out, the sender screen finishes as soon as it opens.
        UserAuthorization.getInstance().logOut();
        CreditsSenderActivity screen = launch(CreditsSenderActivity.class);
        assertTrue(screen.isFinishing());
    }
}
