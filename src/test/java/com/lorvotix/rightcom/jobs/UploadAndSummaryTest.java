/*
 * Tests the upload screen and the summary, using a two-row cart built in fillCart(): the first
 * photo at 2 with its count raised to 2, and the second at 4 with count 1. The upload tests read
 * back what the backend stored through backend.uploads(), keyed by the server id the app wrote
 * into each ImageDatabase row. They also check that Next works only once every upload has
 * succeeded. The summary test sets the static delivery price and checks the totals, and where
 * Order leads with and without a signed-in user.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.AuthorizationActivity;
import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.PaymentMethodActivity;
import com.lorvotix.rightcom.activity.SummaryActivity;
import com.lorvotix.rightcom.activity.UploadImagesActivity;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import backend.ShopBackend;

/** Jobs 10 and 11: uploading the cart's photos and the order summary. */
public class UploadAndSummaryTest extends AppTest {

    @Before
    public void fillCart() throws IOException {
        chooseGhana();
        cartPhoto("first.jpg", 2, 800, 600);
        cartPhoto("second.jpg", 4, 600, 400);
        ImageDatabase db = new ImageDatabase();
        // Raises the first row's count from 1 to 2; the summary's 3 prints and 8 GHS below depend
        // on this.
        db.increaseImageCount(RuntimeEnvironment.getApplication(), db.getDataFromDatabase(RuntimeEnvironment.getApplication()).get(0).getId());
    }

    @Test
    public void everyPhotoIsPostedWithItsProductAndCountAndItsServerIdIsStored() {
        UploadImagesActivity upload = uploadCart();
        // Counts cart rows, not prints: two rows, even though the first has count 2.
        assertEquals(" of 2", text(upload, R.id.totalCountImages));
        GridView grid = (GridView) upload.findViewById(R.id.gridViewImages);
        layOut(grid);
        waitFor("the status", () -> text(grid.getChildAt(1), R.id.textViewUploadStatus).equals("Uploaded"));

        List<DatabaseProductTableElement> cart = new ImageDatabase().getDataFromDatabase(upload);
        for (DatabaseProductTableElement row : cart) {
            // getServerCartId holds the orderItemId the backend returned for that upload, which is
            // the key of its uploads map.
            ShopBackend.Upload stored = backend.uploads().get(row.getServerCartId());
            assertEquals(101, stored.productId);
            assertEquals(row.getCount(), stored.count);
            // The backend cuts the image part out of the multipart body byte for byte, so its
            // length must equal the file's.
            assertEquals(new File(row.getPath()).length(), stored.image.length);
        }
        // The count raised in fillCart() must stay in the local row as well as travel with the
        // upload.
        assertEquals(2, cart.get(0).getCount());
    }

    @Test
    public void nextDoesNothingBeforeEveryPhotoIsUp() {
        // Only create() runs, so the press below comes before any upload has been confirmed.
        UploadImagesActivity upload = Robolectric.buildActivity(UploadImagesActivity.class).create().get();
        click(upload, R.id.btnNextDeliveryUserAdress);
        assertNull(shadowOf(upload).getNextStartedActivity());
        waitFor("the uploads", () -> text(upload, R.id.uploaded).equals("2"));
        click(upload, R.id.btnNextDeliveryUserAdress);
        next(upload, SummaryActivity.class);
    }

    @Test
    public void aRefusedUploadIsReportedAndNextStaysShut() throws IOException {
        File third = photo(RuntimeEnvironment.getApplication().getCacheDir(), "third.jpg", 600, 400, 0);
        // The test expects the backend to refuse this row: its orderItem looks up the product id
        // and answers 404 when no catalogue product has it.
        new ImageDatabase().insertImageToDatabase(RuntimeEnvironment.getApplication(), third.getPath(), "Photo prints", 999, "Unknown print", 1, 0);
        UploadImagesActivity upload = launch(UploadImagesActivity.class);
        waitFor("the failure", () -> "A photo could not be uploaded. Go back and try again.".equals(lastToast()));
        // One refusal does not stop the other two uploads.
        waitFor("the other uploads", () -> text(upload, R.id.uploaded).equals("2"));
        assertEquals(" of 3", text(upload, R.id.totalCountImages));
        click(upload, R.id.btnNextDeliveryUserAdress);
        assertNull(shadowOf(upload).getNextStartedActivity());
    }

    @Test
    public void theSummaryAddsTheDeliveryAndOrdersThroughSignInWhenSignedOut() {
        DeliveryOptionActivity.deliveryPrice = 5;
        SummaryActivity summary = launch(SummaryActivity.class);
        // 3 prints = 2 + 1. The 8 GHS is 2 × 2 + 4 × 1, and the total adds the delivery of 5 to
        // reach 13.
        assertEquals("3", text(summary, R.id.totalPrint));
        assertEquals("8 GHS", text(summary, R.id.totalPrice));
        assertEquals("5 GHS", text(summary, R.id.delivery));
        assertEquals("Total:  13 GHS", text(summary, R.id.priceTotal));

        click(summary, R.id.buttonOrder);
        Intent intent = shadowOf(summary).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), intent.getComponent().getClassName());
        // When signed out, Order goes to sign-in and passes PaymentMethodActivity along so that
        // sign-in can continue there.
        assertEquals(PaymentMethodActivity.class.getName(), ((ParcelableIntent) intent.getParcelableExtra(HomePageActivity.INTENT_NAME)).className);

        // With a user id set, the same press goes straight to payment.
        UserAuthorization.getInstance().setUserId(3);
        click(summary, R.id.buttonOrder);
        assertEquals(PaymentMethodActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }
}
