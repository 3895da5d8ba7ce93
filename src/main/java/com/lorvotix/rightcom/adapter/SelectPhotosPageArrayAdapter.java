/*
 * Shows rows of local image files and lets the user pick at most one of them, reporting each pick
 * to a callback. getView loads each file into its row with Picasso and shows the tick image only
 * on the row whose position equals lastSelectedViewPosition. The click listener it attaches
 * updates that position and the saved row view, calls the callback, then asks the list to redraw,
 * so getView runs again and redraws every tick. Tapping the selected row clears the choice and
 * sends null. The callback must be set before any row is tapped, as the listener calls it without
 * a null check.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for user images.
 */
public class SelectPhotosPageArrayAdapter extends ArrayAdapter<String> {
    /**
     * Interface for returning user choose.
     */
    public static interface ChozenPhotoCallback {
        /**
         * Returns the photo the user has chosen, or null when the choice is cleared.
         * @param aChoosedLocalFileName is a local file name.
         */
        public void returnPhoto(String aChoosedLocalFileName);
    }
    
	private View view;
    private final List<String> imageUrls;
    private ChozenPhotoCallback chozenPhotoCallback;
    /**
     * -1 means nothing is selected; otherwise it is the adapter position of the chosen photo.
     * getView reads it to draw the tick, and the click listener reads it to choose between
     * selecting and deselecting.
     */
    private int lastSelectedViewPosition;
    /**
     * Row view of the selected photo, kept so its tick can be hidden directly when another row is
     * tapped; it is null whenever the position is -1.
     */
    private View lastSelectedView;

    /**
     * @param context is the current context.
     * @param textViewResourceId is the paring layout of each element.
     * @param imageUrls is list of url for images.
     */
    public SelectPhotosPageArrayAdapter(
            final Context context, final int textViewResourceId,
            final List<String> imageUrls) {
        super(context, textViewResourceId, imageUrls);
        this.imageUrls = imageUrls;
        lastSelectedViewPosition = -1;
        lastSelectedView = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
    	UserHolder userHolder;
        view = convertView;
        // Child views are looked up and cached in a holder only for newly inflated rows; recycled
        // rows reuse the holder stored in their tag.
        if (view == null) {
            final LayoutInflater vi =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.select_photos_activity_element, null);
            userHolder = new UserHolder();
            userHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
            userHolder.imageView = (ImageView) view.findViewById(R.id.imageViewSelect);
            userHolder.imageViewSelected = (ImageView) view.findViewById(R.id.imageViewSelected);
            userHolder.imageViewSelected.setTag(position);
            view.setTag(userHolder);
        } else {
        	userHolder = (UserHolder) view.getTag();
        }
        
        // The list holds file paths, so the file: scheme is prepended for Picasso, e.g.
        // /sdcard/a.jpg becomes file:/sdcard/a.jpg.
        Picasso.with(getContext()).load("file:" + imageUrls.get(position)).fit().centerCrop().into(
                userHolder.imageView);
        // Visibility is set on every bind because a recycled row may still show the tick of the
        // position it held before.
        if (lastSelectedViewPosition != position) {
            userHolder.imageViewSelected.setVisibility(View.INVISIBLE);
        } else {
            userHolder.imageViewSelected.setVisibility(View.VISIBLE);
        }
        
        // The listener is replaced on every bind so the captured position always matches the item
        // the row now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View aView) {
                final ImageView aImageViewSelected =
                        (ImageView) aView.findViewById(R.id.imageViewSelected);
                // A different row was tapped: e.g. with 3 selected and row 5 tapped, the tick on
                // row 3's saved view is hidden, 5 becomes the selection and its path goes to the
                // callback; with nothing selected (-1) the hiding step is skipped.
                if (lastSelectedViewPosition != position) {
                    if (lastSelectedViewPosition >= 0) {
                        final ImageView lastImageSelected =
                                (ImageView) lastSelectedView.findViewById(R.id.imageViewSelected);
                        lastImageSelected.setVisibility(View.INVISIBLE);
                    }
                    lastSelectedViewPosition = position;
                    lastSelectedView = aView;
                    aImageViewSelected.setVisibility(View.VISIBLE);
                    chozenPhotoCallback.returnPhoto(imageUrls.get(position));
                } else {
                    // The selected row was tapped again: a hidden tick is shown again and the path
                    // resent, while a visible one clears the selection to -1 and sends null.
                    if (aImageViewSelected.getVisibility() == View.INVISIBLE) {
                        aImageViewSelected.setVisibility(View.VISIBLE);
                        chozenPhotoCallback.returnPhoto(imageUrls.get(position));
                    } else {
                        aImageViewSelected.setVisibility(View.INVISIBLE);
                        lastSelectedViewPosition = -1;
                        lastSelectedView = null;
                        chozenPhotoCallback.returnPhoto(null);
                    }
                }
                // Redraws the list so every visible row re-reads lastSelectedViewPosition in
                // getView.
                notifyDataSetChanged();
            }
        });
        
        return view;
    }
    
    /**
     * Setter for user choose photos listener.
     * @param chozenPhotoCallback is a callback.
     */
    public void setChozenPhotoCallback(final ChozenPhotoCallback chozenPhotoCallback) {
        this.chozenPhotoCallback = chozenPhotoCallback;
    }

    /**
     * View holder class for reusing usual views in convertView.
     */
    public static class UserHolder
    {
        /**
		 * Relative layout.
		 */
		public RelativeLayout relativeLayout;
    	/**
         * Image view.
         */
        public ImageView imageView;
        /**
         * Image view of choosed element.
         */
        public ImageView imageViewSelected;
    }
}
