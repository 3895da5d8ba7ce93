/*
 * Shows a dialog that compares an image's current width and height with the required ones. setData
 * fills the four numbers and marks a current value in red when it is below its requirement. The OK
 * button only closes the dialog.
 */
package com.lorvotix.rightcom.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.printemi.app.R;

public class ImageSizeWarningDialog extends Dialog {

	/**
	 * These views are looked up once in the constructor, and setData writes into them, so setData
	 * may be called any time after construction.
	 */
	final TextView mTextWidthNow;
	final TextView mTextWidthReq;
	final TextView mTextHeightNow;
	final TextView mTextHeightReq;

	public ImageSizeWarningDialog(final Context context) {
		super(context);

		setContentView(R.layout.dialog_image_size_warning);
		setTitle("Image is to small");
		
		mTextWidthNow = (TextView)findViewById(R.id.text_width_now);
		mTextWidthReq = (TextView)findViewById(R.id.text_width_req);
		mTextHeightNow = (TextView)findViewById(R.id.text_height_now);
		mTextHeightReq = (TextView)findViewById(R.id.text_height_req);
		
		findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageSizeWarningDialog.this.dismiss();				
			}
		});
	}
	
	public final void setData(int widthNow, int widthReq, int heightNow, int heightReq) {
		// Joining with "" turns the int into text, so setText(int) is not called, because that
		// overload reads the number as a resource id.
		mTextWidthNow.setText(""+widthNow);
		mTextWidthReq.setText(""+widthReq);
		mTextHeightNow.setText(""+heightNow);
		mTextHeightReq.setText(""+heightReq);
		// The colour is only ever set to red here. A later call with big enough sizes leaves an
		// earlier red in place.
		if(widthNow<widthReq) mTextWidthNow.setTextColor(Color.RED);
		if(heightNow<heightReq) mTextHeightNow.setTextColor(Color.RED);
	}

}
