package com.lorvotix.rightcom.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.lorvotix.rightcom.dialogs.ImageSizeWarningDialog;
import com.lorvotix.rightcom.utils.Bitmaps;
import com.lorvotix.rightcom.utils.PMLog;
import com.printemi.app.R;

/**
 * This class is an Activity extension that allow to crop image.
 * It contains accept and cancel buttons to confirm or not confirm the picture cropping.
 */
public class CropperActivity extends ActionBarActivity {

    private final static String TAG = CropperActivity.class.getName();

    /**
     * Aspect X. Minimal width required.
     */
    public final static String KEY_ASPECT_X = "aspectX";
    /**
     * Aspect Y. Minimal height required.
     */
    public final static String KEY_ASPECT_Y = "aspectY";
    /**
     * Uri to save the image
     */
    public final static String KEY_OUTPUT_URI = "outputUri";

    private CropImageView mCropImageView;
    private Uri mOutputUri;
    /**
     * minX and minY serve twice: as the fixed crop aspect ratio and as the minimum pixel size of
     * the result. With 600 and 400, the crop box is locked to 3:2 and the cropped image must be at
     * least 600×400.
     */
    private int minX;
    private int minY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mCropImageView = (CropImageView) findViewById(R.id.cropper_view);

        Intent intent = getIntent();
        // The data Uri must carry a file path that BitmapFactory can read directly. A null Uri
        // ends up in the "no image" branch below.
        Uri imageUri = intent.getData();
        // The caller must supply this Uri; the save step writes to its path.
        mOutputUri = intent.getParcelableExtra(KEY_OUTPUT_URI);
        // A default of 1 gives a square ratio and a 1×1 minimum, which any non-empty crop meets.
        minX = intent.getIntExtra(KEY_ASPECT_X, 1);
        minY = intent.getIntExtra(KEY_ASPECT_Y, 1);

        // Configure the crop view
        mCropImageView.setAspectRatio(
                minX,
                minY);
        mCropImageView.setFixedAspectRatio(true);
        mCropImageView.setGuidelines(2);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        BitmapFactory.Options bfo = new BitmapFactory.Options();
        // Zero densities turn off density scaling, so the bitmap keeps the file's real pixel size.
        // That is the size the minimum check later compares against.
        bfo.inScreenDensity = 0;
        bfo.inTargetDensity = 0;
        bfo.inDensity = 0;

        try {
            Bitmap bm = BitmapFactory.decodeFile(imageUri.getPath(), bfo);
            // decodeFile returns null for a missing or undecodable file. Throwing here routes that
            // case to the same "no image" handling.
            if (bm == null) {
                throw new NullPointerException();
            }
            // Tagging the bitmap with the screen density keeps it from being rescaled when drawn.
            bm.setDensity(dm.densityDpi);
            mCropImageView.setImageBitmap(bm);
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "Out of memory. Image is too large.", Toast.LENGTH_SHORT).show();
            returnCancel();
        } catch (NullPointerException e) {
            Toast.makeText(this, "There is no image in file. ", Toast.LENGTH_SHORT).show();
            returnCancel();
        }

        // -- bind action buttons --
        findViewById(R.id.button_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rotation builds a new bitmap, so a large image can run out of memory here as
                    // well.
                    mCropImageView.rotateImage(-90);
                } catch (OutOfMemoryError e) {
                    Toast.makeText(v.getContext(), "Out of memory. Image is too large.", Toast.LENGTH_SHORT).show();
                    returnCancel();
                }
            }
        });

        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCancel();
            }
        });

        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Bitmap croppedBitmap = mCropImageView.getCroppedImage();

                    // Only the pixel size of the crop is checked here; the fixed ratio already
                    // constrains its shape.
                    if (isBitmapSizedOk(croppedBitmap)) {
                        final ProgressDialog dialog = new ProgressDialog(CropperActivity.this);
                        dialog.setTitle("Saving the photo");
                        dialog.setMessage("Please, wait");
                        // Not cancelable, so the dialog stays up until the background save
                        // finishes.
                        dialog.setCancelable(false);
                        dialog.show();
                        // The save runs off the UI thread; the result is returned only after the
                        // file is written.
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmaps.saveImageToSDCard(CropperActivity.this, croppedBitmap, mOutputUri.getPath());
                                dialog.dismiss();
                                returnResult();
                            }
                        });
                        t.start();
                    } else {
                        showSizeDialog(croppedBitmap);
                    }
                } catch (OutOfMemoryError e) {
                    Toast.makeText(CropperActivity.this, "Out of memory. Image is too large.", Toast.LENGTH_SHORT).show();
                    returnCancel();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();

        // The action bar view is rebuilt on every resume so the cart count shown is current.
        LayoutInflater inflater = getLayoutInflater();
        View actionBarView = inflater.inflate(R.layout.action_bar_custom_view_cropper, null);

        MenuActivity.setCartCountButton(this, actionBarView);

        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }


    private final void returnCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private final void returnResult() {
        Intent data = new Intent();
        // The result carries the same Uri that came in, so the caller reads the file from where it
        // asked it to be saved.
        data.putExtra(CropperActivity.KEY_OUTPUT_URI, mOutputUri);
        setResult(RESULT_OK, data);
        finish();
    }

    private final boolean isBitmapSizedOk(Bitmap bitmap) {
        PMLog.d("Current width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
        PMLog.d("Required width = " + minX + ", height = " + minY);

        // Both sides must reach the minimum, and equal values pass. With a 600×400 minimum,
        // 600×400 passes but 600×399 fails.
        return bitmap.getWidth() >= minX && bitmap.getHeight() >= minY;
    }

    private final void showSizeDialog(Bitmap bitmap) {
        ImageSizeWarningDialog dialog = new ImageSizeWarningDialog(this);
        dialog.setData(bitmap.getWidth(), minX, bitmap.getHeight(), minY);
        dialog.show();
    }

}
