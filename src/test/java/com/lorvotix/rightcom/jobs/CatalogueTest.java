/*
 * Checks that the catalogue screen loads the chosen country's categories into an expandable list
 * and keeps only one category open at a time. It also checks that picking a product starts the
 * photo folder screen with the product and its category name. The list is filled asynchronously,
 * so the wait holds until the adapter reports two products in the first category and one in the
 * second.
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.SelectPhotoFolderActivity;
import com.lorvotix.rightcom.model.data.Product;
import com.printemi.app.R;

import org.junit.Test;

/** Job 3: browsing the chosen country's catalogue. */
public class CatalogueTest extends AppTest {

    @Test
    public void categoriesOpenOneAtATimeToTheirPricedProductsAndAProductOpensThePhotoFolders() {
        chooseGhana();
        HomePageActivity home = launch(HomePageActivity.class);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.exListView);
        waitFor("products", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(0) == 2
                && list.getExpandableListAdapter().getChildrenCount(1) == 1);

        // Flat positions count group rows plus the rows of open groups. With the first category
        // open, its two products sit at 1 and 2 and the second category moves to 3.
        tapRow(list, 0);
        assertTrue(list.isGroupExpanded(0));
        View product = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("13x18 print", text(product, R.id.textProduct));
        assertEquals("4 GHS/item", text(product, R.id.textPrice));

        // Opening the second category closes the first, so the flat list becomes the two groups at
        // 0 and 1 followed by the poster at 2.
        tapRow(list, 3);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));

        tapRow(list, 2);
        // The product travels as a Serializable extra and the category name as a string extra.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectPhotoFolderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A3 poster", ((Product) intent.getSerializableExtra("SELECTED_PRODUCT")).getName());
        assertEquals("Posters", intent.getStringExtra("CATEGORY_NAME"));
    }
}
