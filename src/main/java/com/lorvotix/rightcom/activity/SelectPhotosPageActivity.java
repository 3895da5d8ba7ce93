/*
 * Lists the images in one media-store folder, lets the user pick one, crops it to the chosen
 * product's proportions and records the crop in the image database before opening the cart. The
 * folder name, category and product come from the launching intent. The grid adapter reports each
 * pick through returnPhoto, which stores imageFileUri and enables Next. Next creates an empty
 * output file and starts CropperActivity for a result. The output file is kept in the saved state
 * so onActivityResult can still use it after the activity is recreated.
 */
package com.lorvotix.rightcom.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvotix.rightcom.adapter.SelectPhotosPageArrayAdapter;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.utils.Bitmaps;
import com.lorvotix.rightcom.utils.PMLog;
import com.printemi.app.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SelectPhotosPageActivity extends ActionBarActivity implements SelectPhotosPageArrayAdapter.ChozenPhotoCallback {

	/**
	 * Request code passed to startActivityForResult; onActivityResult uses it to recognise the
	 * cropper's reply.
	 */
	private static final int ACTION_CROP_IMAGE = 1;
	private static final String KEY_CROP_FILE = "cropFile";

	private String folderName;
	private String categoryName;
	/**
	 * Set only by returnPhoto from a non-null path and sent to the cropper as the intent data; a
	 * null pick leaves the previous value in place.
	 */
	private Uri imageFileUri;
	private Product selectedFromList;
	/**
	 * Empty crop target created in startCropping; onActivityResult deletes it when the crop does
	 * not return RESULT_OK with data.
	 */
	private File file;
	private TextView textViewPicture;
	private TextView textViewComment;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_photos_page_activity);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Missing extras leave these fields null.
		folderName = getIntent().getStringExtra("chosenFolderName");
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");
        selectedFromList = (Product)getIntent().getSerializableExtra("SELECTED_PRODUCT");
		// The crop target survives a recreation while the cropper is open.
		if (savedInstanceState != null) {
			file = (File) savedInstanceState.getSerializable(KEY_CROP_FILE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CROP_FILE, file);
	}



	/**
	 * The action bar and grid are rebuilt on every resume, so returning from the cropper
	 * re-queries the folder and leaves Next disabled until another pick arrives.
	 */
	@Override
	public void onResume() {

		super.onResume();

		final ActionBar actionBar = getSupportActionBar();
		LayoutInflater mInflater = getLayoutInflater();
		View v = mInflater.inflate(R.layout.action_bar_custom_view_select_photos, null);
		MenuActivity.setCartCountButton(this, v);
		actionBar.setCustomView(v);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		TextView textViewfolderName = (TextView) findViewById(R.id.folderName);
		textViewfolderName.setText(folderName);

		// Columns we want: folder name and file path
		String[] projection = { MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA };

		// Argument for the folder selection
		String[] selectionArgs = new String[] { folderName, };

		// Return only images in the chosen folder, newest first
		final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ? ", selectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        // When the query returns null, the grid, labels and Next button are never set up.
        if (cursor != null) {

		    ArrayList<String> imagesUrls = new ArrayList<String>(cursor.getCount());
            PMLog.i("cursor.getCount()) :" + cursor.getCount());

            // moveToFirst is false for a folder with no images, which leaves the list empty and
            // the grid blank.
            if (cursor.moveToFirst()) {

                final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

				do {

                    final String data = cursor.getString(dataColumn);
                    PMLog.i("data :" + data);
                    imagesUrls.add(data);

				} while (cursor.moveToNext());
			}
                // The adapter receives only path strings, so the cursor can be closed once they
                // are copied.
                cursor.close();

			SelectPhotosPageArrayAdapter adapter = new SelectPhotosPageArrayAdapter(this, R.layout.select_photos_activity_element, imagesUrls);
			GridView gridView = (GridView) findViewById(R.id.gridViewImages);
			gridView.setAdapter(adapter);

			adapter.notifyDataSetChanged();
			// The adapter reports picks by calling returnPhoto on this activity.
			adapter.setChozenPhotoCallback(this);

			textViewPicture = (TextView) findViewById(R.id.count_pictures);
			textViewPicture.setVisibility(View.INVISIBLE);
			textViewComment = (TextView) findViewById(R.id.comment);
			textViewComment.setVisibility(View.INVISIBLE);

			nextButton = (Button) findViewById(R.id.btnNext);
			nextButton.setEnabled(false);

			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCropping();
				}
			});
		}
	}
	private final void startCropping() {
		Intent intent = new Intent(SelectPhotosPageActivity.this, CropperActivity.class);
		// The product's minimum width and height set the crop aspect, e.g. 1200 by 800 gives a 3:2
		// frame.
		intent.putExtra("aspectX", selectedFromList.getMinWidth());
		intent.putExtra("aspectY", selectedFromList.getMinHeight());
		intent.setData(imageFileUri);

		final String filePath = Bitmaps.buildNewFilePath();
		file = new File(filePath);

        try {
            // If creating the file fails, the stack trace is printed and the cropper still starts
            // with this output URI.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
		final Uri imageUri = Uri.fromFile(file);
		intent.putExtra("outputUri", imageUri);
		startActivityForResult(intent, ACTION_CROP_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK reply with another request code, or without a Uri under outputUri, keeps the
		// file and does nothing.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {

				case ACTION_CROP_IMAGE:

					final Bundle extras = data.getExtras();

					if (extras != null && extras.containsKey("outputUri")
							&& extras.get("outputUri") instanceof Uri) {

						final Uri returnedUri = (Uri) extras.get("outputUri");

						final ImageDatabase imageDatabase = new ImageDatabase();
						// The path of the URI the cropper returns is stored together with the
						// category and the product's id, name and price.
						imageDatabase.insertImageToDatabase(this, returnedUri.getPath(), categoryName, selectedFromList.getId(), selectedFromList.getName(),
								selectedFromList.getPrice(), 0);
						Intent intent = new Intent(SelectPhotosPageActivity.this, CartActivity.class);
						startActivity(intent);
					}
					break;
			}
		} else {
			// A cancelled or failed crop removes the empty file made in startCropping.
			file.delete();
		}

	}

	@Override
	public void returnPhoto(String url) {
		// A null url means the selection was cleared, so Next and both labels are hidden or
		// disabled again.
		if (url != null) {			
			imageFileUri = Uri.fromFile(new File(url));			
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
