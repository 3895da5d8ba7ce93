/*
 * Follows the upload of every row in the image database and enables moving on to the summary once
 * all have reported success. onCreate loads the rows, fixes the total, and passes the rows and
 * this listener to the grid adapter. Each onUploadFinished call saves the returned server id in
 * the database and on the row, then raises the counter. When the counter equals the total, Next is
 * unlocked. Errors only show a toast. UI updates go through runOnUiThread because the callbacks
 * are not assumed to run on the main thread.
 */
package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotix.rightcom.adapter.UploadImagesCustomArrayAdapter;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.server.ImageUploader;
import com.printemi.app.R;

import java.util.List;

/**
 * Activity that controls uploading of the chosen photos.
 *
 */
public class UploadImagesActivity extends ActionBarActivity implements ImageUploader.IUploadStatusListener {

    /**
     * Shared by the read in onCreate and the server-id writes in onUploadFinished.
     */
    private ImageDatabase mImageDatabase;
    private int mTotalCount;
    /**
     * Raised only by onUploadFinished; failures leave it unchanged, so the total is reached only
     * when every row succeeds.
     */
    private int mUploadedCount;
    /**
     * The gate checked by the Next click listener; only the callback that brings mUploadedCount to
     * mTotalCount sets it.
     */
    private boolean mIsImagesUploaded;
    private View mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_images_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mIsImagesUploaded = false;

        mImageDatabase = new ImageDatabase();

        final List<DatabaseProductTableElement> listRowTable = mImageDatabase.getDataFromDatabase(this);
        // With an empty table the total is 0, and because the flag is set only inside
        // onUploadFinished, Next stays inert.
        mTotalCount = listRowTable.size();
        mUploadedCount = 0;

        final TextView textPrice = (TextView) findViewById(R.id.totalCountImages);
        // Displayed beside the uploaded counter, e.g. "2" and " of 3".
        textPrice.setText(" of " + mTotalCount);

        final TextView uploadedText = (TextView) findViewById(R.id.uploaded);
        uploadedText.setText("0");

        // The adapter receives this activity as the listener for upload success and failure.
        final UploadImagesCustomArrayAdapter adapter = new UploadImagesCustomArrayAdapter(this, listRowTable, this);
        GridView gridView = (GridView) findViewById(R.id.gridViewImages);
        gridView.setAdapter(adapter);

        mNextButton = findViewById(R.id.btnNextDeliveryUserAdress);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clicks before every upload has reported success are ignored.
                if (mIsImagesUploaded) {
                    final Intent intent = new Intent(UploadImagesActivity.this, SummaryActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

	@Override
	public void onResume() {

		super.onResume();

		final ActionBar actionBar = getSupportActionBar();
		LayoutInflater mInflater = getLayoutInflater();
		View v = mInflater.inflate(R.layout.action_bar_custom_view_uploading, null);
		MenuActivity.setCartCountButton(this, v);
		actionBar.setCustomView(v);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
	}

    @Override
    public synchronized void onUploadFinished(final int imageId, final DatabaseProductTableElement item) {
        mImageDatabase.setServerCartId(this, item.getId(), imageId);
        // Also stores the server id on the in-memory row, so the objects shared with the adapter
        // match the database.
        item.setServerCartId(imageId);
        mUploadedCount++;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final TextView uploadedText = (TextView) findViewById(R.id.uploaded);
                // The runnable reads the counter when it runs rather than when it was posted, so
                // it always shows the latest count.
                uploadedText.setText("" + mUploadedCount);
                // Equality holds only on the callback that brings the count to the total, e.g. the
                // third success when mTotalCount is 3.
                if (mUploadedCount == mTotalCount) {
                    mIsImagesUploaded = true;
                    mNextButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onError(final DatabaseProductTableElement dbElement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UploadImagesActivity.this, "A photo could not be uploaded. Go back and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
