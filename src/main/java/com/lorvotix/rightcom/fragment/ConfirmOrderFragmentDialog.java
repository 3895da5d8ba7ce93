/*
 * Dialog that shows every stored image row in a grid so the user can check the order. "Change
 * order" closes it. "Done" opens DeliveryOptionActivity and then closes the dialog.
 */
package com.lorvotix.rightcom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;

import com.lorvotix.rightcom.activity.DeliveryOptionActivity;
import com.lorvotix.rightcom.adapter.ConfirmImagesAdapter;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.printemi.app.R;

import java.util.List;

public class ConfirmOrderFragmentDialog extends DialogFragment{	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			
			View view = inflater.inflate(R.layout.confirm_order_fragment_dialog, container);
			
			ImageDatabase db = new ImageDatabase();
			// The database is read synchronously each time the view is created, on the thread that
			// builds the view.
			List<DatabaseProductTableElement> listRowTable = db.getDataFromDatabase(getActivity());
		
			ConfirmImagesAdapter confirmAdpt = new ConfirmImagesAdapter(getActivity(),
																		R.layout.confirm_order_fragment_dialog_element,
																		listRowTable);
			
			GridView gridView = (GridView)view.findViewById(R.id.gridViewImages);
			gridView.setAdapter(confirmAdpt);
			
			
			// The title feature has to be requested before the dialog's window gets its content,
			// which is still the case while onCreateView runs.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			
			view.findViewById(R.id.button_change_order).setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					ConfirmOrderFragmentDialog.this.dismiss();
				}
			});
			
			view.findViewById(R.id.button_done).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), DeliveryOptionActivity.class);
					startActivity(intent);
					// The dialog is dismissed after the activity starts, so it is not left showing
					// behind the delivery screen.
					dismiss();
					
				}
			});
			
	
		
		return view;
		
		
	}

}
