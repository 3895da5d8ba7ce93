/*
 * Drives the payment screen in Robolectric against the shop backend and checks both the screen and
 * the order the backend recorded. The @Before method leaves a signed-up user with two uploaded
 * cart photos. Each test then opens PaymentMethodActivity through payment(), which waits for the
 * list to fill, reads the offered names with methods() and taps one with choose(). The pick-up and
 * address tests first pass through DeliveryOptionActivity so a delivery choice exists; the third
 * sets the static delivery price instead. Assertions read the order back through backend.orders()
 * and check the local ImageDatabase.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.activity.DoneActivity;
import com.lorvotix.rightcom.activity.PaymentMethodActivity;
import com.lorvotix.rightcom.activity.UploadImagesActivity;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.fragment.SecretCodeDialogFragment;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.ShopBackend;

/** Job 13: paying for the cart, with the offer the balance decides, for a pick-up point or an address. */
public class PaymentTest extends AppTest {

    /**
     * Both signUp and backend.setBalance find the user by this address, and setBalance
     * dereferences users.get(email) directly, so it throws if signUp has not run first.
     */
    private static final String EMAIL = "esi@mail.example";

    /**
     * Runs before every test, so each starts with two photos already uploaded; the backend's
     * order() refuses any item id that was not uploaded.
     */
    @Before
    public void uploadedCart() throws IOException {
        chooseGhana();
        signUp(EMAIL, "pw");
        cartPhoto("first.jpg", 2, 800, 600);
        cartPhoto("second.jpg", 2, 800, 600);
        uploadCart();
    }

    /**
     * The method list fills asynchronously and the adapter stays null until then; methods() would
     * throw a NullPointerException if called earlier.
     */
    private static PaymentMethodActivity payment() {
        PaymentMethodActivity pay = launch(PaymentMethodActivity.class);
        ListView methods = (ListView) pay.findViewById(R.id.payment_activity_listView);
        waitFor("the payment methods", () -> methods.getAdapter() != null);
        return pay;
    }

    /**
     * Names come back in adapter order, so the list comparisons below check order as well as
     * content.
     */
    private static List<String> methods(PaymentMethodActivity pay) {
        ListView list = (ListView) pay.findViewById(R.id.payment_activity_listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((PaymentMethodActivity.PaymentMethod) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void choose(PaymentMethodActivity pay, int position) {
        tapRow((ListView) pay.findViewById(R.id.payment_activity_listView), position);
    }

    @Test
    public void thePickUpOrderIsSentForCashItsSecretShowsAndCopiesAndTheCartEmpties() {
        DeliveryOptionActivity delivery = launch(DeliveryOptionActivity.class);
        ListView points = (ListView) delivery.findViewById(R.id.listViewPickUp);
        // Waits for exactly two points so that tapRow does not run against a partly filled list.
        waitFor("the pick-up points", () -> points.getAdapter() != null && points.getAdapter().getCount() == 2);
        tapRow(points, 0);
        next(delivery, UploadImagesActivity.class);

        PaymentMethodActivity pay = payment();
        // 4 is the two photos at 2 each. No delivery cost is added for a pick-up point, which
        // matches the backend's order(), since it adds an area's deliveryCost only on the address
        // path.
        assertEquals("Order total:  4 GHS", text(pay, R.id.priceTotal));
        assertEquals(List.of("Cash", "Mobile money"), methods(pay));
        choose(pay, 0);
        // The dialog fragment appears once placing the order has finished, so its arrival signals
        // that the backend call has returned.
        waitFor("the order", () -> pay.getSupportFragmentManager().getFragments() != null
                && pay.getSupportFragmentManager().getFragments().size() > 0);

        ShopBackend.Order order = backend.orders().get(0);
        assertEquals(1001, order.deliveryId);
        // 5 is neither the backend's credits code (2) nor its mixed code (3), so order() leaves
        // the order unpaid and the balance untouched.
        assertEquals(5, order.paymentType);
        assertEquals("4", order.price);
        // The backend fills address only on its address path, so a pick-up order keeps it null.
        assertNull(order.address);
        assertEquals(0, new ImageDatabase().getDataFromDatabase(pay).size());

        SecretCodeDialogFragment secret = (SecretCodeDialogFragment) pay.getSupportFragmentManager().getFragments().get(0);
        assertEquals(order.secret, text(secret.getDialog().findViewById(R.id.textViewSecret), R.id.textViewSecret));
        secret.getDialog().findViewById(R.id.textViewSecret).performClick();
        ClipboardManager clipboard = (ClipboardManager) pay.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order.secret, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        secret.getDialog().findViewById(R.id.btnOk).performClick();
        // Runs the main looper's queued work so that whatever the OK button posted has happened
        // before next() looks for the started DoneActivity.
        shadowOf(Looper.getMainLooper()).idle();
        next(pay, DoneActivity.class);
    }

    @Test
    public void theAddressOrderPaidWithCreditsAddsTheDeliveryAndGoesStraightToDone() {
        backend.setBalance(EMAIL, 100);
        DeliveryOptionActivity delivery = launch(DeliveryOptionActivity.class);
        ((android.widget.EditText) delivery.findViewById(R.id.etPhoneNumber)).setText("+233 24 123 4567");
        ((android.widget.EditText) delivery.findViewById(R.id.etAdress1)).setText("5 Ring Road");
        // The area spinner is expected to fill only after this first press; the second press below
        // then submits the address.
        click(delivery, R.id.btnNextDeliveryUserAdress);
        android.widget.Spinner areas = (android.widget.Spinner) delivery.findViewById(R.id.locationAddress).findViewById(R.id.spinnerArea);
        waitFor("the areas", () -> areas.getAdapter() != null && areas.getAdapter().getCount() == 2);
        // Lets queued main-thread work, such as the spinner's selection callback, run before the
        // second press.
        shadowOf(Looper.getMainLooper()).idle();
        click(delivery, R.id.btnNextDeliveryUserAdress);
        // The next screen starts only after the delivery cost comes back; the backend's
        // getDeliveryCost answers with the area's deliveryCost.
        waitFor("the delivery cost", () -> shadowOf(delivery).peekNextStartedActivity() != null);
        assertEquals(UploadImagesActivity.class.getName(), shadowOf(delivery).getNextStartedActivity().getComponent().getClassName());

        PaymentMethodActivity pay = payment();
        // 9 is the cart's 4 plus a delivery cost of 5. The backend's order() works out the same
        // sum and stores it as price.
        assertEquals("Order total:  9 GHS", text(pay, R.id.priceTotal));
        assertEquals(List.of("Credits"), methods(pay));
        choose(pay, 0);
        waitFor("the done screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
        next(pay, DoneActivity.class);

        ShopBackend.Order order = backend.orders().get(0);
        assertEquals("9", order.price);
        assertEquals("5 Ring Road", order.address.get("address"));
        assertEquals("+233 24 123 4567", order.address.get("phone"));
        // The backend sets deliveryId only for pick-up paths, so an address order keeps the int
        // default 0.
        assertEquals(0, order.deliveryId);
        assertEquals(ShopBackend.STATUS_PAID, order.payment_status);
        // The credits branch of the backend's order() takes the price off the balance: 100 − 9 =
        // 91.
        assertEquals(91, backend.user(EMAIL).balance);
        assertEquals(0, new ImageDatabase().getDataFromDatabase(pay).size());
    }

    @Test
    public void aBalanceBelowTheTotalOffersMixedPaymentOnly() {
        backend.setBalance(EMAIL, 3);
        // deliveryPrice is static. Setting it to 0 keeps the total at the cart's 4, because this
        // test never visits the delivery screen.
        DeliveryOptionActivity.deliveryPrice = 0;
        PaymentMethodActivity pay = payment();
        assertEquals(List.of("Credits and cash"), methods(pay));
        backend.setBalance(EMAIL, 4);
        // A fresh launch is needed to pick up the new balance. At exactly 4, credits alone are
        // offered, so a balance equal to the total counts as enough.
        assertEquals(List.of("Credits"), methods(payment()));
    }
}
