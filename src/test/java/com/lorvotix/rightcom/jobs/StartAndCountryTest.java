/*
 * Checks the first-launch slides, the country list on the slides' page 5, and where the app goes
 * after a country is picked. The first test keeps the first-launch state that the others switch
 * off through FirstLaunchChecker. After a tap, the picked country is read back from the
 * ChosenCountry singleton, and next() checks which activity was started.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.ContactUsActivity;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.ScreenSlideActivity;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.FirstLaunchChecker;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import org.junit.Test;

/** Jobs 1 and 2: the start, and choosing or changing the country. */
public class StartAndCountryTest extends AppTest {

    @Test
    public void firstStartShowsSlidesThenStoresTheChosenCountryAndShowsItsCatalogue() {
        // First launch is left on, so opening home is expected to move straight on to the slides.
        HomePageActivity home = launch(HomePageActivity.class);
        ScreenSlideActivity slides = next(home, ScreenSlideActivity.class);
        ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(pager).contains("Print your photos"));

        // Page 5 holds the country list; the later-launch test expects the pager to open there
        // directly.
        pager.setCurrentItem(5);
        ListView countries = (ListView) slides.findViewById(R.id.listViewCountries);
        waitFor("countries", () -> countries.getAdapter() != null);
        assertEquals("Ghana", countries.getAdapter().getItem(0).toString());
        // Row 1 is the second country; row 0 is Ghana, as asserted just above.
        tapRow(countries, 1);

        assertEquals(2, ChosenCountry.getInstance().getCountry().getId());
        assertEquals("KES", ChosenCountry.getInstance().getCountry().getCurrency());
        assertEquals(500, ChosenCountry.getInstance().getCountry().getMinOrder());
        assertTrue(slides.isFinishing());
        HomePageActivity kenya = next(slides, HomePageActivity.class);
        ExpandableListView categories = (ExpandableListView) kenya.findViewById(R.id.exListView);
        // Waits until the new country's categories have loaded: one category with one product.
        waitFor("categories", () -> categories.getExpandableListAdapter() != null
                && categories.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals(1, categories.getExpandableListAdapter().getGroupCount());
        assertEquals("PHOTO PRINTS", text(categories.getExpandableListAdapter().getGroupView(0, false, null, categories), R.id.textCategory));
    }

    @Test
    public void laterLaunchesOpenTheStartPageAndTheMenuChangesTheCountry() {
        // Switched off so that home opens itself instead of redirecting to the slides.
        FirstLaunchChecker.getInstance().setFirstLaunch(false);
        chooseGhana();
        HomePageActivity home = launch(HomePageActivity.class);
        home.findViewById(R.id.changeCountry).performClick();
        ScreenSlideActivity slides = next(home, ScreenSlideActivity.class);
        assertEquals(5, ((ViewPager) slides.findViewById(R.id.pager)).getCurrentItem());

        ListView countries = (ListView) slides.findViewById(R.id.listViewCountries);
        waitFor("countries", () -> countries.getAdapter() != null);
        tapRow(countries, 1);
        assertEquals(2, ChosenCountry.getInstance().getCountry().getId());
        // FLAG_ACTIVITY_CLEAR_TOP returns to a home page already on the stack and closes what lies
        // above it, instead of stacking another home page.
        assertTrue((shadowOf(slides).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        next(slides, HomePageActivity.class);
    }

    @Test
    public void theStartPageGoesOnToTheScreenThatAsked() {
        FirstLaunchChecker.getInstance().setFirstLaunch(false);
        // The intent carries a ParcelableIntent naming ContactUsActivity under
        // HomePageActivity.INTENT_NAME. After a country is picked, the slides must open that class
        // instead of home.
        ScreenSlideActivity slides = org.robolectric.Robolectric.buildActivity(ScreenSlideActivity.class,
                new android.content.Intent().putExtra(HomePageActivity.INTENT_NAME,
                        new ParcelableIntent(ContactUsActivity.class.getName(), 1))).setup().get();
        ListView countries = (ListView) slides.findViewById(R.id.listViewCountries);
        waitFor("countries", () -> countries.getAdapter() != null);
        // Row 0 is Ghana, id 1.
        tapRow(countries, 0);
        assertEquals(1, ChosenCountry.getInstance().getCountry().getId());
        next(slides, ContactUsActivity.class);
    }
}
