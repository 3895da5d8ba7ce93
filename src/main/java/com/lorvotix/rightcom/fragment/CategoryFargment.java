/*
 * Lists the chosen country's product categories in an expandable list, with each category's
 * products as its children. Once the activity exists it asks the data manager for the categories.
 * When they arrive it sets the adapter and sends one product request per category, and each reply
 * fills its own group whenever it comes back. Only one group stays open at a time. Tapping a
 * product opens SelectPhotoFolderActivity with the product and the category name.
 */
package com.lorvotix.rightcom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.lorvotix.rightcom.activity.SelectPhotoFolderActivity;
import com.lorvotix.rightcom.adapter.CategoryExpListViewAdapter;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.Category;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.IDataManager.IResultLitener;
import com.lorvotix.rightcom.server.requests.CategoriesRequest;
import com.lorvotix.rightcom.server.requests.ProductsRequest;
import com.printemi.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFargment extends Fragment {

    private List<Category> categories;
    
    /**
     * Filled per category as product replies come back. The child click reads the tapped product
     * from here.
     */
    private Map<Category, List<Product>> mProducts;

    /**
     * Taken when the fragment is constructed, so a country chosen later is not used by this
     * instance.
     */
    private final int countryId;

    private CategoryExpListViewAdapter adapter;
    private ExpandableListView listView;
    /**
     * -1 means no group has been opened yet.
     */
    private int lastExpandedPosition;

    public CategoryFargment() {
        countryId = ChosenCountry.getInstance().getCountry().getId();
    }

  	
  	@Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        categories = null;
        final CategoriesRequest request = new CategoriesRequest(countryId);
        final IDataManager dataManager = RightComApplication.getDataManager();
        dataManager.getCategories(request, mCategoryListener);

    }

    private final IDataManager.IResultLitener<ArrayList<Category>> mCategoryListener = new IResultLitener<ArrayList<Category>>() {

        @Override
        public void onResultObtained(final ArrayList<Category> result) {

            final Activity activity = getActivity();
            // A null result or a detached fragment leaves the list empty and sets no listeners.
            if (result == null || activity == null) {
                return;
            }
            categories = result;
            
            mProducts = new HashMap<Category, List<Product>>(); 
            
            // The list is looked up in the activity's views, which include this fragment's
            // inflated layout by this point.
            listView = (ExpandableListView)activity.findViewById(R.id.exListView);
            adapter = new CategoryExpListViewAdapter(activity, categories);
            listView.setAdapter(adapter);

            int i =0;
            
            for(final Category category : result){
            	// Each reply captures its own group index, because product replies can come back
            	// in any order.
            	final int position = i;
            	RightComApplication.getDataManager().getProducts(new ProductsRequest(countryId, category.getId()), new IResultLitener<ArrayList<Product>>() {
					
					@Override
					public void onResultObtained(ArrayList<Product> result) {

                        // Locking on the class object runs product replies one at a time across
                        // every instance of this fragment.
                        synchronized (CategoryFargment.class) {
                           
                            if(result != null){
                            	mProducts.put(category, result);
                            	adapter.addGroupValues(position, result);
                            	adapter.notifyDataSetChanged();
                            }
                        
						}
					
					}
            	});
				
				i++;
            }
			
			lastExpandedPosition = -1;
			
			listView.setOnGroupClickListener(new OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					
			        // Example: group 2 is open and group 4 is tapped, so 2 collapses, 4 expands,
			        // scrolls to the top and becomes the last expanded group. Tapping 4 again only
			        // collapses it.
			        if (parent.isGroupExpanded(groupPosition)) {
			        	parent.collapseGroup(groupPosition);
			        } else {

			        	if (lastExpandedPosition != -1 ) {
			        	// Collapse the previously expanded group
			        		parent.collapseGroup(lastExpandedPosition);
			        	
			        	}
		
			        	parent.expandGroup(groupPosition);

			        	lastExpandedPosition = groupPosition;
			        	
			        	// Scroll selected group to the top
						listView.setSelectionFromTop(groupPosition, 0);
			        }

					// Returning true consumes the click, so the list's own expand toggle does not
					// also run.
					return true;
				}
			});
			
			listView.setOnGroupExpandListener (new OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
					

				}
			});
			
			
			 
			
			listView.setOnChildClickListener (new OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					
					// The group position indexes categories directly, because the adapter was
					// built from this same list.
					final Category row = categories.get(groupPosition);
					final Product selectedFromList = mProducts.get(row).get(childPosition);
					String categoryName = row.getName();
					
					Intent intent = new Intent(activity, SelectPhotoFolderActivity.class);
					intent.putExtra("SELECTED_PRODUCT", selectedFromList);
					intent.putExtra("CATEGORY_NAME", categoryName);
					startActivity(intent);

					return false;
				}
			});
			
            
        }
    };
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		 // Only the layout is inflated here. The list is set up later, in the category callback.
		 View rootView = inflater.inflate(R.layout.category_fragment, container, false);
			

			return rootView;
	}
}
