/*
 * Lists the device's image folders from the MediaStore in a grid and lets the user pick one before
 * going on to SelectPhotosPageActivity. onResume queries one row per bucket, counts each folder's
 * images with a second query and fills the grid adapter. The adapter reports the pick through
 * returnAlbumFolder, which enables Next and shows the labels. Next forwards the folder name
 * together with the product and category received in the intent.
 */
package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvotix.rightcom.adapter.SelectFhotoFolderAdapter;
import com.lorvotix.rightcom.model.data.AlbumFolder;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.utils.PMLog;
import com.printemi.app.R;

import java.util.ArrayList;

public class SelectPhotoFolderActivity extends ActionBarActivity implements
        SelectFhotoFolderAdapter.ChozenAlbumFolderCallback {

    /**
     * This is the extra key under which the chosen folder's display name is passed to
     * SelectPhotosPageActivity.
     */
    public static final String CHOZEN_FOLDER_NAME = "chosenFolderName";
    private String categoryName;
    private Button nextButton;
    private TextView textViewPicture;
    private TextView textViewComment;
    /**
     * This is set only by returnAlbumFolder with a non-null folder; Next stays disabled until
     * then, so its click never reads it unset.
     */
    private AlbumFolder chosenAlbumFolder;
    private Product selectedFromList;

    /**
     * Only reads the extras here; the media query runs in onResume, so each return to the screen
     * rescans the folders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo_folder_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        selectedFromList = (Product) getIntent().getSerializableExtra(
                "SELECTED_PRODUCT");

    }

    @Override
    public void onResume() {
        super.onResume();

        final ActionBar actionBar = getSupportActionBar();
        LayoutInflater li = getLayoutInflater();

        View v = li.inflate(R.layout.action_bar_custom_view_select_photo_folder, null);

        MenuActivity.setCartCountButton(this, v);

        actionBar.setCustomView(v);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        // Each bucket row supplies its display name and the path of one of its images, and both
        // are handed to AlbumFolder.
        String[] projection = { MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, };

        // One row per bucket: the selection closes the WHERE clause and appends a GROUP BY
        String selection = "0 == 0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;

        Cursor cursor = this.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

        // A null cursor leaves the grid empty and Next unwired.
        if (cursor != null) {
            ArrayList<AlbumFolder> folders = new ArrayList<AlbumFolder>(cursor.getCount());
            PMLog.i("cursor.getCount()) :" + cursor.getCount());
            if (cursor.moveToFirst()) {
                int folderName = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int imagePath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    String[] contentCursorProjection = new String[] { MediaStore.Images.Media.DATA,
                            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, };
                    String mSelectionClauseCountSelection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                            + " = ? ";
                    String[] mSelectionArgsCount = {

                    cursor.getString(folderName)

                    };
                    // Counts the images of the folder with this display name
                    Cursor contentCursorCount = this.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentCursorProjection,
                            mSelectionClauseCountSelection, mSelectionArgsCount, null);

                    // Each folder gets its display name, the path from this row and the number of
                    // images sharing that name; the count cursor is closed before moving to the
                    // next row.
                    AlbumFolder albumFolder = new AlbumFolder(cursor.getString(folderName),
                            cursor.getString(imagePath), contentCursorCount.getCount());
                    contentCursorCount.close();
                    folders.add(albumFolder);

                } while (cursor.moveToNext());
            }
            cursor.close();

            SelectFhotoFolderAdapter adapter = new SelectFhotoFolderAdapter(this,
                    R.layout.select_photo_folder_activity_element, folders);
            GridView gridView = (GridView) findViewById(R.id.gridViewFolders);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setChozenAlbumFolderCallback(this);

            // The labels start hidden and Next disabled on every resume, so a folder picked
            // earlier must be picked again before moving on.
            textViewPicture = (TextView) findViewById(R.id.countFolders);
            textViewPicture.setVisibility(View.INVISIBLE);
            textViewComment = (TextView) findViewById(R.id.commentFolder);
            textViewComment.setVisibility(View.INVISIBLE);
            nextButton = (Button) findViewById(R.id.btnNext);
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(SelectPhotoFolderActivity.this,
                            SelectPhotosPageActivity.class);

                    intent.putExtra(CHOZEN_FOLDER_NAME, chosenAlbumFolder.getFolderName());
                    intent.putExtra("SELECTED_PRODUCT", selectedFromList);
                    intent.putExtra("CATEGORY_NAME", categoryName);
                    startActivity(intent);

                }
            });
        }

    }

    /**
     * A non-null folder is stored, enables Next and shows the labels; null disables Next and hides
     * the labels but keeps the last folder in chosenAlbumFolder. It uses views assigned in
     * onResume, so it needs onResume to have run with a non-null cursor first.
     */
    @Override
    public void returnAlbumFolder(AlbumFolder chosenAlbumFolder) {
        if (chosenAlbumFolder != null) {
            this.chosenAlbumFolder = chosenAlbumFolder;
            nextButton.setEnabled(true);
            textViewPicture.setVisibility(View.VISIBLE);
            textViewComment.setVisibility(View.VISIBLE);
        } else {
            nextButton.setEnabled(false);
            textViewPicture.setVisibility(View.INVISIBLE);
            textViewComment.setVisibility(View.INVISIBLE);
        }

    }
}
