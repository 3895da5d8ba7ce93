/*
 * Lists local images being uploaded, each shown with a progress bar and a status text. The
 * constructor creates one uploader per item and starts all uploads at once, keeping mUploaders in
 * the same order as mItems so one position indexes both lists. getView binds a row's ViewHolder to
 * the uploader at that position. The holder acts as that uploader's progress listener and posts
 * each update to a shared Handler, which changes the text and the bar. When a recycled row is
 * rebound, the holder first unregisters from its previous uploader so that upload's progress no
 * longer reaches the new item.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.interfaces.IUploadProgressListener;
import com.lorvotix.rightcom.server.ImageUploader;
import com.lorvotix.rightcom.utils.Bitmaps;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for user uploaded images.
 */
public class UploadImagesCustomArrayAdapter extends ArrayAdapter<DatabaseProductTableElement> {
	private static final int LAYOUT_RES_ID = R.layout.upload_images_activity_element;

	private final List<DatabaseProductTableElement> mItems;
	private final List<ImageUploader> mUploaders;
	
	/**
	 * Shared by all holders. It is created without a Looper argument, so it binds to the Looper of
	 * the thread that first initializes this class, and progress updates run on that thread.
	 */
	private static final Handler iHandler = new Handler();
	/**
	 * Constructor. Starts uploading of every item.
	 * 
	 * @param context
	 *            is the current context.
	 * @param items
	 *            is list of user images and uploading images.
	 * @param aUploadStatusListener
	 *            is notified about the upload status.
	 * 
	 */
	public UploadImagesCustomArrayAdapter(final Context context,
			final List<DatabaseProductTableElement> items, final ImageUploader.IUploadStatusListener aUploadStatusListener) {
		super(context, LAYOUT_RES_ID, items);
		this.mItems = items;
		// Index i of mUploaders belongs to index i of mItems.
		mUploaders = new ArrayList<ImageUploader>(items.size());
		for (final DatabaseProductTableElement item : mItems) {
			final ImageUploader uploader = new ImageUploader(item, aUploadStatusListener);
			// Uploads start before any row is shown; a holder that binds later reads isFinished to
			// draw the completed state it may have missed.
			uploader.startUpload();
			mUploaders.add(uploader);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * @return number of uploaded images.
	 */

	@Override
	public int getCount() {
		return mItems.size();
	}

	/**
	 * Get view of selected item.
	 * 
	 * @param position
	 *            is selected uploading image.
	 * @param convertView
	 *            is view.
	 * @param parent
	 *            is parent view group.
	 * @return view of selected uploading image.
	 */

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			/**
			 * Create layout.
			 */
			final LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(LAYOUT_RES_ID, null);
			view.setTag(new ViewHolder((ProgressBar) view
					.findViewById(R.id.progressBarUpload), (TextView) view
					.findViewById(R.id.textViewUploadStatus),
					(ImageView) view.findViewById(R.id.imageViewUpload)));
		}
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The small bitmap is decoded only for its width and height, which Picasso then uses as
		// the target size for the center crop.
		final Bitmap bitmap = Bitmaps.getSmallBitmap(mItems.get(position)
				.getPath());
		Picasso.with(getContext()).load("file:" + mItems.get(position).getPath()).resize(bitmap.getWidth(), bitmap.getHeight())
				.centerCrop().into(viewHolder.getImageView());
		// Binding on every call moves the holder's listener to the uploader at this position.
		viewHolder.setImageUploader(mUploaders.get(position));
		return view;
	}
	
	/**
	 * Caches one row's views and listens to whichever uploader is bound to that row. Its methods
	 * are synchronized so that rebinding and progress callbacks do not interleave on the same
	 * holder.
	 */
	private final class ViewHolder implements IUploadProgressListener {
		
		private final ProgressBar mProgressBar;
		private final TextView mText;
		private final ImageView mImageView;
		private ImageUploader mImageUploader;

		public ViewHolder(final ProgressBar aProgressBar, final TextView aText, final ImageView aImageView) {
			mProgressBar = aProgressBar;
			mText = aText;
			mImageView = aImageView;
		}

		public ProgressBar getProgressBar() {
			return mProgressBar;
		}
		public TextView getText() {
			return mText;
		}
		public ImageView getImageView() {
			return mImageView;
		}
		
		public synchronized void setImageUploader(final ImageUploader aUploader) {
			// Unregisters from the previous uploader when a recycled row is rebound; otherwise
			// that upload's progress would keep overwriting this row.
			if (mImageUploader != null) {
				mImageUploader.removeProgressListener(this);
			}
			mImageUploader = aUploader;
			// A finished upload is drawn in its final state at once, with the uploaded text and a
			// full bar, instead of registering a listener.
			if (mImageUploader.isFinished()) {
				getText().setText(getContext().getString(R.string.uploaded));
				getProgressBar().setProgress(100);
			} else {
				mImageUploader.addUploadProgressListener(this);
			}
		}
		
		@Override
		public synchronized void onProgressChanged(final int aProgress) {			
			// The callback only posts a Runnable; the view changes run later on the Handler's
			// thread.
			iHandler.post(new Runnable() {
				@Override
				public void run() {
                    // Values below 100 show a percentage, e.g. 42 gives the uploading label
                    // followed by "  42  %  "; 100 or more shows the uploaded label.
                    if (aProgress < 100) {
                        getText().setText(
                                getContext().getString(R.string.uploading) + "  " + aProgress
                                        + "  %  ");
                    } else {
                        getText().setText(getContext().getString(R.string.uploaded));
                    }
                    getProgressBar().setProgress(aProgress);
				}
			});		
		}
	}
}
