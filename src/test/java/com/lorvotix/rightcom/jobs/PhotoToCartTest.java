/*
 * Follows the path from the catalogue to a cropped cart photo. openFolders() taps the first
 * product on the home page, openCamera() picks the Camera folder, and crop() taps a photo and
 * builds the CropperActivity that the photos page asked for. Robolectric records started
 * activities without launching them, so each step reads the intent the previous screen started and
 * builds the next screen by hand. returnResult() then hands the cropper's result back to the
 * photos page. The media library is a temporary folder refilled before each test, so the folder
 * counts, photo order and sizes come from the files made in fillMediaLibrary().
 */
package com.lorvotix.rightcom.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvotix.rightcom.AppTest;
import com.lorvotix.rightcom.activity.CartActivity;
import com.lorvotix.rightcom.activity.CropperActivity;
import com.lorvotix.rightcom.activity.HomePageActivity;
import com.lorvotix.rightcom.activity.SelectPhotoFolderActivity;
import com.lorvotix.rightcom.activity.SelectPhotosPageActivity;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.dialogs.ImageSizeWarningDialog;
import com.printemi.app.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Jobs 4 and 5: picking a photo from the media library and cropping it into the cart. */
public class PhotoToCartTest extends AppTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private File older;
    private File newer;

    @Before
    public void fillMediaLibrary() throws IOException {
        // Points rightcom.mediaDir at the temporary folder; the folders and photos asserted below
        // are exactly the three files made next.
        System.setProperty("rightcom.mediaDir", media.getRoot().getPath());
        // The last argument orders the photos: newer's 2_000_000_000 is larger than older's
        // 1_000_000_000, and the larger is expected first. older is 1200×800, above the 600×400
        // minimum; newer is 500×300, below it.
        older = photo(new File(media.getRoot(), "Camera"), "older.jpg", 1200, 800, 1_000_000_000L);
        newer = photo(new File(media.getRoot(), "Camera"), "newer.jpg", 500, 300, 2_000_000_000L);
        // A second folder holding one photo, so the folder grid shows two cells with counts 2 and
        // 1.
        photo(new File(media.getRoot(), "Screenshots"), "shot.png", 300, 600, 1_500_000_000L);
        chooseGhana();
    }

    /** Opens the photo folders from the catalogue's first product (10x15 print, 600x400 minimum). */
    private SelectPhotoFolderActivity openFolders() {
        HomePageActivity home = launch(HomePageActivity.class);
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.exListView);
        waitFor("products", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(0) == 2);
        // In an ExpandableListView, flat position 0 is the first group. Once it expands, position
        // 1 is that group's first child, the product.
        tapRow(list, 0);
        tapRow(list, 1);
        return next(home, SelectPhotoFolderActivity.class);
    }

    private static void tapCell(GridView grid, int position) {
        // GridView creates its child views only during layout, and getChildAt counts visible
        // children. Position therefore equals child index only while the first cell is on screen.
        layOut(grid);
        grid.getChildAt(position).performClick();
    }

    private SelectPhotosPageActivity openCamera() {
        SelectPhotoFolderActivity folders = openFolders();
        tapCell((GridView) folders.findViewById(R.id.gridViewFolders), camera(folders));
        click(folders, R.id.btnNext);
        return next(folders, SelectPhotosPageActivity.class);
    }

    private static int camera(SelectPhotoFolderActivity folders) {
        GridView grid = (GridView) folders.findViewById(R.id.gridViewFolders);
        layOut(grid);
        // The test does not fix the folder order, so it finds the Camera cell by name; with only
        // two folders, any other name means Camera is cell 1.
        return text(grid.getChildAt(0), R.id.textViewName).equals("Camera") ? 0 : 1;
    }

    /** Picks the photo at the position and runs the cropper the photos page starts. */
    private CropperActivity crop(SelectPhotosPageActivity photos, int position) {
        tapCell((GridView) photos.findViewById(R.id.gridViewImages), position);
        click(photos, R.id.btnNext);
        // Peeking leaves the started intent in place, so returnResult() and the tests can still
        // read it; the getNext form would consume it.
        Intent intent = shadowOf(photos).peekNextStartedActivityForResult().intent;
        // setup() runs create, start and resume, so the cropper's buttons can be clicked at once.
        return Robolectric.buildActivity(CropperActivity.class, intent).setup().get();
    }

    private static void returnResult(SelectPhotosPageActivity photos, Activity cropper) {
        Intent request = shadowOf(photos).getNextStartedActivityForResult().intent;
        // Delivers the cropper's own result code and data to the photos page's onActivityResult,
        // under the request that started it.
        shadowOf(photos).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void foldersWithCountsAndNewestPhotosFirstWithNextOnlyWhilePicked() {
        SelectPhotoFolderActivity folders = openFolders();
        GridView grid = (GridView) folders.findViewById(R.id.gridViewFolders);
        assertEquals(2, grid.getAdapter().getCount());
        int camera = camera(folders);
        assertEquals("2", text(grid.getChildAt(camera), R.id.textViewCount));
        assertEquals("Screenshots", text(grid.getChildAt(1 - camera), R.id.textViewName));
        assertEquals("1", text(grid.getChildAt(1 - camera), R.id.textViewCount));
        // Next stays disabled until a folder is picked, and tapping the picked folder a second
        // time unpicks it.
        assertFalse(folders.findViewById(R.id.btnNext).isEnabled());
        tapCell(grid, 1 - camera);
        assertTrue(folders.findViewById(R.id.btnNext).isEnabled());
        tapCell(grid, 1 - camera);
        assertFalse(folders.findViewById(R.id.btnNext).isEnabled());
        tapCell(grid, camera);
        click(folders, R.id.btnNext);

        SelectPhotosPageActivity photos = next(folders, SelectPhotosPageActivity.class);
        assertEquals("Camera", text(photos, R.id.folderName));
        GridView images = (GridView) photos.findViewById(R.id.gridViewImages);
        // Items are file paths, newest first by the times set in fillMediaLibrary().
        assertEquals(newer.getPath(), images.getAdapter().getItem(0));
        assertEquals(older.getPath(), images.getAdapter().getItem(1));
        assertFalse(photos.findViewById(R.id.btnNext).isEnabled());
        tapCell(images, 1);
        assertTrue(photos.findViewById(R.id.btnNext).isEnabled());
        tapCell(images, 1);
        assertFalse(photos.findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void aLargeEnoughCropIsSavedToANewFileAndGoesIntoTheCart() {
        SelectPhotosPageActivity photos = openCamera();
        // Position 1 is older.jpg, 1200×800, large enough for a 600×400 crop.
        CropperActivity cropper = crop(photos, 1);
        // Still readable because crop() only peeked at this intent.
        Intent request = shadowOf(photos).peekNextStartedActivityForResult().intent;
        // The aspect extras carry the product's minimum size, 600 by 400, which gives the 1.5
        // ratio checked below.
        assertEquals(600, request.getIntExtra(CropperActivity.KEY_ASPECT_X, 0));
        assertEquals(400, request.getIntExtra(CropperActivity.KEY_ASPECT_Y, 0));
        Uri output = request.getParcelableExtra(CropperActivity.KEY_OUTPUT_URI);

        click(cropper, R.id.button_ok);
        // The cropper finishes only after the file is written, so once isFinishing is true the
        // output can be decoded.
        waitFor("the crop to be saved", cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // Decodes only the bounds, since width and height are all the ratio check needs.
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getPath(), saved);
        // 600 / 400 = 1.5; the 0.02 tolerance allows for rounding of the crop window.
        assertEquals(1.5, (double) saved.outWidth / saved.outHeight, 0.02);
        assertTrue(saved.outWidth >= 600);

        returnResult(photos, cropper);
        List<DatabaseProductTableElement> cart = new ImageDatabase().getDataFromDatabase(photos);
        assertEquals(1, cart.size());
        // The cart row points at the cropper's output file, not at the original photo.
        assertEquals(output.getPath(), cart.get(0).getPath());
        assertEquals(101, cart.get(0).getProductId());
        assertEquals("10x15 print", cart.get(0).getProduct());
        assertEquals(2, cart.get(0).getPrice());
        assertEquals("Photo prints", cart.get(0).getCategory());
        assertEquals(1, cart.get(0).getCount());
        next(photos, CartActivity.class);
    }

    @Test
    public void aCropBelowTheMinimumWarnsWithTheSizesAndCancelDeletesThePreparedFile() {
        // Built through a controller so that the page can be recreated later while the cropper is
        // open.
        ActivityController<SelectPhotosPageActivity> page = Robolectric.buildActivity(SelectPhotosPageActivity.class, openCamera().getIntent()).setup();
        SelectPhotosPageActivity photos = page.get();
        // Position 0 is newer.jpg, 500×300, which cannot give a crop 600 wide.
        CropperActivity cropper = crop(photos, 0);
        click(cropper, R.id.button_rotate);
        click(cropper, R.id.button_ok);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ImageSizeWarningDialog);
        assertEquals("600", text(dialog.findViewById(R.id.text_width_req), R.id.text_width_req));
        assertEquals("400", text(dialog.findViewById(R.id.text_height_req), R.id.text_height_req));
        int widthNow = Integer.parseInt(text(dialog.findViewById(R.id.text_width_now), R.id.text_width_now));
        // The test checks only bounds on the width, which depends on the rotation and the crop
        // window.
        assertTrue(widthNow < 600 && widthNow > 200);
        // The warning keeps the cropper open so the user can still choose Cancel.
        assertFalse(cropper.isFinishing());

        Uri output = shadowOf(photos).peekNextStartedActivityForResult().intent.getParcelableExtra(CropperActivity.KEY_OUTPUT_URI);
        // The output file exists before any crop succeeds, so cancelling must remove it.
        assertTrue(new File(output.getPath()).exists());
        click(cropper, R.id.button_cancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        // The photos page is recreated while the cropper is open.
        int request = shadowOf(photos).getNextStartedActivityForResult().requestCode;
        // The request code is read from the old instance first, because the recreated one's shadow
        // never started the cropper. The result then goes to the new instance, which must still
        // delete the file and add no cart row.
        photos = page.recreate().get();
        shadowOf(photos).callOnActivityResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertFalse(new File(output.getPath()).exists());
        assertEquals(0, new ImageDatabase().getDataFromDatabase(photos).size());
    }

    @Test
    public void theSizeCheckPassesASideAtTheMinimumAndWarnsOfASideBelowIt() throws IOException {
        // The photo is exactly the 600×400 minimum and no photos page is involved, so the intent
        // below supplies the extras that page would send.
        File exact = photo(media.getRoot(), "exact.jpg", 600, 400, 0);
        Intent intent = new Intent().setData(Uri.fromFile(exact))
                .putExtra(CropperActivity.KEY_ASPECT_X, 600).putExtra(CropperActivity.KEY_ASPECT_Y, 400)
                .putExtra(CropperActivity.KEY_OUTPUT_URI, Uri.fromFile(new File(media.getRoot(), "out.jpg")));
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, intent).setup().get();
        click(cropper, R.id.button_ok);
        // The cropper's window keeps the whole width (600, at the minimum) and loses a little height.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView widthNow = (TextView) dialog.findViewById(R.id.text_width_now);
        TextView heightNow = (TextView) dialog.findViewById(R.id.text_height_now);
        assertEquals("600", widthNow.getText().toString());
        // Red (0xffff0000) marks a side below its minimum. The width of 600 must not be red, which
        // shows that a side equal to the minimum passes.
        assertTrue(widthNow.getCurrentTextColor() != 0xffff0000);
        assertTrue(Integer.parseInt(heightNow.getText().toString()) < 400);
        assertEquals(0xffff0000, heightNow.getCurrentTextColor());
        assertFalse(cropper.isFinishing());
    }
}
