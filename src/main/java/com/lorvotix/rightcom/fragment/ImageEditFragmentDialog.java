/*
 * Shows the picture at the path passed in the "path" argument, lets the user turn it a quarter
 * turn at a time, and hands a rotated full-size bitmap to the registered IEditListener when Done
 * is pressed. The rotate button only changes the preview: it adds to mTotalRotation and reloads
 * the file through Picasso with that angle. On Done the original file is decoded and rotated on a
 * worker thread, and the result is posted to the UI thread for the listener. The progress dialog
 * and this dialog are then closed. Without a listener, or with no net rotation, Done just closes
 * the dialog.
 */
package com.lorvotix.rightcom.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvotix.rightcom.utils.Bitmaps;
import com.lorvotix.rightcom.utils.PMLog;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

public class ImageEditFragmentDialog extends  DialogFragment {

    /**
     * Receives the rotated bitmap; while null, Done only dismisses.
     */
    private IEditListener mListener;

    /**
     * Sum of all rotate taps in degrees, dropping by 90 per tap and never wrapped, so three taps
     * give -270 and four give -360.
     */
    private int mTotalRotation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view =  inflater.inflate(R.layout.image_edit_fragment_dialog, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view_cropped_picture);
        final String imagePath = getArguments().getString("path");
        PMLog.d("Editing file "+ imagePath);
        // The small bitmap is used only to read target dimensions for the preview; when it is null
        // no button gets a listener and only the error toast is shown.
        Bitmap bitmap = Bitmaps.getSmallBitmap(imagePath);
        if (bitmap != null){
            // skipMemoryCache makes Picasso read the file again instead of reusing a cached image,
            // and centerCrop fills the small bitmap's width and height.
            Picasso.with(ImageEditFragmentDialog.this.getActivity()).load("file:" + imagePath).skipMemoryCache().resize(bitmap.getWidth(), bitmap.getHeight()).centerCrop().into(imageView);
            mTotalRotation = 0;

            view.findViewById(R.id.imageButtonRotate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ImageView imageView = (ImageView) view.findViewById(R.id.image_view_cropped_picture);
                    // The preview is rebuilt from the file with the total angle rather than
                    // turning the current preview, so each tap turns the image by a further 90
                    // degrees.
                    mTotalRotation+=-90;
                    Bitmap bitmap = Bitmaps.getSmallBitmap(imagePath);
                    Picasso.with(ImageEditFragmentDialog.this.getActivity()).load("file:" + imagePath).skipMemoryCache().resize(bitmap.getWidth(), bitmap.getHeight()).centerCrop().rotate(mTotalRotation).into(imageView);
                }
            });
            
            view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            
            view.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Java's remainder keeps the sign, so -360 % 360 is 0 and a full turn counts
                    // as no change, while -450 gives -90 and is saved.
                    if (mListener!=null && (mTotalRotation%360)!=0){
                        final ProgressDialog pg = new ProgressDialog(getActivity());
                        pg.setTitle("Saving the photo");
                        pg.setMessage("Please, wait");
                        pg.setCancelable(false);
                        pg.show();
                        // Decoding and rotating the full-resolution file runs off the UI thread,
                        // and the progress dialog cannot be cancelled, so the user waits for it.
                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                try {
                                    // Decodes the original file rather than the small preview
                                    // bitmap, so the listener gets the image at its full
                                    // resolution.
                                    final Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(imagePath),mTotalRotation);
                                    // Posts the listener call to the UI thread so it can touch
                                    // views.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListener.onUserSubmittedRotation(bitmap);
                                        }
                                    });
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finally{
                                    // Runs whether or not the rotation succeeded; after an
                                    // exception both dialogs still close, but the listener is not
                                    // called.
                                    pg.dismiss();
                                    dismiss();
                                }
                            }
                        });

                        thread.start();

                    }
                    else {//need to dismiss this
                        dismiss();
                    }
                }
            });
        }
        else {
            Toast.makeText(getActivity(), R.string.error_load_image, Toast.LENGTH_SHORT).show();
        }
        return view;
    }




    /**
     * Draws the whole source into a new bitmap with the rotation and filtering applied, so a
     * 4000x3000 source turned by -90 degrees comes back as 3000x4000.
     */
    private static final Bitmap rotateBitmap(Bitmap src, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return rotated;
    }

    public void setListener(IEditListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback through which the Done button delivers the rotated image.
     */
    public static interface IEditListener {
        public abstract void onUserSubmittedRotation(Bitmap image);
    }
}
