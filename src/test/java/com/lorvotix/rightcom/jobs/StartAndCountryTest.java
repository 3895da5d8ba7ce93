package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.ScreenSlideActivity;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.printemi.app.R;

import org.junit.Test;

public class StartAndCountryTest extends AppTest {

    @Test
    public void firstStartShowsSlidesThenStoresTheChosenCountryAndShowsItsCatalogue() {
        HomePageActivity home = launch(HomePageActivity.class);
        ScreenSlideActivity slides = next(home, ScreenSlideActivity.class);
        ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(pager).contains("Print your photos"));

        pager.setCurrentItem(5);
        ListView countries = (ListView) slides.findViewById(R.id.listViewCountries);
        waitFor("countries", () -> countries.getAdapter() != null);
        assertEquals("Ghana", countries.getAdapter().getItem(0).toString());
        tapRow(countries, 1);

        assertEquals(2, ChosenCountry.getInstance().getCountry().getId());
        assertEquals("KES", ChosenCountry.getInstance().getCountry().getCurrency());
        assertTrue(slides.isFinishing());
        HomePageActivity kenya = next(slides, HomePageActivity.class);
        ExpandableListView categories = (ExpandableListView) kenya.findViewById(R.id.exListView);
        waitFor("categories", () -> categories.getExpandableListAdapter() != null
                && categories.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("PHOTO PRINTS", text(categories.getExpandableListAdapter().getGroupView(0, false, null, categories), R.id.textCategory));
    }
}
