/*
 * Drives the delivery screen's two routes, a typed address with a city and area or a pick-up
 * point, each ending on the upload screen. Every test has a cart of two photos at 60 each and a
 * stored contact that pre-fills the form. The chosen city, area, delivery price and pick-up id
 * land in static fields of the activity and the pick-up fragment, which the tests read after the
 * upload screen starts. The city and area lists load asynchronously, so the helpers poll the
 * spinner adapters.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.activity.UploadImagesActivity;
import com.lorvotix.rightcom.fragment.DeliveryPickUpFragment;
import com.lorvotix.rightcom.fragment.LocationPickerFragment;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.data.UserContact;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserContactDataStorage;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

/** Jobs 8 and 9: delivery to an address and to a pick-up point. */
public class DeliveryTest extends AppTest {

    @Before
    public void fillCart() throws IOException {
        cartPhoto("first.jpg", 60, 800, 600);
        cartPhoto("second.jpg", 60, 800, 600);
        UserContactDataStorage.getInstance().setUserContactData(new UserContact("Ama", "0241234567", "5 Ring Road", "Gate 2"));
    }

    /**
     * The address and pick-up sections each hold a location picker with its own spinners, so the
     * picker's view is found first and then the spinner inside it.
     */
    private static Spinner spinner(DeliveryOptionActivity screen, int picker, int spinner) {
        return (Spinner) screen.findViewById(picker).findViewById(spinner);
    }

    /**
     * Polls until the spinner has an adapter holding the expected count; zero is a valid count for
     * a city with no areas.
     */
    private static void waitForItems(String what, Spinner spinner, int count) {
        waitFor(what, () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
    }

    /** Picks the city at the position and waits until its areas are listed. */
    private static void chooseCity(Spinner cities, int position, String what, Spinner areas, int count) {
        // Idling lets the city selection callback run and request that city's areas.
        cities.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        waitForItems(what, areas, count);
        // A second idle runs callbacks posted once the areas arrive, so the chosen area is current
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAddressFormNeedsAPhoneAndACityWithAnAreaThenFetchesTheDeliveryCost() {
        // Totals are shown in the chosen country's currency: 2 photos at 60 each give " 120 KES ".
        ChosenCountry.getInstance().setCountry(new Country(2, "Kenya", "KES", 500));
        DeliveryOptionActivity screen = launch(DeliveryOptionActivity.class);
        ListView pickUp = (ListView) screen.findViewById(R.id.listViewPickUp);
        EditText phone = (EditText) screen.findViewById(R.id.etPhoneNumber);
        assertEquals("Total Price for 2 pictures", text(screen.findViewById(R.id.deliveryAddress), R.id.totalPriceFor));
        assertEquals(" 120 KES ", text(screen.findViewById(R.id.deliveryAddress), R.id.Price));
        assertEquals("Ama", text(screen, R.id.etName));
        assertEquals("0241234567", phone.getText().toString());

        // An empty phone is refused, and so is one equal to the phone field's placeholder string.
        phone.setText("");
        click(screen, R.id.btnNextDeliveryUserAdress);
        assertEquals("Put your phone number!", lastToast());
        phone.setText(screen.getString(R.string.phone_number));
        click(screen, R.id.btnNextDeliveryUserAdress);
        assertEquals("Put your phone number!", lastToast());
        phone.setText("0700111222");
        ((EditText) screen.findViewById(R.id.etAdress1)).setText("Moi Avenue 1");
        // Phone and address are written back to the contact store on this press, even though no
        // city is chosen yet.
        click(screen, R.id.btnNextDeliveryUserAdress);
        assertEquals("Next", text(screen, R.id.btnNextDeliveryUserAdress));
        assertEquals("0700111222", UserContactDataStorage.getInstance().getUserContactData().getPhoneNumber());
        assertEquals("Moi Avenue 1", UserContactDataStorage.getInstance().getUserContactData().getAddress());

        // Mombasa, listed first, has no delivery areas.
        Spinner cities = spinner(screen, R.id.locationAddress, R.id.spinnerCity);
        Spinner areas = spinner(screen, R.id.locationAddress, R.id.spinnerArea);
        waitForItems("cities", cities, 2);
        waitForItems("Mombasa's areas", areas, 0);
        // With no area chosen the press only shows a toast and starts nothing.
        click(screen, R.id.btnNextDeliveryUserAdress);
        assertEquals("Choose City and Area", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        chooseCity(cities, 1, "Nairobi's areas", areas, 1);
        // Back to Mombasa, which has no areas: Nairobi's area no longer counts.
        LocationPickerFragment picker = (LocationPickerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.locationAddress);
        // Nairobi's single area is selected on its own, giving area 211.
        assertEquals(211, picker.getChozenArea());
        chooseCity(cities, 0, "Mombasa's areas", areas, 0);
        assertEquals(0, picker.getChozenArea());
        chooseCity(cities, 1, "Nairobi's areas", areas, 1);
        click(screen, R.id.btnNextDeliveryUserAdress);
        waitFor("the upload screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        next(screen, UploadImagesActivity.class);
        // Address delivery fetches a price of 150 and records Nairobi's ids, 21 and 211. The
        // pick-up id stays 0 and the pick-up list stays empty.
        assertEquals(150, DeliveryOptionActivity.deliveryPrice);
        assertEquals(21, DeliveryOptionActivity.chozenCity);
        assertEquals(211, DeliveryOptionActivity.chozenArea);
        assertEquals(0, DeliveryPickUpFragment.getDeliveryId());
        assertEquals(0, pickUp.getAdapter().getCount());
    }

    @Test
    public void pickUpPointsFollowTheCityAndAreaAndATapGoesOnToTheUpload() {
        chooseGhana();
        DeliveryOptionActivity screen = launch(DeliveryOptionActivity.class);
        ListView points = (ListView) screen.findViewById(R.id.listViewPickUp);
        Spinner areas = spinner(screen, R.id.locationPickUp, R.id.spinnerArea);
        // Ghana's pick-up section opens on Accra, whose first area has two points; each row joins
        // the address parts and the notes.
        waitForItems("Accra's areas", areas, 2);
        waitFor("Osu's points", () -> points.getAdapter() != null && points.getAdapter().getCount() == 2);
        layOut(points);
        assertEquals("12 Oxford Street Osu Accra", text(points.getChildAt(0), R.id.textViewAddressLine));
        assertEquals("Osu shop Open 9 to 18", text(points.getChildAt(0), R.id.textViewNote));
        assertEquals("Ask at the desk", text(points.getChildAt(1), R.id.textViewNote));

        // The second area has one point. Tapping it records its id 1003 with city 11, area 112 and
        // a delivery price of 0.
        areas.setSelection(1);
        waitFor("Labone's points", () -> points.getAdapter().getCount() == 1);
        tapRow(points, 0);
        next(screen, UploadImagesActivity.class);
        assertEquals(1003, DeliveryPickUpFragment.getDeliveryId());
        assertEquals(11, DeliveryOptionActivity.chozenCity);
        assertEquals(112, DeliveryOptionActivity.chozenArea);
        assertEquals(0, DeliveryOptionActivity.deliveryPrice);
    }
}
