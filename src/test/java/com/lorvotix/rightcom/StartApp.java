/*
 * A single test that works as a launcher. It can first fetch the backend's countries and store the
 * one matching start.country. It then starts the activity named by the package's launch intent,
 * and follows one started intent if that activity opened another at once. After three seconds of
 * running, it prints the visible texts and draws the decor view into a PNG.
 */
package com.lorvotix.rightcom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.server.requests.CountriesRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's start command (see README): with the stand-ins of stubs/ running, it launches the
 * manifest's launcher activity, follows the screen that one opens at once, prints the texts the
 * screen shows and saves a screenshot to target/start-screen.png. -Dstart.country=ID stores that
 * country of the backend first, as a later launch would find it.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String countryId = System.getProperty("start.country");
        if (countryId != null) {
            AtomicReference<ArrayList<Country>> countries = new AtomicReference<>();
            RightComApplication.getDataManager().getCountries(new CountriesRequest(), countries::set);
            waitFor("countries", () -> countries.get() != null);
            for (Country country : countries.get()) {
                // parseInt runs for each country and throws NumberFormatException on a non-numeric
                // property; if no id matches, no country is stored.
                if (country.getId() == Integer.parseInt(countryId)) {
                    ChosenCountry.getInstance().setCountry(country);
                }
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry rather than being named here, so the
        // test follows whatever the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Only the first started intent is followed; no further hop is taken.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        if (opened != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        }
        long until = System.currentTimeMillis() + 3000;
        // Here waitFor acts as a timed pump: the condition becomes true after three real seconds,
        // and meanwhile the main looper keeps running posted work such as server answers.
        waitFor("the screen to settle", () -> System.currentTimeMillis() > until);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's size, and createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // folder is missing.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
