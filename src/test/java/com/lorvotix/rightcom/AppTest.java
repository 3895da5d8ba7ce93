/*
 * Base class for Robolectric tests. Before each test it connects to the shared ShopBackend on the
 * port given by the system property, resets it, and registers MediaStoreStub as the provider for
 * the media authority. The static helpers drive the app as a user would: launch and next start
 * activities, click and tapRow act on views and then drain the main looper, and text, texts and
 * lastToast read back what is shown. waitFor pumps the looper until a condition holds.
 */
package com.lorvotix.rightcom;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvotix.rightcom.activity.UploadImagesActivity;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.requests.SignUpRequest;
import com.lorvotix.rightcom.server.responses.SignUpResponse;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;
import media.MediaStoreStub;

/**
 * Runs the app in Robolectric against the stand-ins of stubs/: the backend on the port the build
 * sets, and the media library answering from a folder the test fills.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * The fixed country that chooseGhana stores; its values go to the Country constructor as they
     * stand.
     */
    public static final Country GHANA = new Country(1, "Ghana", "GHS", 20);

    protected ShopBackend backend;

    @Before
    public void startStandIns() throws IOException {
        // One backend instance is shared across tests, and reset is called before each one.
        backend = ShopBackend.shared(Integer.getInteger("rightcom.stubPort"));
        backend.reset();
        // Registers the provider under the authority "media" for this test's run.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
    }

    /** Idles the main looper until the condition holds, as Volley's answers arrive there. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // After 15 real seconds the test fails with a message naming what it was waiting for.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out waiting for " + what);
            }
            // Each round first runs main-looper tasks due within 50 ms of simulated time, then
            // sleeps 20 ms of real time so that background network threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs any tasks still queued when the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        // setup drives the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        // The recorded intent is passed on, so the extras the app set reach the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A JPEG photo of the given size, one colour, with the given time as its last change. */
    public static File photo(File dir, String name, int width, int height, long modified) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The time is in milliseconds since the epoch; cartPhoto passes 0.
        file.setLastModified(modified);
        return file;
    }

    /** A cart row for a photo of the given size, stored as the crop step stores it. */
    public static File cartPhoto(String name, int price, int width, int height) throws IOException {
        // The file goes into the app's cache folder and is inserted with a fixed category, product
        // id 101, product name and the last argument 0, all passed as they stand.
        File file = photo(RuntimeEnvironment.getApplication().getCacheDir(), name, width, height, 0);
        new ImageDatabase().insertImageToDatabase(RuntimeEnvironment.getApplication(), file.getPath(), "Photo prints", 101,
                "10x15 print", price, 0);
        return file;
    }

    /** Registers through the app's data manager and stores the user id, as a sign-up does. */
    public static int signUp(String email, String password) {
        AtomicReference<SignUpResponse> response = new AtomicReference<>();
        // response::set serves as the result listener, and waitFor pumps the looper until the
        // answer lands.
        RightComApplication.getDataManager().signUp(new SignUpRequest(email, password), response::set);
        waitFor("the sign-up", () -> response.get() != null);
        // Storing the id in UserAuthorization is what makes later screens see a signed-in user.
        UserAuthorization.getInstance().setUserId(response.get().getUserId());
        return response.get().getUserId();
    }

    /** Runs the upload screen until every cart photo is up. */
    public static UploadImagesActivity uploadCart() {
        UploadImagesActivity upload = launch(UploadImagesActivity.class);
        String total = text(upload, R.id.totalCountImages);
        // The total label is read once, at launch. The wait ends when the uploaded text, with " of
        // " in front, equals it: a total of " of 3" matches an uploaded text of "3".
        waitFor("the uploads", () -> (" of " + text(upload, R.id.uploaded)).equals(total));
        return upload;
    }

    public static void chooseGhana() {
        ChosenCountry.getInstance().setCountry(GHANA);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper before the test checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and taps the row at the position. */
    public static void tapRow(AdapterView<?> list, int position) {
        // Without a layout pass the list has no child views to click.
        layOut(list);
        // getChildAt takes an index among the visible rows, so row 5 with row 3 at the top is
        // child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void layOut(View view) {
        // Both dimensions are measured as exact, fixing the tree at 1080×1920.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text a view tree shows, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
