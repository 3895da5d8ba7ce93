/*
 * Declares the asynchronous contract for talking to the app's server. Each operation takes a typed
 * request object and hands its outcome to an IResultLitener instead of returning it, so callers
 * must continue their work inside the callback. Every operation comes in two overloads, one of
 * which also takes an Android Context, and an implementation must supply both. Lookups yield lists
 * of model objects or a single Integer, while sign-in, sign-up, credit, payment and order
 * operations yield response or Order objects. Only signatures are fixed here, so threading and
 * error reporting are left to implementations.
 */
package com.lorvotix.rightcom.server;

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

public interface IDataManager {

	/**
	 * Single-method callback that carries one result value per operation. The type parameter ties
	 * each listener to the result type of the call it is passed to, so a listener built for
	 * countries cannot be handed to getBalance.
	 */
	public interface IResultLitener<Result> {

		/**
		 * Receives the finished result. Nothing here defines which thread calls it or whether it
		 * is called when an operation fails, so callers cannot assume either.
		 */
		public void onResultObtained(Result result);

	}

	/**
	 * Countries, cities and areas are separate lookups. Cities and areas both produce Location
	 * lists, so only the request type tells which level is fetched.
	 */
	public void getCountries(CountriesRequest request,
			IResultLitener<ArrayList<Country>> listener);
	
	public void getCountries(Context context, CountriesRequest request,
			IResultLitener<ArrayList<Country>> listener);
	
	public void getCities(CitiesRequest request,
			IResultLitener<ArrayList<Location>> listener);
	
	public void getCities(Context context, CitiesRequest request,
			IResultLitener<ArrayList<Location>> listener);
	
	public void getAreas(AreasRequest request,
			IResultLitener<ArrayList<Location>> listener);
	
	public void getAreas(Context context, AreasRequest request,
			IResultLitener<ArrayList<Location>> listener);
	
	public void getCreditPackages(CreditPackageRequest request,
			IResultLitener<ArrayList<CreditPackage>> listener);
	
	public void getCreditPackages(Context context, CreditPackageRequest request,
			IResultLitener<ArrayList<CreditPackage>> listener);
	
	/**
	 * The delivery cost arrives as a bare Integer, and the type carries no unit.
	 */
	public void getDeliveryCost(DeliveryCostRequest request,
			IResultLitener<Integer> listener);
	
	public void getDeliveryCost(Context context, DeliveryCostRequest request,
			IResultLitener<Integer> listener);
	
	public void getPickUpAddresses(PickUpAddressesRequest request,
			IResultLitener<ArrayList<PickUpAddress>> listener);
	
	public void getPickUpAddresses(Context context, PickUpAddressesRequest request,
			IResultLitener<ArrayList<PickUpAddress>> listener);

	public void getPayments(PaymentsRequest request,
			IResultLitener<ArrayList<UserPaymentInformation>> listener);
	
	public void getPayments(Context context, PaymentsRequest request,
			IResultLitener<ArrayList<UserPaymentInformation>> listener);
	
	public void getOrders(OrdersRequest request,
			IResultLitener<ArrayList<OrderInformation>> listener);
	
	public void getOrders(Context context, OrdersRequest request,
			IResultLitener<ArrayList<OrderInformation>> listener);
	
	/**
	 * The balance also arrives as a bare Integer.
	 */
	public void getBalance(BalanceRequest request,
			IResultLitener<Integer> listener);
	
	public void getBalance(Context context, BalanceRequest request,
			IResultLitener<Integer> listener);
	
	
	/**
	 * For categories and products the Context overload is declared first, unlike the other pairs.
	 * Declaration order has no effect on overload resolution.
	 */
	public void getCategories(Context context, CategoriesRequest request,
			IResultLitener<ArrayList<Category>> listener);
	
	public void getCategories(CategoriesRequest request,
			IResultLitener<ArrayList<Category>> listener);
	
	public void getProducts(Context context, ProductsRequest request,
			IResultLitener<ArrayList<Product>> listener);
	
	public void getProducts(ProductsRequest request,
			IResultLitener<ArrayList<Product>> listener);
	
	/**
	 * signIn and signUp each report through their own response type.
	 */
	public void signIn(SignInRequest request,
			IResultLitener<SignInResponse> listener);
	
	public void signIn(Context context, SignInRequest request,
			IResultLitener<SignInResponse> listener);
	
	public void signUp(SignUpRequest request,
			IResultLitener<SignUpResponse> listener);
	
	public void signUp(Context context, SignUpRequest request,
			IResultLitener<SignUpResponse> listener);
	
	public void sendCredits(SendCreditsRequest request,
			IResultLitener<SendCreditsResponse> listener);
	
	public void sendCredits(Context context, SendCreditsRequest request,
			IResultLitener<SendCreditsResponse> listener);
	
	/**
	 * The confirmPassword listener is typed with SendCreditsResponse, the same result type as
	 * sendCredits, so one listener class can serve both calls.
	 */
	public void confirmPassword(ConfirmPasswordRequest request,
			IResultLitener<SendCreditsResponse> listener);
	
	public void confirmPassword(Context context, ConfirmPasswordRequest request,
			IResultLitener<SendCreditsResponse> listener);
	
	/**
	 * sendPayment reports through SendPaymentResponse.
	 */
	public void sendPayment(SendPaymentRequest request, 
			IResultLitener<SendPaymentResponse> listener);
	
	public void sendPayment(Context context, SendPaymentRequest request, 
			IResultLitener<SendPaymentResponse> listener);
	
	/**
	 * sendOrder is overloaded on the request type, and both a delivery point request and an
	 * address request end in an Order. The compiler picks the overload from the request's static
	 * type, so passing a literal null needs a cast to resolve.
	 */
	public void sendOrder(SendOrderDeliveryPointRequest request, 
			IResultLitener<Order> listener);
	
	public void sendOrder(Context context, SendOrderDeliveryPointRequest request, 
			IResultLitener<Order> listener);
	
	public void sendOrder(SendOrderAddressRequest request, 
			IResultLitener<Order> listener);
	
	public void sendOrder(Context context, SendOrderAddressRequest request, 
			IResultLitener<Order> listener);
	
}
