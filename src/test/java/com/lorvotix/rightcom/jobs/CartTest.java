/*
 * Drives the cart screen and its image database through a cart of two photos that every test
 * starts from. The tests check totals, the minimum-order switch, the order confirmation dialog,
 * photo rotation and the database's count rules. The setup selects Ghana, stores two photos and
 * launches the cart. The helpers then lay out the list before reading a row and idle the main
 * looper after each tap, so posted updates have landed before the assertions. Database checks read
 * a fresh ImageDatabase, so they see what the screen stored rather than what it shows.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.CartActivity;
import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.fragment.CartButtonNextFragment;
import com.lorvotix.rightcom.fragment.CartMinOrderFragment;
import com.lorvotix.rightcom.fragment.ConfirmOrderFragmentDialog;
import com.lorvotix.rightcom.fragment.ImageEditFragmentDialog;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** Jobs 6 and 7: the cart and the order confirmation. */
public class CartTest extends AppTest {

    /**
     * The first photo's file, kept so the rotation test can read its timestamp and decoded size
     * and the database test can match its path.
     */
    private File first;
    private CartActivity cart;
    private ListView rows;

    @Before
    public void fillCart() throws IOException {
        chooseGhana();
        // Two rows of one copy each. The totals below show that a copy of the first costs 2 GHS
        // and of the second 4 GHS, so the cart opens at 1×2 + 1×4 = 6 GHS.
        first = cartPhoto("first.jpg", 2, 800, 600);
        cartPhoto("second.jpg", 4, 600, 400);
        cart = launch(CartActivity.class);
        rows = (ListView) cart.findViewById(R.id.listViewCart);
    }

    /**
     * A ListView only has child views after a layout pass, so the list is laid out before every
     * read of a row.
     */
    private View row(int position) {
        layOut(rows);
        return rows.getChildAt(position);
    }

    /**
     * Clicks a button inside a row and then runs the main looper's queue, so the adapter refresh
     * and any fragment swap finish before the caller asserts.
     */
    private void tap(int position, int button) {
        row(position).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment in the minimum-order slot is either the notice or the Next button, so its type
     * tells which state the cart is in.
     */
    private Fragment bottom() {
        return cart.getSupportFragmentManager().findFragmentById(R.id.minOrderFragment);
    }

    @Test
    public void countsChangeTheTotalAndTheMinimumOrderDecidesBetweenNoticeAndNext() {
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Photo prints", text(row(0), R.id.textViewCategory));
        assertEquals("10x15 print", text(row(0), R.id.textViewProduct));
        assertEquals("Total Price for 2 pictures", text(cart, R.id.totalPriceFor));
        assertEquals(" 6 GHS ", text(cart, R.id.Price));
        assertTrue(bottom() instanceof CartMinOrderFragment);
        assertEquals("20 GHS", text(cart, R.id.minOrderSum));

        // Minus on a row already at one leaves it at one, so the count stays "1" and the total
        // does not drop.
        tap(0, R.id.imageButtonMinus);
        assertEquals("1", text(row(0), R.id.textViewCount));
        // Six plus taps raise row 0 to 7 copies: 7×2 + 4 = 18 GHS, still under the 20 GHS minimum.
        for (int i = 0; i < 6; i++) {
            tap(0, R.id.imageButtonPlus);
        }
        assertEquals(" 18 GHS ", text(cart, R.id.Price));
        assertTrue(bottom() instanceof CartMinOrderFragment);
        // The eighth copy makes 8×2 + 4 = 20 GHS, exactly the minimum, which is enough to swap the
        // notice for the Next button. The new count is also written to the database.
        tap(0, R.id.imageButtonPlus);
        assertEquals("8", text(row(0), R.id.textViewCount));
        assertEquals("Total Price for 9 pictures", text(cart, R.id.totalPriceFor));
        assertEquals(" 20 GHS ", text(cart, R.id.Price));
        assertTrue(bottom() instanceof CartButtonNextFragment);
        assertEquals(8, new ImageDatabase().getDataFromDatabase(cart).get(0).getCount());
        // Dropping back to 7 copies returns the total to 18 GHS and brings the notice back.
        tap(0, R.id.imageButtonMinus);
        assertTrue(bottom() instanceof CartMinOrderFragment);
        assertEquals(7, new ImageDatabase().getDataFromDatabase(cart).get(0).getCount());

        // Deleting the second row removes it from the list and from the database, leaving 7×2 = 14
        // GHS.
        tap(1, R.id.imageButtonDelete);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, new ImageDatabase().getDataFromDatabase(cart).size());
        assertEquals(" 14 GHS ", text(cart, R.id.Price));
    }

    @Test
    public void nextConfirmsTheOrderWhichChangesOrGoesOnToDelivery() {
        // Seven taps make 8 copies and 20 GHS, enough for the Next button to be shown.
        for (int i = 0; i < 7; i++) {
            tap(0, R.id.imageButtonPlus);
        }
        click(cart, R.id.buttonCartNext);
        DialogFragment confirm = (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag("confirm_order");
        assertTrue(confirm instanceof ConfirmOrderFragmentDialog);
        // The dialog's grid lists each photo with its count, 8 and 1 here.
        GridView photos = (GridView) confirm.getView().findViewById(R.id.gridViewImages);
        layOut(photos);
        assertEquals("x 8", text(photos.getChildAt(0), R.id.textViewConfirm));
        assertEquals("x 1", text(photos.getChildAt(1), R.id.textViewConfirm));
        assertEquals("10x15 print", text(photos.getChildAt(0), R.id.textViewProduct));

        // Changing the order closes the dialog and starts nothing, leaving the cart open.
        confirm.getView().findViewById(R.id.button_change_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cart.getSupportFragmentManager().findFragmentByTag("confirm_order"));
        assertNull(shadowOf(cart).getNextStartedActivity());

        // A second Next opens a new dialog, and only its done button goes on to delivery.
        click(cart, R.id.buttonCartNext);
        confirm = (DialogFragment) cart.getSupportFragmentManager().findFragmentByTag("confirm_order");
        confirm.getView().findViewById(R.id.button_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeliveryOptionActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the edit dialog by tapping row 0's thumbnail, presses rotate the given number of times
     * and confirms. The dialog is returned so the caller can check that it was dismissed.
     */
    private ImageEditFragmentDialog rotate(int turns) {
        tap(0, R.id.imageViewFromDatabase);
        ImageEditFragmentDialog edit = (ImageEditFragmentDialog) cart.getSupportFragmentManager().findFragmentByTag("");
        for (int i = 0; i < turns; i++) {
            edit.getView().findViewById(R.id.imageButtonRotate).performClick();
        }
        edit.getView().findViewById(R.id.button_done).performClick();
        return edit;
    }

    @Test
    public void rotatingSavesTheTurnedPhotoOverItsFileAndAFullTurnSavesNothing() {
        // Four quarter turns bring the photo back to where it started, so nothing is written and
        // the file's modification time is unchanged.
        long before = first.lastModified();
        ImageEditFragmentDialog edit = rotate(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isAdded());
        assertEquals(before, first.lastModified());

        // One quarter turn is saved over the file off the main thread, so the test polls until the
        // decoded bounds read 600×800: the 800×600 photo with width and height swapped.
        // inJustDecodeBounds reads only the size, not the pixels.
        rotate(1);
        waitFor("the rotated photo", () -> {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(first.getPath(), size);
            return size.outWidth == 600 && size.outHeight == 800;
        });
    }

    @Test
    public void theDatabaseCountsUpAndDeletesARowReducedToZero() {
        Context context = RuntimeEnvironment.getApplication();
        ImageDatabase db = new ImageDatabase();
        // Row 1 is the second photo, stored with a count of one; increase and reduce each return
        // the new count.
        int id = db.getDataFromDatabase(context).get(1).getId();
        assertEquals(2, db.increaseImageCount(context, id));
        assertEquals(1, db.reduceImageCount(context, id));
        assertEquals(1, db.getTableElementFromDatabase(context, id).getCount());
        // Reducing to zero deletes the row rather than keeping it at zero, so only the first photo
        // remains.
        assertEquals(0, db.reduceImageCount(context, id));
        assertEquals(1, db.getDataFromDatabase(context).size());
        assertEquals(first.getPath(), db.getDataFromDatabase(context).get(0).getPath());
    }
}
