/*
 * Lists photo album folders with an icon, name and image count, and keeps at most one folder
 * selected, marked by an overlay image. The selected position and its row view live in fields
 * shared by all rows. Each row's click handler updates them, shows or hides overlays, reports the
 * chosen folder or null through ChozenAlbumFolderCallback, then redraws the list so every overlay
 * matches the selected position.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.AlbumFolder;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectFhotoFolderAdapter extends ArrayAdapter<AlbumFolder> {

    private final List<AlbumFolder> folders;
    private View view;
    /**
     * -1 means no folder is selected; otherwise it is the selected folder's index in folders.
     */
    private int lastSelectedViewPosition;
    /**
     * The row view that showed the selection when it was made, used to hide its overlay when
     * another folder is picked.
     */
    private View lastSelectedView;
    private ChozenAlbumFolderCallback chozenAlbumFolderCallback;
    private UserHolder holder;
    public static class UserHolder{
        public TextView folderName;
        public TextView imagesCount;
        public ImageView imageView;
        public ImageView imageViewSelected;
    }
    public interface ChozenAlbumFolderCallback{
        void returnAlbumFolder(AlbumFolder folderReturned);
    }
    public SelectFhotoFolderAdapter(Context context, int textViewResourceId, List<AlbumFolder> folders) {
        super(context, textViewResourceId, folders);
        this.folders = folders;
        lastSelectedViewPosition = -1;
        lastSelectedView = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        view = convertView;
        holder = null;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.select_photo_folder_activity_element, null);
            holder = new UserHolder();
            holder.imageView =(ImageView)view.findViewById(R.id.imageViewFolder);
            holder.imageViewSelected = (ImageView)view.findViewById(R.id.imageViewFolderSelected);
            holder.folderName =(TextView)view.findViewById(R.id.textViewName);
            holder.imagesCount =(TextView)view.findViewById(R.id.textViewCount);
            view.setTag(holder);
        }
        else {
            holder = (UserHolder)view.getTag();
        }

        Picasso.with(getContext()).load("file:"+folders.get(position).getImageIconPath()).fit().centerCrop().into(holder.imageView);
        // Set from the position on every bind, since a recycled view may still carry the overlay
        // of the row it showed before.
        if (lastSelectedViewPosition != position){
            holder.imageViewSelected.setVisibility(View.INVISIBLE);
        }
        else {
            holder.imageViewSelected.setVisibility(View.VISIBLE);
        }
        String imagesCount = Integer.valueOf(folders.get(position).getImagesInFolderCount()).toString();
        holder.folderName.setText(folders.get(position).getFolderName());
        holder.imagesCount.setText(imagesCount);
        // Single selection: selecting a folder clears the previous one, tapping the selected one deselects it
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ImageView selectedView = (ImageView)v.findViewById(R.id.imageViewFolderSelected);

                // Picking another folder, e.g. position 3 while 1 is selected, hides the overlay
                // on the stored view for 1, records 3 and its view, shows its overlay and reports
                // folder 3.
                if (lastSelectedViewPosition != position){
                    if (lastSelectedViewPosition>=0){
                        ImageView imageViewSelected = (ImageView)lastSelectedView.findViewById(R.id.imageViewFolderSelected);
                        imageViewSelected.setVisibility(View.INVISIBLE);
                    }

                    lastSelectedViewPosition = position;
                    lastSelectedView = v;
                    selectedView.setVisibility(View.VISIBLE);
                    AlbumFolder chosenAlbumFolder = folders.get(position);
                    // Every click path calls the callback, so setChozenAlbumFolderCallback must
                    // run before the list can be tapped.
                    chozenAlbumFolderCallback.returnAlbumFolder(chosenAlbumFolder);

                }
                else{
                    // A hidden overlay on the selected row is shown again and the folder reported
                    // once more; a visible one is hidden, the position reset to -1 and null
                    // reported.
                    if (selectedView.getVisibility()==View.INVISIBLE){
                        selectedView.setVisibility(View.VISIBLE);
                        AlbumFolder chosenAlbumFolder = folders.get(position);
                        chozenAlbumFolderCallback.returnAlbumFolder(chosenAlbumFolder);

                    }
                    else {
                        selectedView.setVisibility(View.INVISIBLE);
                        lastSelectedViewPosition = -1;
                        lastSelectedView = null;
                        chozenAlbumFolderCallback.returnAlbumFolder(null);
                    }
                }
                // Rebinding makes each row's overlay follow lastSelectedViewPosition.
                SelectFhotoFolderAdapter.this.notifyDataSetChanged();

            }
        });


        return view;
    }

    public void setChozenAlbumFolderCallback (ChozenAlbumFolderCallback chozenAlbumFolderCallback){
        this.chozenAlbumFolderCallback = chozenAlbumFolderCallback;
    }
}
