/*
 * Lists the cart rows for order confirmation, each with a thumbnail, the product name and the
 * count. A ViewHolder kept in the row's tag carries the three views. The thumbnail size comes from
 * a small bitmap decoded from the same file before Picasso loads it.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.utils.Bitmaps;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ConfirmImagesAdapter extends ArrayAdapter<DatabaseProductTableElement> {
    /**
     * The same list the base adapter holds; rows are read from it by position.
     */
    private final List<DatabaseProductTableElement> databaseList;
    public class ViewHolder{
        TextView text;
        ImageView imageView;
        TextView textProduct;
    }
    public ConfirmImagesAdapter(Context context, int textViewResourceId, List<DatabaseProductTableElement> objects) {
        super(context, textViewResourceId, objects);
        this.databaseList = objects;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view ==null){
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.confirm_order_fragment_dialog_element, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textProduct = (TextView) view.findViewById(R.id.textViewProduct);
            viewHolder.textProduct.setTag(position);
            viewHolder.text = (TextView) view.findViewById(R.id.textViewConfirm);
            viewHolder.text.setTag(position);
            viewHolder.imageView = (ImageView)view.findViewById(R.id.imageViewConfirm);
            viewHolder.imageView.setTag(position);
            view.setTag(viewHolder);

        }
        ViewHolder view_holder = (ViewHolder)view.getTag();
        // The small bitmap is decoded only for its width and height, which Picasso then resizes to
        // and crops from the centre, so the thumbnail takes those dimensions.
        Bitmap bitmap = Bitmaps.getSmallBitmap(databaseList.get(position).getPath());
        Picasso.with(getContext())
                .load("file:"+databaseList.get(position).getPath())
                .skipMemoryCache()
                .resize(bitmap.getWidth(), bitmap.getHeight())
                .centerCrop()
                .into(view_holder.imageView);
        // The count is prefixed with "x ", e.g. a count of 2 shows "x 2".
        view_holder.text.setText("x "+databaseList.get(position).getCount());
        view_holder.textProduct.setText(databaseList.get(position).getProduct());
        return view;
    }


}
