/*
 * Provides a shared base screen with a custom action bar and a slide-out navigation drawer, which
 * subclasses configure through the static setters before calling onCreate. onCreate reads the
 * static layout ids, inflates the action bar view and wires each drawer entry to start another
 * screen. Entries that need a login send the user to the authorization screen with a
 * ParcelableIntent naming the wanted screen. Because the configuration is held in static fields,
 * every subclass must set all of it immediately before calling super.onCreate, or it inherits
 * values left by the last screen created. onResume refreshes the cart badge when the cart flag was
 * on at creation.
 */
package com.lorvotix.rightcom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvotix.rightcom.database.DatabaseProductTableElement;
import com.lorvotix.rightcom.database.ImageDatabase;
import com.lorvotix.rightcom.model.singleton.ChosenCountry;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
import com.lorvotix.rightcom.utils.ParcelableIntent;
import com.printemi.app.R;

import java.util.List;

public class MenuActivity extends ActionBarActivity {

    private DrawerLayout mDrawerLayout;
    private View mMenu;
    /**
     * Layout resource ids set by setLayout and setActionBarLayout; being static, they hold
     * whatever the most recently configured subclass stored.
     */
    private static int contentView;
    private static int actionBarContentView;
    private View actionBarView;
    private static ParcelableIntent parcelableIntent;
    /**
     * Shared cart flag written by setCartIcon; each instance reads it only once, in onCreate, into
     * showsCart.
     */
    private static boolean cartIcon;
    private boolean showsCart;

  /* Metod called when activivety is created */

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Uses the static id as it stands at this moment, so setLayout must have run before this
        // line.
        setContentView(contentView);
        showsCart = cartIcon;

        // Locks every screen built on this class to portrait.
        setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        /*Initialization and placing  Custom View for the ActionBar */
        actionBarView = getLayoutInflater().inflate(actionBarContentView, null);
        // The action bar view is inflated without a parent, so its root layout params are dropped;
        // these explicit params make it fill the bar.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        // Enable the Custom View
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // setDisplayOptions replaces the whole option set, so after this only the custom view is
        // shown, whatever the three calls above set.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(actionBarView, params);

        // The content layout must contain views with these ids, because the listeners below
        // dereference them without null checks.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenu = findViewById(R.id.left_drawer);


        // Toggles the drawer: closes it if it is open, otherwise opens it.
        View view = actionBarView.findViewById(R.id.menu_toggle);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mDrawerLayout.isDrawerOpen(mMenu)) {
                    mDrawerLayout.closeDrawer(mMenu);
                } else {
                    mDrawerLayout.openDrawer(mMenu);
                }
            }
        });
/*Listeners for the menu ..*/
        TextView textViewHome = (TextView) mMenu.findViewById(R.id.home);
        textViewHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                // The instanceof check keeps the home screen, or any subclass of it, from stacking
                // another copy of itself.
                if(!(MenuActivity.this instanceof HomePageActivity)) {
                    startActivity(new Intent(MenuActivity.this, HomePageActivity.class));
                }

            }
        });

        TextView textViewChangeCountry = (TextView) mMenu.findViewById(R.id.changeCountry);
        textViewChangeCountry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                 // Always starts the country slides, passing a ParcelableIntent with the home
                 // screen's class name and 1 under HomePageActivity.INTENT_NAME.
                 Intent intent = new Intent(MenuActivity.this, ScreenSlideActivity.class);
                 ParcelableIntent parcelableIntentHomePage = new ParcelableIntent("com.lorvotix.rightcom.activity.HomePageActivity", 1);
                 intent.putExtra(HomePageActivity.INTENT_NAME, parcelableIntentHomePage);
                 startActivity(intent);

            }
        });

        // The country id is read once, when the screen is created, so a country chosen later is
        // not seen by these listeners until the activity is recreated; an id of 0 blocks the
        // orders and credit entries.
        final int countryId = ChosenCountry.getInstance().getCountry().getId();
        TextView textViewOrders = (TextView) mMenu.findViewById(R.id.orders);
        textViewOrders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                if(!(MenuActivity.this instanceof OrdersInformationActivity)) {
                // Trace: with country 5 and logged in, the orders screen opens; with country 0 and
                // logged in, nothing happens beyond closing the drawer; when not logged in,
                // whatever the country, the prompt shows and authorization opens with the orders
                // class name.
                if (countryId != 0) {
                    /*check if user is authorizet if not then forward to authorization*/
                    if (UserAuthorization.getInstance().isAuthoized()){
                        startActivity(new Intent(MenuActivity.this, OrdersInformationActivity.class));
                    }
                }

                if (!(UserAuthorization.getInstance().isAuthoized())) {
                    Toast.makeText(MenuActivity.this, "Please Log In", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MenuActivity.this, AuthorizationActivity.class);
                    ParcelableIntent parcIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.OrdersInformationActivity", 1);
                    intent.putExtra(HomePageActivity.INTENT_NAME, parcIntent);
                    startActivity(intent);
                }
            }
            }
        });

        TextView textViewBuyCredits = (TextView) mMenu.findViewById(R.id.buyCredits);
        textViewBuyCredits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                // Same gate as the orders entry, targeting the credit purchase screen.
                if(!(MenuActivity.this instanceof CreditsBuyerActivity)) {
                if (countryId != 0) {
                    if (UserAuthorization.getInstance().isAuthoized()) {
                        startActivity(new Intent(MenuActivity.this, CreditsBuyerActivity.class));

                    }
                }
                if (!(UserAuthorization.getInstance().isAuthoized())) {
                    Toast.makeText(MenuActivity.this, "Please Log In", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MenuActivity.this, AuthorizationActivity.class);
                    ParcelableIntent parcelableIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.CreditsBuyerActivity", 1);
                    intent.putExtra(HomePageActivity.INTENT_NAME, parcelableIntent);
                    startActivity(intent);
                }
            }
            }
        });

        TextView textViewSendCredits = (TextView) mMenu.findViewById(R.id.sendCredits);
        textViewSendCredits.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);

                // Same gate again, for the credit sending screen.
                if(!(MenuActivity.this instanceof CreditsSenderActivity)) {
                if (countryId != 0) {
                    if (UserAuthorization.getInstance().isAuthoized()) {
                        startActivity(new Intent(MenuActivity.this, CreditsSenderActivity.class));
                    }
                }
                if (!(UserAuthorization.getInstance().isAuthoized())) {
                    Toast.makeText(MenuActivity.this, "Please Log In", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(MenuActivity.this, AuthorizationActivity.class);
                    ParcelableIntent parcelableIntent = new ParcelableIntent("com.lorvotix.rightcom.activity.CreditsSenderActivity", 1);
                    intent.putExtra(HomePageActivity.INTENT_NAME, parcelableIntent);
                    startActivity(intent);
                }
                }
            }
        });


         TextView textViewContactUs = (TextView) mMenu.findViewById(R.id.contactUs);
         textViewContactUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                // Open to everyone, and skipped only when already on the contact screen.
                if(!(MenuActivity.this instanceof ContactUsActivity)) {
                startActivity(new Intent(MenuActivity.this, ContactUsActivity.class));
                }


            }
        });

        TextView textViewRateApp = (TextView) mMenu.findViewById(R.id.rateApp);
        textViewRateApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                // Hands the URL to whatever app handles ACTION_VIEW; there is no instanceof check,
                // so this runs from every screen.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                startActivity(browserIntent);
            }
        });

        TextView textViewHelp = (TextView) mMenu.findViewById(R.id.help);
        textViewHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mMenu);
                // Opens the help page in an external viewer, the same way as the rate entry.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shopfront.example/help.php"));
                startActivity(browserIntent);
            }
        });
        final TextView textViewLogOut = (TextView) mMenu.findViewById(R.id.logOut);

        // Visibility is set only once, here; INVISIBLE keeps the entry's space in the drawer, and
        // logging in elsewhere does not show it on this instance until it is recreated.
        if (UserAuthorization.getInstance().isAuthoized()){
            textViewLogOut.setVisibility(View.VISIBLE);
        } else {
            textViewLogOut.setVisibility(View.INVISIBLE);
        }

        textViewLogOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs out first, then hides the entry on this screen and returns home unless
                // already there.
                UserAuthorization.getInstance().logOut();
                Toast.makeText(MenuActivity.this, "You are loged out", Toast.LENGTH_LONG).show();
                mDrawerLayout.closeDrawer(mMenu);
                textViewLogOut.setVisibility(View.INVISIBLE);
                if(!(MenuActivity.this instanceof HomePageActivity)) {
                startActivity(new Intent(MenuActivity.this, HomePageActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // cartIcon is static and shared, so each screen keeps its own copy taken when it was
        // created. The badge is refreshed on every resume so it reflects cart changes made on
        // other screens.
        if(showsCart) {
            setCartCountButton(this, actionBarView);
        }
    }

    /**
     * Must be called before super.onCreate; the id stays in effect for every later instance until
     * it is changed.
     */
    public static void setLayout(int view) {
        contentView = view;
    }

    public static void setActionBarLayout(int view) {
        actionBarContentView = view;
    }
    public static void setParcelableIntent(ParcelableIntent intent) {
        parcelableIntent = intent;
    }
    /**
     * Read by onCreate into showsCart; true makes onResume refresh the badge.
     */
    public static void setCartIcon(boolean cart) {
        cartIcon = cart;
    }

    /**
     * Static, so it works for any view holding the cartButtom and textViewCartCount ids. The badge
     * shows the number of rows returned from ImageDatabase (for example, three rows show 3), and
     * tapping the button opens the cart through the given context.
     */
    public static void setCartCountButton(final Context context, View view) {
        ImageDatabase imageDatabase;
        try {
            imageDatabase = new ImageDatabase();
            List<DatabaseProductTableElement> rowTableList = imageDatabase.getDataFromDatabase(context);
            int cartCount = rowTableList.size();

            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.cartButtom);
            TextView textCount = (TextView) view.findViewById(R.id.textViewCartCount);

            textCount.setText(Integer.valueOf(cartCount).toString());
            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CartActivity.class));
                }
            });

        } catch (Exception e) {
            // Any failure inside the try, such as a missing view or a database error, is printed
            // and swallowed, leaving the badge as it was.
            e.printStackTrace();
        }
    }
}
