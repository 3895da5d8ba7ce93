/*
 * Implements each context-taking IDataManager call by forwarding it to the matching overload
 * without a context, which a subclass such as DefaultDataManager supplies. When a context is
 * given, the caller's listener is first wrapped in a ListenerWrapper. That wrapper puts up a
 * non-cancelable progress dialog at once and takes it down when the first result arrives. With a
 * null context the listener is passed through untouched and no dialog appears. Because the dialog
 * is shown inside the wrapper's constructor, these methods must be called on the main thread
 * whenever a context is supplied.
 */
package com.lorvotix.rightcom.server;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.lorvotix.rightcom.model.data.Category;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.data.CreditPackage;
import com.lorvotix.rightcom.model.data.Location;
import com.lorvotix.rightcom.model.data.Order;
import com.lorvotix.rightcom.model.data.OrderInformation;
import com.lorvotix.rightcom.model.data.PickUpAddress;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.model.data.UserPaymentInformation;
import com.lorvotix.rightcom.server.requests.AreasRequest;
import com.lorvotix.rightcom.server.requests.BalanceRequest;
import com.lorvotix.rightcom.server.requests.CategoriesRequest;
import com.lorvotix.rightcom.server.requests.CitiesRequest;
import com.lorvotix.rightcom.server.requests.ConfirmPasswordRequest;
import com.lorvotix.rightcom.server.requests.CountriesRequest;
import com.lorvotix.rightcom.server.requests.CreditPackageRequest;
import com.lorvotix.rightcom.server.requests.DeliveryCostRequest;
import com.lorvotix.rightcom.server.requests.OrdersRequest;
import com.lorvotix.rightcom.server.requests.PaymentsRequest;
import com.lorvotix.rightcom.server.requests.PickUpAddressesRequest;
import com.lorvotix.rightcom.server.requests.ProductsRequest;
import com.lorvotix.rightcom.server.requests.SendCreditsRequest;
import com.lorvotix.rightcom.server.requests.SendOrderAddressRequest;
import com.lorvotix.rightcom.server.requests.SendOrderDeliveryPointRequest;
import com.lorvotix.rightcom.server.requests.SendPaymentRequest;
import com.lorvotix.rightcom.server.requests.SignInRequest;
import com.lorvotix.rightcom.server.requests.SignUpRequest;
import com.lorvotix.rightcom.server.responses.SendCreditsResponse;
import com.lorvotix.rightcom.server.responses.SendPaymentResponse;
import com.lorvotix.rightcom.server.responses.SignInResponse;
import com.lorvotix.rightcom.server.responses.SignUpResponse;

import java.util.ArrayList;

public abstract class DataManagerWrapper implements IDataManager {

    @Override
    public void getPickUpAddresses(Context context, PickUpAddressesRequest request, IResultLitener<ArrayList<PickUpAddress>> listener) {
        // The ternary is what makes the dialog optional. A null context hands the listener
        // straight to getPickUpAddresses(request, listener), while any other context first
        // creates, and thereby shows, a ListenerWrapper. Every method below has the same shape,
        // differing only in request and result types.
        getPickUpAddresses(request, (context == null) ? listener : new ListenerWrapper<ArrayList<PickUpAddress>>(context, listener));
    }

    @Override
    public void getAreas(Context context, AreasRequest request, IResultLitener<ArrayList<Location>> listener) {
        getAreas(request, (context == null) ? listener : new ListenerWrapper<ArrayList<Location>>(context, listener));
    }

    @Override
    public void getBalance(Context context, BalanceRequest request, IResultLitener<Integer> listener) {
        getBalance(request, (context == null) ? listener : new ListenerWrapper<Integer>(context, listener));
    }

    @Override
    public void getCategories(Context context, CategoriesRequest request, IResultLitener<ArrayList<Category>> listener) {
        getCategories(request, (context == null) ? listener : new ListenerWrapper<ArrayList<Category>>(context, listener));
    }

    @Override
    public void getCreditPackages(Context context, CreditPackageRequest request, IResultLitener<ArrayList<CreditPackage>> listener) {
        getCreditPackages(request, (context == null) ? listener : new ListenerWrapper<ArrayList<CreditPackage>>(context, listener));
    }

    @Override
    public void getCities(Context context, CitiesRequest request, IResultLitener<ArrayList<Location>> listener) {
        getCities(request, (context == null) ? listener : new ListenerWrapper<ArrayList<Location>>(context, listener));
    }

    @Override
    public void getCountries(Context context, CountriesRequest request, IResultLitener<ArrayList<Country>> listener) {
        getCountries(request, (context == null) ? listener : new ListenerWrapper<ArrayList<Country>>(context, listener));
    }

    @Override
    public void getDeliveryCost(Context context, DeliveryCostRequest request, IResultLitener<Integer> listener) {
        getDeliveryCost(request, (context == null) ? listener : new ListenerWrapper<Integer>(context, listener));
    }

    @Override
    public void getOrders(Context context, OrdersRequest request, IResultLitener<ArrayList<OrderInformation>> listener) {
        getOrders(request, (context == null) ? listener : new ListenerWrapper<ArrayList<OrderInformation>>(context, listener));
    }

    @Override
    public void getPayments(Context context, PaymentsRequest request, IResultLitener<ArrayList<UserPaymentInformation>> listener) {
        getPayments(request, (context == null) ? listener : new ListenerWrapper<ArrayList<UserPaymentInformation>>(context, listener));
    }

    @Override
    public void getProducts(Context context, ProductsRequest request, IResultLitener<ArrayList<Product>> listener) {
        getProducts(request, (context == null) ? listener : new ListenerWrapper<ArrayList<Product>>(context, listener));
    }

    /**
     * The two sendOrder overloads are told apart by the request's static type:
     * SendOrderAddressRequest here and SendOrderDeliveryPointRequest in the next. Each forwards to
     * the context-free overload of the same type.
     */
    @Override
    public void sendOrder(Context context, SendOrderAddressRequest request, IResultLitener<Order> listener) {
        sendOrder(request, (context == null) ? listener : new ListenerWrapper<Order>(context, listener));
    }

    @Override
    public void sendOrder(Context context, SendOrderDeliveryPointRequest request, IResultLitener<Order> listener) {
        sendOrder(request, (context == null) ? listener : new ListenerWrapper<Order>(context, listener));
    }

    @Override
    public void sendPayment(Context context, SendPaymentRequest request, IResultLitener<SendPaymentResponse> listener) {
        sendPayment(request, (context == null) ? listener : new ListenerWrapper<SendPaymentResponse>(context, listener));
    }

    @Override
    public void sendCredits(Context context, SendCreditsRequest request, IResultLitener<SendCreditsResponse> listener) {
        sendCredits(request, (context == null) ? listener : new ListenerWrapper<SendCreditsResponse>(context, listener));
    }

    @Override
    public void confirmPassword(Context context, ConfirmPasswordRequest request, IResultLitener<SendCreditsResponse> listener) {
        // confirmPassword reports through the same SendCreditsResponse result type as sendCredits,
        // so both share one listener type.
        confirmPassword(request, (context == null) ? listener : new ListenerWrapper<SendCreditsResponse>(context, listener));
    }

    @Override
    public void signIn(Context context, SignInRequest request, IResultLitener<SignInResponse> listener) {
        signIn(request, (context == null) ? listener : new ListenerWrapper<SignInResponse>(context, listener));
    }

    @Override
    public void signUp(Context context, SignUpRequest request, IResultLitener<SignUpResponse> listener) {
        signUp(request, (context == null) ? listener : new ListenerWrapper<SignUpResponse>(context, listener));
    }

    /**
     * Decorator listener that owns one dialog, shown on construction and dismissed on the first
     * onResultObtained. The subclass's contract therefore matters: DefaultDataManager calls
     * onResultObtained on both success and error, and that call is what closes the dialog.
     */
    private static final class ListenerWrapper<Result> implements IResultLitener<Result> {

        /**
         * May be null; the dialog is still shown and dismissed, which gives a request that only
         * displays progress.
         */
        private final IResultLitener<Result> mWrappedListener;
        private final Dialog mDialog;

        public ListenerWrapper(Context context, IResultLitener<Result> wrappedListener) {
            mWrappedListener = wrappedListener;
            // The dialog is bound to this context, so it must be one that can host a window, such
            // as an Activity.
            mDialog = createDialog(context);

            mDialog.show();
        }

        @Override
        public void onResultObtained(Result result) {
            // Dismissal happens before delegating, so the dialog is already gone even if the
            // wrapped listener throws or opens another screen.
            mDialog.dismiss();

            if (mWrappedListener != null) {
                mWrappedListener.onResultObtained(result);
            }
        }

        /**
         * Builds the dialog but does not show it; the constructor does that.
         */
        private final static Dialog createDialog(Context context) {
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("Connecting...");
            progressDialog.setMessage("Please wait!");
            // Not cancelable, so neither the back key nor an outside touch can remove it; only
            // onResultObtained does.
            progressDialog.setCancelable(false);

            return progressDialog;
        }
    }
}
