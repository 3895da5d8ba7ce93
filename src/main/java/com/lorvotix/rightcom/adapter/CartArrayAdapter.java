/*
 * Shows the cart's rows of DatabaseProductTableElement, each with its image, category, product and
 * count, and lets the user edit the image, change the count or delete the row. Each button writes
 * the change to ImageDatabase first and then makes the same change in rowTableList, the list the
 * ArrayAdapter base was built on. After a count change or delete, notifyDataSetChanged redraws the
 * rows and notifyListeners tells each registered CartChangesListener to show the new cart state.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.fragment.ImageEditFragmentDialog;
import com.lorvotix.rightcom.interfaces.CartChangesListener;
import com.lorvotix.rightcom.utils.Bitmaps;
import com.lorvotix.rightcom.utils.PMLog;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CartArrayAdapter extends ArrayAdapter<DatabaseProductTableElement>{

    private final static String LOG_TAG = CartArrayAdapter.class.getName();
    /**
     * Kept as a field so click handlers can change counts and remove rows in the same list the
     * base adapter displays.
     */
    private final List<DatabaseProductTableElement> rowTableList;
    /**
     * Holds a row's child views in the row's tag so a recycled row skips the findViewById lookups.
     */
    static class UserHolder{
        View buttonEdit;
        ImageView imageView;
        TextView textViewCategory;
        TextView textViewProduct;
        TextView textViewCount;
        ImageButton buttonMinus;
        ImageButton buttonPlus;
        ImageButton buttonDelete;
    }
    /**
     * Listeners are called in registration order; one registered twice is called twice, and
     * removeListener drops only its first entry.
     */
    private final List<CartChangesListener> listeners;
    public CartArrayAdapter(Context context, int textViewResourceId, List<DatabaseProductTableElement> rowTableList) {
        super(context, textViewResourceId, rowTableList);
        this.rowTableList = rowTableList;
        listeners = new ArrayList<>();
    }

    public void registerListener(CartChangesListener listener){
        listeners.add(listener);
    }

    public void removeListener(CartChangesListener listener){
        listeners.remove(listener);
    }

    /**
     * Runs after each count change or delete so views outside the list can refresh from the cart.
     */
    public void notifyListeners(){
        for (CartChangesListener listener: listeners){
            listener.showCartChanges();
        }
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        final UserHolder holder;
        // Only a fresh row is inflated and gets a new holder; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.cart_single_element, null);

            holder = new UserHolder();
            holder.buttonEdit = view.findViewById(R.id.imageViewFromDatabase);

            holder.imageView = (ImageView) view.findViewById(R.id.imageViewButton);
            holder.imageView.setTag(position);
            holder.textViewCategory = (TextView) view.findViewById(R.id.textViewCategory);
            holder.textViewProduct = (TextView) view.findViewById(R.id.textViewProduct);
            holder.textViewCount = (TextView) view.findViewById(R.id.textViewCount);
            holder.buttonMinus = (ImageButton)view.findViewById(R.id.imageButtonMinus);
            holder.buttonPlus = (ImageButton)view.findViewById(R.id.imageButtonPlus);
            holder.buttonDelete = (ImageButton)view.findViewById(R.id.imageButtonDelete);
            view.setTag(holder);
        } else {
            holder = (UserHolder) view.getTag();
        }
        final DatabaseProductTableElement row = rowTableList.get(position);

        // The "file:" prefix gives Picasso a file URI for the local path; skipping the memory
        // cache makes a redraw read the file again, so an image rewritten by the edit dialog
        // replaces the cached old one.
        String path = "file:"+row.getPath();
        Picasso.with(getContext())
                .load(path)
                .skipMemoryCache()
                .fit()
                .into(holder.imageView);
        holder.buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageEditFragmentDialog dialogFragment = new ImageEditFragmentDialog();
                Bundle args = new Bundle();
                // The dialog receives the image path under the "path" key; the cast requires the
                // adapter's context to be an ActionBarActivity.
                args.putString("path", row.getPath());
                dialogFragment.setArguments(args);
                dialogFragment.show(((ActionBarActivity)CartArrayAdapter.this.getContext()).getSupportFragmentManager(),"");
                dialogFragment.setListener(new ImageEditFragmentDialog.IEditListener() {
                    @Override
                    public void onUserSubmittedRotation(Bitmap bitmap) {
                        // The edited bitmap overwrites the same file and the redraw reloads it;
                        // the count is unchanged, so cart listeners are not told.
                        Bitmaps.saveImageToSDCard(getContext(),bitmap,  row.getPath() );
                        PMLog.d("bitmap saved to "+row.getPath());
                        CartArrayAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        });
        holder.textViewCategory.setText(row.getCategory());
        holder.textViewProduct.setText(row.getProduct());
        String currentCount = Integer.valueOf(row.getCount()).toString();
        holder.textViewCount.setText(currentCount);
        holder.buttonMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDatabase imageDatabase = new ImageDatabase();
                int count = rowTableList.get(position).getCount();

                // The count never drops below 1 here: 3 becomes 2, but 1 stays 1 with nothing
                // written, leaving removal to the delete button; listeners are notified either
                // way.
                if (count > 1){
                    imageDatabase.reduceImageCount(getContext(), row.getId());
                    rowTableList.get(position).setCount(count-1);
                }
                CartArrayAdapter.this.notifyDataSetChanged();
                notifyListeners();
            }
        });

        holder.buttonPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDatabase imageDatabase = new ImageDatabase();
                // The database is changed before the in-memory list, e.g. a count of 2 becomes 3
                // in both.
                imageDatabase.increaseImageCount(getContext(), row.getId());
                int count = rowTableList.get(position).getCount();
                rowTableList.get(position).setCount(count+1);
                CartArrayAdapter.this.notifyDataSetChanged();
                notifyListeners();
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageDatabase imageDatabase = new ImageDatabase();
                imageDatabase.deleteImageFromDatabase(getContext(), row.getId());
                // Removing by position shifts later rows up by one; notifyDataSetChanged rebinds
                // the visible rows so their handlers capture the new positions.
                rowTableList.remove(position);
                CartArrayAdapter.this.notifyDataSetChanged();
                notifyListeners();
            }
        });
        return view;
    }
}
