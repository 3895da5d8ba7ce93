/*
 * Exercises the home screen's side menu items, the cart badge in its action bar, and the contact
 * and help screens. started() reads the next intent the activity fired, which also removes it, so
 * each click is matched with exactly the intent it started. When signed out, the account items
 * send the user to sign in and pass the requested screen along. When signed in they open directly,
 * and log out clears the authorization and hides its own item.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.AuthorizationActivity;
import com.lorvotix.rightcom.activity.CartActivity;
import com.lorvotix.rightcom.activity.ContactUsActivity;
import com.lorvotix.rightcom.activity.CreditsBuyerActivity;
import com.lorvotix.rightcom.activity.CreditsSenderActivity;
import com.lorvotix.rightcom.activity.HelpActivity;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.OrdersInformationActivity;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 17 to 19: the side menu, contact us and the help screen. */
public class MenuTest extends AppTest {

    /**
     * Returns the started component's class name, or the action for an implicit intent, or null
     * when nothing was started. Reading the intent consumes it.
     */
    private static String started(android.app.Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void signedOutTheAccountItemsAskToSignInFirstForTheScreenThatWasAsked() {
        chooseGhana();
        HomePageActivity home = launch(HomePageActivity.class);
        // Each menu item pairs by index with the screen it asks for.
        int[] items = {R.id.orders, R.id.buyCredits, R.id.sendCredits};
        Class<?>[] screens = {OrdersInformationActivity.class, CreditsBuyerActivity.class, CreditsSenderActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(home, items[i]);
            assertEquals("Please Log In", lastToast());
            // The sign-in screen is started with the requested screen as a ParcelableIntent extra
            // under the home screen's key.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(AuthorizationActivity.class.getName(), intent.getComponent().getClassName());
            ParcelableIntent asked = intent.getParcelableExtra(HomePageActivity.INTENT_NAME);
            assertEquals(screens[i].getName(), asked.className);
            // Each click starts only the sign-in screen, so no second intent is queued.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        assertEquals(View.INVISIBLE, home.findViewById(R.id.logOut).getVisibility());
    }

    @Test
    public void signedInTheItemsOpenTheirScreensAndLogOutSignsOut() {
        chooseGhana();
        // Setting a user id is enough for the menu items to open their screens directly.
        UserAuthorization.getInstance().setUserId(7);
        HomePageActivity home = launch(HomePageActivity.class);
        click(home, R.id.orders);
        assertEquals(OrdersInformationActivity.class.getName(), started(home));
        click(home, R.id.buyCredits);
        assertEquals(CreditsBuyerActivity.class.getName(), started(home));
        click(home, R.id.sendCredits);
        assertEquals(CreditsSenderActivity.class.getName(), started(home));
        click(home, R.id.contactUs);
        assertEquals(ContactUsActivity.class.getName(), started(home));
        // Rate and help start implicit view intents, so started() returns their action.
        click(home, R.id.rateApp);
        assertEquals(Intent.ACTION_VIEW, started(home));
        click(home, R.id.help);
        assertEquals(Intent.ACTION_VIEW, started(home));
        // The home item on the home screen starts nothing.
        click(home, R.id.home);
        assertNull(started(home));

        click(home, R.id.logOut);
        assertFalse(UserAuthorization.getInstance().isAuthoized());
        assertEquals("You are loged out", lastToast());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.logOut).getVisibility());

        // On another screen, the home item does start the home screen.
        ContactUsActivity contact = launch(ContactUsActivity.class);
        click(contact, R.id.home);
        assertEquals(HomePageActivity.class.getName(), started(contact));
    }

    @Test
    public void theCartBadgeCountsCartRowsAndOpensTheCart() {
        chooseGhana();
        ImageDatabase db = new ImageDatabase();
        // Two inserted rows are counted as "2" on the action bar badge.
        db.insertImageToDatabase(RuntimeEnvironment.getApplication(), "/a.jpg", "Photo prints", 101, "10x15 print", 2, 0);
        db.insertImageToDatabase(RuntimeEnvironment.getApplication(), "/b.jpg", "Photo prints", 101, "10x15 print", 2, 0);
        HomePageActivity home = launch(HomePageActivity.class);
        View bar = home.getSupportActionBar().getCustomView();
        assertEquals("2", text(bar, R.id.textViewCartCount));
        bar.findViewById(R.id.cartButtom).performClick();
        assertEquals(CartActivity.class.getName(), started(home));
    }

    @Test
    public void contactUsButtonsStartTheirIntents() {
        chooseGhana();
        ContactUsActivity contact = launch(ContactUsActivity.class);
        // Email goes through a chooser that wraps a SENDTO intent with a mailto address.
        click(contact, R.id.button_email);
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The social buttons start view intents whose data is the page link.
        click(contact, R.id.button_facebook);
        assertEquals("https://www.facebook.com/exampleshop", shadowOf(contact).getNextStartedActivity().getDataString());
        click(contact, R.id.button_twitter);
        assertEquals("https://twitter.com/@exampleshop", shadowOf(contact).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHelpScreenShowsItsHelp() {
        chooseGhana();
        HelpActivity help = launch(HelpActivity.class);
        // texts collects the drawer's texts in order, and the first must begin with the help
        // heading.
        assertEquals(true, texts(help.findViewById(R.id.drawer_layout)).get(0).startsWith("How to order prints"));
    }
}
