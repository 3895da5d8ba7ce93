package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.rightcom.model.data.Category;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.printemi.app.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Categories as groups, drawn as CategoryArrayAdapter draws them, and their products as children,
 * drawn as ProductArrayAdapter draws them. A group has no children until addGroupValues fills it.
 */
public class CategoryExpListViewAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<Category> mCategories;
    private final SparseArray<List<Product>> mProducts = new SparseArray<List<Product>>();

    public CategoryExpListViewAdapter(Context context, List<Category> categories) {
        mContext = context;
        mCategories = categories;
    }

    public void addGroupValues(int group, List<Product> products) {
        mProducts.put(group, products);
    }

    @Override
    public int getGroupCount() {
        return mCategories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Product> products = mProducts.get(groupPosition);
        return products == null ? 0 : products.size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return mCategories.get(groupPosition);
    }

    @Override
    public Product getChild(int groupPosition, int childPosition) {
        return mProducts.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.product_category_element, null);
        }
        Category row = getGroup(groupPosition);
        Picasso.with(mContext).load(row.getImageUrl()).into((ImageView) view.findViewById(R.id.categoryNnetworkImageView));
        TextView textViewCategory = (TextView) view.findViewById(R.id.textCategory);
        textViewCategory.setText(row.getName().toUpperCase(Locale.getDefault()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
        }
        Product row = getChild(groupPosition, childPosition);
        Picasso.with(mContext).load(row.getImageUrl()).into((ImageView) view.findViewById(R.id.productNnetworkImageView));
        ((TextView) view.findViewById(R.id.textProduct)).setText(row.getName());
        ((TextView) view.findViewById(R.id.textPrice)).setText(row.getPrice() + " " + ChosenCountry.getInstance().getCountry().getCurrency() + "/item");
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
