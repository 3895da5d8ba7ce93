/*
 * Builds an order and payment history through the app's own data manager, then checks that the
 * history screen lists both newest first and shows their fields. It also checks that a tap on a
 * row copies its secret to the clipboard. The orders page is read first; the payments page only
 * exists after the pager moves to it, so its list is looked up after idling. Backend lists are in
 * creation order, which is why index 1 is the top row.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.OrdersInformationActivity;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.data.Order;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.requests.SendOrderDeliveryPointRequest;
import com.lorvotix.rightcom.server.requests.SendPaymentRequest;
import com.lorvotix.rightcom.server.responses.SendPaymentResponse;
import com.printemi.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import backend.ShopBackend;

/** Job 16: the orders and payments history. */
public class HistoryTest extends AppTest {

    /**
     * Sends an order for everything in the cart with the given payment value and blocks until the
     * callback hands back the created order. The AtomicReference gives the callback lambda
     * somewhere to store the result.
     */
    private static void order(int payment) {
        AtomicReference<Order> order = new AtomicReference<>();
        RightComApplication.getDataManager().sendOrder(new SendOrderDeliveryPointRequest(UserAuthorization.getInstance().getUserId(),
                new ImageDatabase().getDataFromDatabase(RuntimeEnvironment.getApplication()), payment, 1, 1001), order::set);
        waitFor("the order", () -> order.get() != null);
    }

    /**
     * Sends a payment for the given sum and blocks, in the same way, until the response arrives.
     */
    private static void payment(String sum) {
        AtomicReference<SendPaymentResponse> payment = new AtomicReference<>();
        RightComApplication.getDataManager().sendPayment(new SendPaymentRequest(UserAuthorization.getInstance().getUserId(), sum, 1), payment::set);
        waitFor("the payment", () -> payment.get() != null);
    }

    @Test
    public void ordersAndPaymentsAreListedNewestFirstAndATapCopiesTheSecret() throws IOException {
        chooseGhana();
        signUp("efua@mail.example", "pw");
        cartPhoto("first.jpg", 2, 800, 600);
        uploadCart();
        order(5);
        order(4);
        payment("55");
        payment("115");
        // Only the first payment, 55 GHS, is marked paid; the 115 GHS one stays unpaid.
        backend.markPaymentPaid(backend.payments().get(0).id);

        OrdersInformationActivity history = launch(OrdersInformationActivity.class);
        assertEquals("Orders", history.getSupportActionBar().getTabAt(0).getText());
        ListView orders = (ListView) history.findViewById(R.id.ordersListView);
        waitFor("the orders", () -> orders.getAdapter() != null);
        layOut(orders);
        // The second order created is the newest, so it sits in the top row.
        ShopBackend.Order newest = backend.orders().get(1);
        assertEquals(newest.secret, text(orders.getChildAt(0), R.id.textSecret));
        // The date is the server's created_at string with " GMT" appended.
        assertEquals(newest.created_at + " GMT", text(orders.getChildAt(0), R.id.textDate));
        assertEquals("Pending", text(orders.getChildAt(0), R.id.textStatus));
        assertEquals("Unpaid", text(orders.getChildAt(0), R.id.textPaymentStatus));
        assertEquals("2 GHS", text(orders.getChildAt(0), R.id.textPrice));
        // Tapping the second row copies the older order's secret.
        tapRow(orders, 1);
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(backend.orders().get(0).secret, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((ViewPager) history.findViewById(R.id.pagerOrders)).setCurrentItem(1);
        // Moving the pager creates the payments page, and idling runs that before its list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView payments = (ListView) history.findViewById(R.id.paymentsListView);
        waitFor("the payments", () -> payments.getAdapter() != null);
        layOut(payments);
        // 115 GHS, sent last, comes first and unpaid; 55 GHS follows and is paid.
        assertEquals("115 GHS", text(payments.getChildAt(0), R.id.textPrice));
        assertEquals("Unpaid", text(payments.getChildAt(0), R.id.textStatus));
        assertEquals("55 GHS", text(payments.getChildAt(1), R.id.textPrice));
        assertEquals("Paid", text(payments.getChildAt(1), R.id.textStatus));
        // Tapping the top payment copies the secret of the payment created second.
        tapRow(payments, 0);
        assertEquals(backend.payments().get(1).secret, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
