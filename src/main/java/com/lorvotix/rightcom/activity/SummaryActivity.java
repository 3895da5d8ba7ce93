/*
 * Shows the order totals and routes the order button by login state. The totals are read once from
 * the image database in onCreate: the number of prints is the sum of the row counts, and the
 * subtotal is the sum of each row's price times its count. The delivery price comes from
 * DeliveryOptionActivity's static field. Every amount carries the currency of the country held by
 * ChosenCountry. The order button opens PaymentMethodActivity when UserAuthorization reports a
 * login, and otherwise opens AuthorizationActivity.
 */
package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import java.util.List;

public class SummaryActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.summary_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final ImageDatabase imageDatabase = new ImageDatabase();

		final List<DatabaseProductTableElement> listRowTable = imageDatabase.getDataFromDatabase(this);
		// Integer sums: rows (price 5, count 2) and (price 3, count 1) give Count 3 and Price 5*2
		// + 3*1 = 13.
		int Price = 0;
		int Count = 0;

		for (DatabaseProductTableElement item : listRowTable) {

			final int countForOne = item.getCount();
			Count += item.getCount();
			Price += item.getPrice() * countForOne;

		}
		final TextView totalPrint = (TextView) findViewById(R.id.totalPrint);
		totalPrint.setText("" + Count);

		final String chozenCountryCurrency = ChosenCountry.getInstance().getCountry().getCurrency();

		final TextView totalPrice = (TextView) findViewById(R.id.totalPrice);
		totalPrice.setText(Price + " " + chozenCountryCurrency);

		final TextView delivery = (TextView) findViewById(R.id.delivery);
		// Read when the screen is created, so a later change to the delivery price does not show
		// until this activity is recreated.
		delivery.setText(Integer.valueOf(DeliveryOptionActivity.deliveryPrice).toString() + " " + chozenCountryCurrency);

		// Continuing the example with a delivery price of 4, the grand total is 13 + 4 = 17.
		final int summaryPrice = Price + DeliveryOptionActivity.deliveryPrice;
		final TextView priceTotal = (TextView) findViewById(R.id.priceTotal);
		priceTotal.setText(getString(R.string.priceToltal) + "  " + summaryPrice + " " + chozenCountryCurrency);

		final Button button = (Button) findViewById(R.id.buttonOrder);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vv) {

				if (UserAuthorization.getInstance().isAuthoized()) {
					final Intent intent = new Intent(SummaryActivity.this, PaymentMethodActivity.class);
					startActivity(intent);

				} else {

					// After authorization the user continues to the payment method screen
					final Intent intent = new Intent(SummaryActivity.this, AuthorizationActivity.class);
					// The follow-up screen is named by its fully qualified class name as a string,
					// so this literal has to change if PaymentMethodActivity is renamed or moved.
					final ParcelableIntent parcelableIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.PaymentMethodActivity",
							1);
					intent.putExtra(HomePageActivity.INTENT_NAME, parcelableIntent);
					startActivity(intent);

				}

			}
		});

	}

	@Override
	public void onResume() {

		super.onResume();

		// The custom action bar view is inflated again on each resume and passed to the cart count
		// helper before it is shown.
		final ActionBar actionBar = getSupportActionBar();
		LayoutInflater mInflater = getLayoutInflater();
		View v = mInflater.inflate(R.layout.action_bar_custom_view_summary, null);
		MenuActivity.setCartCountButton(this, v);
		actionBar.setCustomView(v);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
	}

}
