/*
 * Shows the payment options for either a cart order or a credit-package purchase and submits the
 * one the user picks. onCreate asks for the user's balance and reads the optional package from the
 * intent. When BalanceListener gets a non-negative balance, it computes the total, fills the list
 * with the methods allowed for that balance and wires item clicks. A click sends either a payment
 * request for the package or an order built from the local image database and the delivery choices
 * kept in static fields of other screens. The result listeners then open DoneActivity, or show a
 * secret-code dialog whose dismissal calls dismissed().
 */
package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotix.rightcom.adapter.PaymentMethodAdapter;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.fragment.DeliveryAddressFragment;
import com.lorvotix.rightcom.fragment.DeliveryPickUpFragment;
import com.lorvotix.rightcom.fragment.SecretCodeDialogFragment;
import com.lorvotix.rightcom.interfaces.DismissDialodCallback;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.data.CreditPackage;
import com.lorvotix.rightcom.model.data.Order;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.server.IDataManager;
import com.lorvotix.rightcom.server.requests.BalanceRequest;
import com.lorvotix.rightcom.server.requests.SendOrderAddressRequest;
import com.lorvotix.rightcom.server.requests.SendOrderDeliveryPointRequest;
import com.lorvotix.rightcom.server.requests.SendPaymentRequest;
import com.lorvotix.rightcom.server.responses.SendPaymentResponse;
import com.printemi.app.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodActivity extends ActionBarActivity implements DismissDialodCallback {
	/**
	 * These ids are carried by PaymentMethod and sent as the payment method of an order; after an
	 * order, only the credits id changes what MyResultListener does.
	 */
	private final static int PAYMENT_TYPE_BANK = 1;
	private final static int PAYMENT_TYPE_CREDITS = 2;
	private final static int PAYMENT_TYPE_MIXED = 3;
	private final static int PAYMENT_TYPE_MOBILE = 4;
	private final static int PAYMENT_TYPE_CASH = 5;

	private static final String LOG_TAG = PaymentMethodActivity.class
			.getName();

	/**
	 * This is the package to buy, read from the "SELECTED_PACKAGE" extra. When it is null the
	 * screen pays for the cart instead, which changes the total, the offered methods and the
	 * request sent on click.
	 */
	private CreditPackage chosenPackege;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_method_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// BalanceListener reads chosenPackege when it runs, so it relies on the field set just
		// below being in place before the balance comes back.
		RightComApplication.getDataManager().getBalance(
				new BalanceRequest(UserAuthorization.getInstance().getUserId()),
				new BalanceListener());
		chosenPackege = (CreditPackage) getIntent().getSerializableExtra(
				"SELECTED_PACKAGE");
	}

	/**
	 * Rebuilds the custom action bar with the cart counter on every resume, then closes the screen
	 * if the user is no longer authorized.
	 */
	@Override
	public void onResume() {
		super.onResume();

		final ActionBar actionBar = getSupportActionBar();
		LayoutInflater li = getLayoutInflater();

		View v = li.inflate(R.layout.action_bar_custom_view_payment_method,
				null);
		MenuActivity.setCartCountButton(this, v);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		if (!UserAuthorization.getInstance().isAuthoized()) {
			finish();
		}
	}

	/**
	 * This is registered as the secret-code dialog's dismiss callback by both result listeners,
	 * and moves on to DoneActivity.
	 */
	@Override
	public void dismissed() {
		startActivity(new Intent(PaymentMethodActivity.this, DoneActivity.class));

	}

	/**
	 * A null or negative balance does nothing, so the screen shows no total and no methods.
	 */
	private class BalanceListener implements IDataManager.IResultLitener<Integer> {

		@Override
		public void onResultObtained(Integer result) {
			if (result != null && result >= 0) {
				int summaryPrice=0;
			// In the cart case the total is price times count summed over the database rows, plus
			// the static delivery price; for example, rows of 2 × 100 and 1 × 50 with delivery 30
			// give 280.
			if (chosenPackege==null){
				ImageDatabase imageDatabase = new ImageDatabase();
				List<DatabaseProductTableElement> listRowTable = imageDatabase
						.getDataFromDatabase(PaymentMethodActivity.this);
				int Price = 0;
				for (DatabaseProductTableElement item : listRowTable) {
					int countForOne = item.getCount(); 
							
					Price = Price  + item.getPrice()*countForOne;
					
				}
				 summaryPrice = (Price + DeliveryOptionActivity.deliveryPrice);

			} else {
				// In the package case the total is the package sum alone; the bonus is only added
				// to the amount sent on click.
				summaryPrice = chosenPackege.getSumm(); 
			}
				TextView priceTotal = (TextView) findViewById(R.id.priceTotal);
						// country is captured by the click listener below, so orders use the id of
						// the country chosen when the balance arrived.
						final Country country = ChosenCountry.getInstance().getCountry();
						priceTotal.setText(getString(R.string.priceOrderToltal) + "  "
								+ summaryPrice + " " + country.getCurrency());
				// A package or a zero balance offers cash and mobile money, a balance below the
				// total offers only mixed, and otherwise only credits. With a total of 500, a
				// balance of 300 gives mixed and a balance of 500 gives credits, because the test
				// is strictly less than.
				List<PaymentMethod> paymentMethodList = new ArrayList<PaymentMethod>();
				if (chosenPackege!=null){
					Bitmap bankTransfer = BitmapFactory.decodeResource(
	                        getResources(), R.drawable.cash);
	                paymentMethodList.add(new PaymentMethod(PAYMENT_TYPE_CASH,
	                        getString(R.string.cash), bankTransfer));
	                
	                Bitmap credits = BitmapFactory.decodeResource(getResources(),
	                        R.drawable.mobile);
	                paymentMethodList.add(new PaymentMethod(PAYMENT_TYPE_MOBILE,
	                        getString(R.string.mobile_money), credits));

		            } else if (result==0){
					Bitmap bankTransfer = BitmapFactory.decodeResource(
                            getResources(), R.drawable.cash);
                    paymentMethodList.add(new PaymentMethod(PAYMENT_TYPE_CASH,
                            getString(R.string.cash), bankTransfer));
                    
                    Bitmap credits = BitmapFactory.decodeResource(getResources(),
                            R.drawable.mobile);
                    paymentMethodList.add(new PaymentMethod(PAYMENT_TYPE_MOBILE,
                            getString(R.string.mobile_money), credits));
				} else if (result < summaryPrice) {
					
					Bitmap mixed = BitmapFactory.decodeResource(getResources(),
							R.drawable.mixed);
					paymentMethodList.add(new PaymentMethod(PAYMENT_TYPE_MIXED,
							getString(R.string.mixed), mixed));

				} else {
					Bitmap credits = BitmapFactory.decodeResource(getResources(),
							R.drawable.credits);
					paymentMethodList.add(new PaymentMethod(PAYMENT_TYPE_CREDITS,
							getString(R.string.credits), credits));
				}
				final ListView listView = (ListView) findViewById(R.id.payment_activity_listView);
				
				PaymentMethodAdapter adapter= new PaymentMethodAdapter(PaymentMethodActivity.this, R.layout.payment_list_view_element, paymentMethodList);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The cart rows are read again at click time, so the order holds the cart
						// as it is then, not as it was when the list was built.
						final int myPaymentMethodId = ((PaymentMethod)listView.getItemAtPosition(position)).getId();

						ImageDatabase imageDatabase = new ImageDatabase();
						List<DatabaseProductTableElement> databaseList = imageDatabase
								.getDataFromDatabase(PaymentMethodActivity.this);
						int userId = UserAuthorization.getInstance()
								.getUserId();
						if (chosenPackege!=null) {
							// The amount sent is summ plus bonus as a string, so 1000 and 100 give
							// "1100"; the clicked method id is not part of this request.
							int amount = chosenPackege.getSumm()+chosenPackege.getBonus();
							RightComApplication.getDataManager().sendPayment(PaymentMethodActivity.this,
									new SendPaymentRequest( UserAuthorization.getInstance().getUserId(),""+amount, country.getId()),
									new UserPaymentListener());
						} else {
							MyResultListener listener = new MyResultListener(
									myPaymentMethodId);
							// A nonzero pickup delivery id selects a delivery-point order;
							// otherwise the order goes to the contact data, city and area kept
							// statically by the delivery screens.
							if (DeliveryPickUpFragment.getDeliveryId() != 0) {
								RightComApplication.getDataManager().sendOrder(PaymentMethodActivity.this,
										new SendOrderDeliveryPointRequest(userId, databaseList, myPaymentMethodId, country.getId(), DeliveryPickUpFragment.getDeliveryId()), listener);
							} else {
								RightComApplication.getDataManager().sendOrder(PaymentMethodActivity.this,
										new SendOrderAddressRequest(userId, databaseList,
												myPaymentMethodId, country.getId(),
												DeliveryAddressFragment
														.getUserContactData(),
														DeliveryOptionActivity.chozenCity,DeliveryOptionActivity.chozenArea), listener);
						
						}
						}
					}
				});
			}
		}
	}

	private final class MyResultListener implements IDataManager.IResultLitener<Order> {
		private final int mPaymentMethod;

		public MyResultListener(int paymentMethod) {
			this.mPaymentMethod = paymentMethod;
		}

		@Override
		public void onResultObtained(Order result) {
			// A null order does nothing. On success the local cart images are deleted first.
			// Credits then go straight to DoneActivity, while every other method shows the order's
			// secret code and reaches DoneActivity when the dialog is dismissed.
			if (result != null) {
				ImageDatabase imageDatabase = new ImageDatabase();
				imageDatabase.deleteAllImagesFromDatabase(PaymentMethodActivity.this);
				switch (mPaymentMethod) {
				case PAYMENT_TYPE_CREDITS: {
			
					startActivity(new Intent(PaymentMethodActivity.this,
							DoneActivity.class));
				}
					break;

				default: {
					SecretCodeDialogFragment secretCodeDialogFragment = new SecretCodeDialogFragment();
					Bundle args = new Bundle();
					args.putString("secret_code",
							result.getSecret());
					secretCodeDialogFragment.setArguments(args);
					secretCodeDialogFragment
							.setDismissDialodCallback(PaymentMethodActivity.this);
					secretCodeDialogFragment.show(getSupportFragmentManager(),
							LOG_TAG);
				}
					break;
				}

			}
		}

	}

	/**
	 * This is one list row for PaymentMethodAdapter: the id decides what the click sends, and the
	 * name and bitmap are for display.
	 */
	public class PaymentMethod {
		private final int id;
		private final String name;
		private final Bitmap bitmap;



		public PaymentMethod(int id, String name, Bitmap bitmap) {
			super();
			this.id = id;
			this.name = name;
			this.bitmap = bitmap;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Bitmap getIcon() {
			return bitmap;
		}

	}

	 private class UserPaymentListener implements IDataManager.IResultLitener<SendPaymentResponse> {
	        @Override
	        public void onResultObtained(SendPaymentResponse result) {
	            // A null response does nothing; otherwise its secret code is shown, and dismissing
	            // the dialog opens DoneActivity.
	            if (result != null) {
	            	   
	            		 SecretCodeDialogFragment secretCodeDialogFragment = new SecretCodeDialogFragment();
	            			Bundle args = new Bundle();
	            			args.putString("secret_code",
	            					result.getSecret());
	            			secretCodeDialogFragment.setArguments(args);
	            			secretCodeDialogFragment
	            					.setDismissDialodCallback(PaymentMethodActivity.this);
	            			secretCodeDialogFragment.show(getSupportFragmentManager(),
	            					LOG_TAG);
	            	}
	            	
	        }
	 }
}
