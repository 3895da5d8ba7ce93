/*
 * Talks to the shop backend over HTTP through a single Volley queue. Each typed request becomes a
 * path-style URL whose segments carry every parameter, and the JSON reply is decoded with Gson
 * into a GeneralResponse whose data field goes to the listener. The public methods only build the
 * URL and choose GET or POST; performObjectRequest does the sending, logging, decoding and error
 * handling. The listener receives the decoded data on success and null on any failure, so null is
 * the only error signal callers see.
 */
package com.lorvotix.rightcom.server;

import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorvotix.rightcom.application.RightComApplication;
import com.lorvotix.rightcom.model.data.Category;
import com.lorvotix.rightcom.model.data.Country;
import com.lorvotix.rightcom.model.data.CreditPackage;
import com.lorvotix.rightcom.model.data.Location;
import com.lorvotix.rightcom.model.data.Order;
import com.lorvotix.rightcom.model.data.OrderInformation;
import com.lorvotix.rightcom.model.data.PickUpAddress;
import com.lorvotix.rightcom.model.data.Product;
import com.lorvotix.rightcom.model.data.UserContact;
import com.lorvotix.rightcom.model.data.UserPaymentInformation;
import com.lorvotix.rightcom.model.singleton.UserAuthorization;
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
import com.lorvotix.rightcom.server.responses.GeneralResponse;
import com.lorvotix.rightcom.server.responses.SendCreditsResponse;
import com.lorvotix.rightcom.server.responses.SendPaymentResponse;
import com.lorvotix.rightcom.server.responses.SignInResponse;
import com.lorvotix.rightcom.server.responses.SignUpResponse;
import com.lorvotix.rightcom.utils.Base64Builder;
import com.lorvotix.rightcom.utils.PMLog;
import com.lorvotix.rightcom.utils.PasswordEncryptor;
import com.lorvotix.rightcom.utils.SHA1Encryptor;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

public final class DefaultDataManager extends DataManagerWrapper {

	/**
	 * One Gson is shared by all requests; safeDecodeJSONObject uses it with the TypeToken each
	 * caller supplies.
	 */
	private static final Gson GSON = new Gson();
    /**
     * Every endpoint path is appended directly, so a value given through the rightcom.baseUrl
     * system property must end with a slash. Without it, ".../api" + "getAreaList/..." would run
     * the two together.
     */
    private static final String BASE_URL = System.getProperty("rightcom.baseUrl", "http://api.shop-backend.example/api/");

    /**
     * Set together with instance in getInstance. Since the constructor is private, any instance
     * that exists already has a queue ready for performObjectRequest.
     */
    private static RequestQueue iRequestQueue;

    private static DefaultDataManager instance = null;

    /**
     * Synchronized so two threads cannot both see null and build two queues. The queue is created
     * with the application context, so it outlives any single screen.
     */
    public static synchronized IDataManager getInstance() {
        if (instance == null) {
            instance = new DefaultDataManager();
            iRequestQueue = Volley.newRequestQueue(RightComApplication.getContext());
        }

        return instance;
    }

    private DefaultDataManager() {

    }
    
    @Override
    public void getPickUpAddresses(PickUpAddressesRequest request, IResultLitener<ArrayList<PickUpAddress>> listener) {
    	// Ids are concatenated in their string form. With countryId 1, cityId 2 and areaId 3 the
    	// URL is BASE_URL + "getDeliveryList/countryId/1/cityId/2/areaId/3".
    	final String completeURL = BASE_URL + "getDeliveryList/countryId/" + request.getCountryId() + "/cityId/" + request.getCityId() + "/areaId/" + request.getAreaId();
        // The anonymous TypeToken subclass keeps the full generic type, including the list's
        // element type. Gson needs that type at runtime, where erasure would otherwise leave it
        // unknown.
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<PickUpAddress>>>(){}
        		);
    }
    
    @Override
    public void getAreas(AreasRequest request, IResultLitener<ArrayList<Location>> listener) {
    	final String completeURL = BASE_URL + "getAreaList/cityId/" + request.getCityId();
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<Location>>>(){}
        		);
    }
    
    @Override
    public void getBalance(BalanceRequest request, IResultLitener<Integer> listener) {
    	// User-specific reads carry the user id twice: once as is and once through
    	// SHA1Encryptor.getSha1ForUser under /hash/. getOrders and getPayments build the same
    	// pair.
    	final String completeURL = BASE_URL + "getBalance/userAppId/" + request.getUserId() + "/hash/" + SHA1Encryptor.getSha1ForUser(request.getUserId());
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<Integer>>(){}
        		);
    }
    
    @Override
    public void getCategories(CategoriesRequest request, IResultLitener<ArrayList<Category>> listener) {
    	final String completeURL = BASE_URL + "getCategoryList/countryId/" + request.getCountryId();
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<Category>>>(){}
        		);
    }
    
    @Override
    public void getCreditPackages(CreditPackageRequest request, IResultLitener<ArrayList<CreditPackage>> listener) {
    	final String completeURL = BASE_URL + "getCreditPackageList/countryId/" + request.getCountryId();
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<CreditPackage>>>(){}
        		);
    }
    
    @Override
    public void getCities(CitiesRequest request, IResultLitener<ArrayList<Location>> listener) {
    	final String completeURL = BASE_URL + "getCityList/countryId/" + request.getCountryId();
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<Location>>>(){}
        		);
    }
    
    @Override
    public void getCountries(CountriesRequest request, IResultLitener<ArrayList<Country>> listener) {
    	final String completeURL = BASE_URL + "getCountryList/getCountryList";
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<Country>>>(){}
        		);
    }

    @Override
    public void getDeliveryCost(DeliveryCostRequest request, IResultLitener<Integer> listener) {
    	// The data field is read as an Integer. A non-numeric value makes Gson throw
    	// JsonSyntaxException, and the listener then gets null.
    	final String completeURL = BASE_URL + "getDeliveryCost/areaId/" + request.getAreaId();
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<Integer>>(){}
        		);
    }
    
    @Override
    public void getOrders(OrdersRequest request, IResultLitener<ArrayList<OrderInformation>> listener) {
    	final String completeURL = BASE_URL + "getOrders/userAppId/" + request.getUserId() + "/hash/" + SHA1Encryptor.getSha1ForUser(request.getUserId());
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<OrderInformation>>>(){}
        		);
    }
    
    @Override
    public void getProducts(ProductsRequest request, IResultLitener<ArrayList<Product>> listener) {
    	final String completeURL = BASE_URL + "getItemList/countryId/" + request.getCountryId() + "/categoryId/" + request.getCategoryId();
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<Product>>>(){}
        		);
    }
    
    @Override
    public void getPayments(PaymentsRequest request, IResultLitener<ArrayList<UserPaymentInformation>> listener) {
    	final String completeURL = BASE_URL + "getPaymentList/userAppId/" + request.getUserId() + "/hash/" + SHA1Encryptor.getSha1ForUser(request.getUserId());
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<ArrayList<UserPaymentInformation>>>(){}
        		);
    }
    
    @Override
    public void sendOrder(SendOrderDeliveryPointRequest request, IResultLitener<Order> listener) {
    	// Placing an order is a POST, yet every parameter rides in the path, including the product
    	// list encoded by Base64Builder.buildBase64. performObjectRequest always sends a null
    	// body.
    	final String completeURL = BASE_URL 
    								+ "order/items/" 
    								+ Base64Builder.buildBase64(request.getProducts()) 
    								+ "/userAppId/" 
    								+ request.getUserId() 
    								+ "/hash/" 
    								+ SHA1Encryptor.getSha1ForUser(request.getUserId()) 
    								+ "/paymentType/" 
    								+ request.getPaymentMethod() 
    								+ "/countryId/" 
    								+ request.getCountryId() 
    								+ "/deliveryId/" 
    								+ request.getDeliveryId();
        performObjectRequest(
        		Method.POST,
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<Order>>(){}
        		);
    }
    
    @Override
    public void sendOrder(SendOrderAddressRequest request, IResultLitener<Order> listener) {
    	// request.getUserContact() is dereferenced for four fields, so an address order needs a
    	// non-null contact.
    	final UserContact userContact = request.getUserContact();
    	// Free text goes through Base64Builder.buildBase64, while the phone goes through
    	// Uri.encode. Uri.encode escapes every character outside letters, digits and -_.!~*'(), so
    	// "+1 555" becomes "%2B1%20555" and a '/' in the number cannot add path segments.
    	final String completeURL = BASE_URL
									+ "order/items/" 
									+ Base64Builder.buildBase64(request.getProducts()) 
									+ "/userAppId/" 
									+ request.getUserId() 
									+ "/hash/" 
									+ SHA1Encryptor.getSha1ForUser(request.getUserId()) 
									+ "/paymentType/" 
									+ request.getPaymentMethod() 
									+ "/countryId/" 
									+ request.getCountryId() 
									+ "/address/" 
									+ Base64Builder.buildBase64(userContact.getAddress())
									+ "/name/" 
									+ Base64Builder.buildBase64(userContact.getName())
									+ "/message/" 
									+ Base64Builder.buildBase64(userContact.getMessage())
									+ "/phone/" 
									+ Uri.encode(userContact.getPhoneNumber())
									+ "/cityId/" 
									+ request.getCityId()
									+ "/areaId/" 
									+ request.getAreaId();
        performObjectRequest(
        		Method.POST,
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<Order>>(){}
				);
    }
    
    @Override
    public void sendPayment(SendPaymentRequest request, IResultLitener<SendPaymentResponse> listener) {
    	// The amount is appended in its string form under /summ/.
    	final String completeURL = BASE_URL 
    								+ "createPayment/userAppId/" 
    								+ request.getUserId() 
    								+ "/hash/" 
    								+ SHA1Encryptor.getSha1ForUser(request.getUserId()) 
    								+ "/summ/" 
    								+ request.getSumm() 
    								+ "/countryId/" 
    								+ request.getCountryId();
        performObjectRequest(
        		Method.POST,
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<SendPaymentResponse>>(){}
        		);
    }
    
    @Override
    public void sendCredits(SendCreditsRequest request, IResultLitener<SendCreditsResponse> listener) {
		// The sender id and its hash come from the signed-in user held by UserAuthorization, not
		// from the request; only the recipient, amount, name and message come from
		// SendCreditsRequest.
		final String completeURL = BASE_URL 
    									+ "sendCredit/userAppId/" 
    									+ UserAuthorization.getInstance().getUserId()
    									+ "/hash/" 
    									+ SHA1Encryptor.getSha1ForUser(UserAuthorization.getInstance().getUserId()) 
    									+ "/toAppEmail/" 
    									+ request.getEmail()
    									+ "/summ/" 
    									+ request.getAmount()
    									+ "/name/" 
    									+ Base64Builder.buildBase64(request.getSenderName())
    									+ "/message/" 
    									+ Base64Builder.buildBase64(request.getSenderMessage());
        performObjectRequest(
        		Method.POST,
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<SendCreditsResponse>>(){}
        		);
    }
    
    @Override
    public void confirmPassword(ConfirmPasswordRequest request, IResultLitener<SendCreditsResponse> listener) {
    	// A fresh random UUID fills the /hash/ segment of each call, and the password segment is
    	// encryptPassword(encryptPassword(password) + that UUID). As a result, the same password
    	// yields a different segment on every request.
    	final String hash = UUID.randomUUID().toString();
    	final String password = PasswordEncryptor.encryptPassword(PasswordEncryptor.encryptPassword(request.getPassword()) + hash);
    	final String completeURL = BASE_URL 
    									+ "confirmPassword/userAppId/" 
    									+ request.getUserId()
    									+ "/hash/" 
    									+ hash
    									+ "/password/" 
    									+ password;
        performObjectRequest(
        		Method.POST, 
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<SendCreditsResponse>>(){}
        		);
    }
    
    @Override
    public void signIn(SignInRequest request, IResultLitener<SignInResponse> listener) {
    	// Same nonce scheme as confirmPassword, keyed by email instead of user id, and sent as GET
    	// through the three-argument overload.
    	final String hash = UUID.randomUUID().toString();
    	final String password = PasswordEncryptor.encryptPassword(PasswordEncryptor.encryptPassword(request.getPassword()) + hash);
    	final String completeURL = BASE_URL 
											+ "login/email/" 
											+ request.getEmail()
											+ "/hash/" 
											+ hash
											+ "/password/" 
											+ password;
		performObjectRequest(
				completeURL,
				listener,
				new TypeToken<GeneralResponse<SignInResponse>>() {}
				);
    }

    @Override
    public void signUp(SignUpRequest request, IResultLitener<SignUpResponse> listener) {
        // Unlike signIn, registration passes the password through Uri.encode only, with no nonce,
        // and appends the email as is.
        final String completeURL = BASE_URL + "register/email/" + request.getEmail() + "/password/" + Uri.encode(request.getPassword());
        performObjectRequest(
        		completeURL, 
        		listener, 
        		new TypeToken<GeneralResponse<SignUpResponse>>(){}
        		);
    }

    /**
     * Convenience overload for the read-only calls; it fixes the method to GET.
     */
    private final <ResultType> void performObjectRequest(String completeURL, final IResultLitener<ResultType> listener, final TypeToken<GeneralResponse<ResultType>> type) {
    	performObjectRequest(Method.GET, completeURL, listener, type);
    }

    /**
     * Listener and type are final because the anonymous Volley callbacks below capture them.
     */
    private <ResultType> void performObjectRequest(final int method, final String completeURL, final IResultLitener<ResultType> listener, final TypeToken<GeneralResponse<ResultType>> type) {
        // Hash and password path segments are masked so credentials never reach the log
        PMLog.d("Performing: " + completeURL.replaceAll("/(hash|password)/[^/]*", "/$1/***"));

        // The null third argument means no JSON body is sent; all data travels in completeURL.
        JsonObjectRequest request = new JsonObjectRequest(
                method, completeURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonResult) {
                // With no listener the reply is dropped unread and not even logged.
                if (listener != null) {
                    PMLog.i(jsonResult.toString());
                    GeneralResponse<ResultType> result = safeDecodeJSONObject(jsonResult, type);
                    // Only the data field reaches the listener. If decoding failed, the listener
                    // is still called, with null.
                    listener.onResultObtained(result != null ? result.getData() : null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PMLog.e("Volley error: " + error.getMessage());
                // Shown to the user unless the server's error body decodes and supplies its own
                // message.
                String errorMessage = "Connection problems.";
                try {
	                // Any step here can throw. networkResponse is null when no response arrived,
	                // the body may not be JSON, and decoding may return null. Each case is caught
	                // and the default message is kept.
	                GeneralResponse<ResultType> result = safeDecodeJSONObject(new JSONObject(new String(error.networkResponse.data)), type);
					errorMessage = result.getMessasge();
				} catch (Exception e) {
					e.printStackTrace();
				}
                try {
                	// Guarded so a failing Toast cannot stop the listener call below.
                	Toast.makeText(RightComApplication.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                	e.printStackTrace();
                }
                error.printStackTrace();
                // Failure always reaches the listener as null, which is what lets ListenerWrapper
                // dismiss its dialog.
                if (listener != null) {
                    listener.onResultObtained(null);
                }
            }
        });

        // Returns at once. Volley sends the request on its own threads and delivers the callbacks
        // above on the main thread.
        iRequestQueue.add(request);
    }

    // Returns null when the JSON is missing or cannot be parsed into the given type
    private final <T> T safeDecodeJSONObject(final JSONObject json, final TypeToken<T> type) {
        T result = null;

        if (json != null) {
            try {
                // Gson parses the JSONObject's text form, so the object is serialized once more
                // here. Only JsonSyntaxException is handled, and result then stays null.
                result = GSON.fromJson(json.toString(), type.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
