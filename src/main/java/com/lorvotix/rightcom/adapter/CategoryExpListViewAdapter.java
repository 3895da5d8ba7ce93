/*
 * Drives an expandable list by handing each call to flat array adapters. One adapter holds every
 * category and supplies the group count, items and rows. A sparse map keyed by group position
 * holds one product adapter per filled group, which supplies the child items and rows.
 * addGroupValues must run for a group before its children are asked for, because only
 * getChildrenCount tolerates a missing entry.
 */
package com.lorvotix.rightcom.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lorvotix.rightcom.model.data.Category;
import com.lorvotix.rightcom.model.data.Product;
import com.printemi.app.R;

import java.util.List;

/**
 * Categories as groups and their products as children. Rows are drawn by CategoryArrayAdapter and
 * ProductArrayAdapter. A group has no children until addGroupValues fills it.
 */
public class CategoryExpListViewAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final CategoryArrayAdapter mCategories;
    /**
     * Keyed by group position, not by category id, so positions must match the order of the
     * category list; a second addGroupValues for the same position replaces the earlier adapter.
     */
    private final SparseArray<ProductArrayAdapter> mProducts = new SparseArray<ProductArrayAdapter>();

    public CategoryExpListViewAdapter(Context context, List<Category> categories) {
        mContext = context;
        mCategories = new CategoryArrayAdapter(context, R.layout.product_category_element, categories, null);
    }

    public void addGroupValues(int group, List<Product> products) {
        mProducts.put(group, new ProductArrayAdapter(mContext, R.layout.product_item, products, null));
    }

    @Override
    public int getGroupCount() {
        return mCategories.getCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ProductArrayAdapter products = mProducts.get(groupPosition);
        // A group that has not been filled reports zero children, so the list can draw it before
        // its products arrive.
        return products == null ? 0 : products.getCount();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return mCategories.getItem(groupPosition);
    }

    @Override
    public Product getChild(int groupPosition, int childPosition) {
        return mProducts.get(groupPosition).getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within its group only, so ids repeat across groups, e.g.
        // the first child of every group has id 0; hasStableIds returning false means the list
        // does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return mCategories.getView(groupPosition, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mProducts.get(groupPosition).getView(childPosition, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
