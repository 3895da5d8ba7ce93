package com.lorvotix.rightcom.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotix.rightcom.adapter.CartArrayAdapter;
import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.fragment.CartButtonNextFragment;
import com.lorvotix.rightcom.fragment.CartMinOrderFragment;
import com.lorvotix.rightcom.interfaces.CartChangesListener;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.printemi.app.R;

import java.util.List;

/**
 * It displays information about chosen image for buy.
 */
public class CartActivity extends ActionBarActivity implements CartChangesListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cart_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.action_bar_custom_view_cart);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        View imageButton = actionBar.getCustomView().findViewById(R.id.imageButtonAddImage);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CartActivity.this, HomePageActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt from the database on every resume, so items added or changed on
        // other screens appear when this screen returns.
        ListView listView = (ListView) findViewById(R.id.listViewCart);

        ImageDatabase imageDatabase = new ImageDatabase();

        List<DatabaseProductTableElement> rowTableList = imageDatabase.getDataFromDatabase(this);

        CartArrayAdapter adapter = new CartArrayAdapter(this, R.layout.cart_single_element, rowTableList);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        listView.invalidateViews();
        // Each resume creates a new adapter, so the listener is registered on that new adapter
        // every time.
        adapter.registerListener(this);

        // update cart
        showCartChanges();
    }

    @Override
    public void showCartChanges() {
        ImageDatabase imageDatabase = new ImageDatabase();

        List<DatabaseProductTableElement> rowTableList = imageDatabase.getDataFromDatabase(this);
        int countOfProducts = 0;
        int cartSum = 0;
        for (DatabaseProductTableElement product : rowTableList) {
            int count = product.getCount();
            countOfProducts += product.getCount();
            cartSum += product.getPrice() * count;
        }

        TextView text = (TextView) findViewById(R.id.totalPriceFor);
        text.setText("Total Price for " + countOfProducts + " pictures");

        // The chosen country supplies both the currency label and the minimum order, so the
        // singleton must already hold a country here.
        Country country = ChosenCountry.getInstance().getCountry();

        TextView textPrice = (TextView) findViewById(R.id.Price);
        textPrice.setText(" " + cartSum + " " + country.getCurrency() + " ");

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment;

        // A sum below the minimum shows the min-order notice. A sum equal to or above it shows the
        // next button. Both use replace on the same container, so only one of them is ever
        // present.
        if(cartSum < country.getMinOrder()) {
            fragment = new CartMinOrderFragment();
            fragmentTransaction.replace(R.id.minOrderFragment, fragment);
            fragmentTransaction.commit();
        }
        else {
            fragment = new CartButtonNextFragment();
            fragmentTransaction.replace(R.id.minOrderFragment, fragment);
            fragmentTransaction.commit();
        }
    }
}
