/*
 * Sends POST requests through the app's shared Volley queue and reports the results to an
 * IResponseCallback. One constructor collects form parameters and schedules send on AsyncTask's
 * serial executor, while the other takes a JSON body and sends at once. The anonymous request
 * built in send adds Basic auth and a stored cookie as headers. It saves any Set-Cookie header
 * from a response to shared preferences. It then routes responses to listener and errors to
 * errorListener and deliverError.
 */
package com.dordetix.givling.common.Util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dordetix.givling.app.AppController;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RestClient{

	private Context context;
	private String url;
	/**
	 * A non-null username makes getHeaders build a Basic Authorization header from these two
	 * fields instead of using Volley's default headers.
	 */
	private String username = Constants.AUTH_USERNAME;
	private String password = Constants.AUTH_PASSWORD;
	/**
	 * Kept in insertion order and allows repeated keys; getParams copies it into a map, so the
	 * last value for a key wins. Only the form constructor creates this list, so it stays null for
	 * the JSON constructor, whose paths never read it because jsonRequest is non-null there.
	 */
	private ArrayList<Pair<String,String>> params;

	private IResponseCallback iResponseCallback;
	/**
	 * Set only when a response is parsed as JSON; it is null before that and after an HTML-marked
	 * response.
	 */
	private JSONObject jsonResponse;
	/**
	 * When non-null, getBody sends it as the body and every callback receives it as the request
	 * string.
	 */
	private JSONObject jsonRequest = null;

	public RestClient(final Context context, String url, final IResponseCallback iResponseCallback) {
		this.context = context;
		this.url = url;
		this.iResponseCallback = iResponseCallback;

		params = new ArrayList<Pair<String,String>>();

		RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
		// Every caller builds this client in an AsyncTask's doInBackground started with execute(),
		// so the serial executor sends the request once that task and its addParam calls are done.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> send(requestQueue));
	}

	public RestClient(final Context context, String url, JSONObject jsonObject, final IResponseCallback iResponseCallback) {
		this.context = context;
		this.url = url;
		this.iResponseCallback = iResponseCallback;
		this.jsonRequest = jsonObject;
		// The JSON object must be non-null, or toString here throws before anything is sent.
		Log.i("Request JSON Data : ", jsonObject.toString());

		RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
		// Queued right away on the calling thread, unlike the form constructor, since the body is
		// already complete.
		send(requestQueue);
	}

	public void addParam(String key, String value) {
		params.add(new Pair<String, String>(key,value));
	}

	public JSONObject getResponse() {
		return jsonResponse;
	}

	Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String res) {
			try {
				DebugLog.i("Response :: ", url+" :: "+res.toString());
				// A response containing the Constants.JSON_HTML marker goes to the callback as a
				// raw string, without JSON parsing.
				if(res.contains(Constants.JSON_HTML)) {
					if(jsonRequest!=null){
						iResponseCallback.onResponseSuccess(url, jsonRequest.toString(), res);
					}
					else {
						iResponseCallback.onResponseSuccess(url, Constants.ERROR_STRING, res);
					}
				}
				else{
					// Invalid JSON throws here, and the catch below reports it through
					// onResponseError.
					jsonResponse = new JSONObject(res);
					if(jsonRequest!=null){
						iResponseCallback.onResponseSuccess(url,jsonRequest.toString(), jsonResponse);
					}
					else if(!params.isEmpty()){
						String bodyData = "";
						for (Pair<String, String> param : params) {
							DebugLog.i("Request Parameter", "Parameters:: \n" + param.first + " ::  " + param.second);
							// Each pass overwrites bodyData, so the callback gets only the last
							// pair: params a=1 then b=2 give "b ::  2".
							bodyData = param.first + " ::  " + param.second;
						}
						iResponseCallback.onResponseSuccess(url,bodyData, jsonResponse);
					}
					else if(jsonRequest!=null){
						iResponseCallback.onResponseSuccess(url,jsonRequest.toString(), jsonResponse);
					}
					else {
						iResponseCallback.onResponseSuccess(url, Constants.ERROR_STRING, jsonResponse);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if(jsonRequest!=null){
					iResponseCallback.onResponseError(url,jsonRequest.toString(), e);
				}
				else {
					iResponseCallback.onResponseError(url, Constants.ERROR_STRING, e);
				}
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			// Only errors that carry an HTTP response reach the callback here; both branches send
			// an error report, using status 0 when there is no response.
			if(error.networkResponse != null){
				DebugLog.e("Error Response code: ", "ERROR :: " + error.networkResponse.statusCode);
				if(jsonRequest!=null){
					iResponseCallback.onResponseError(url,jsonRequest.toString(), error);
				}
				else {
					iResponseCallback.onResponseError(url, Constants.ERROR_STRING , error);
				}
				Utility.sendErrorReport(error.networkResponse.statusCode,url);
			} else {
				DebugLog.e("Error Response", "Error object is null");
				Utility.sendErrorReport(0,url);
			}
		}
	};

	public void send(RequestQueue requestQueue) {

		StringRequest finalRequest = new StringRequest(Request.Method.POST,url,listener, errorListener){
			// Volley reads this only through its default body encoding, which getBody below
			// bypasses when a JSON body is set.
			protected Map<String,String> getParams() throws com.android.volley.AuthFailureError {
				Map<String,String> map = new HashMap<String,String>();
				try {

					if(!params.isEmpty()){
						for (Pair<String, String> param : params) {
							DebugLog.i("Request Parameter", "Parameters:: \n" + param.first + " ::  " + param.second);
							map.put(param.first, param.second);
						}
					}
				}catch(Exception e){
					if(jsonRequest!=null){
						iResponseCallback.onResponseSuccess(url,jsonRequest.toString(), e);
					}
					else {
						iResponseCallback.onResponseSuccess(url, Constants.ERROR_STRING , e);
					}
				}
				return map;
			};

			/**
			 * Passing some request headers
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				DebugLog.i("Request:: Done by volley", url);

				Map<String, String> headers;
				if(username !=null)
					headers =  getHeaderAuthen(username,password);
				else
					headers =  super.getHeaders();
				// getCookie is read twice. Each read deletes a stored cookie that contains the
				// Constants.JSON_EXPIRES marker, so such a cookie is dropped and no Cookie header
				// is sent.
				if(!getCookie().equals(Constants.BLANK_STRING)){
					headers.put(Constants.STRING_COOKIE, getCookie());
				}
				return headers;
			}

			@Override
			protected Response parseNetworkResponse(NetworkResponse response) {

				// Runs on Volley's network thread before delivery; a response without this header
				// leaves the stored cookie unchanged.
				String header = response.headers.get(Constants.MESSAGE_SET_COOKIE);
				saveCookie(header);

				return super.parseNetworkResponse(response);
			}

			@Override
			protected void deliverResponse(String response) {
				super.deliverResponse(response);
			}

			@Override
			public void deliverError(VolleyError error) {
				// Calling super already invokes errorListener, which reports HTTP errors to the
				// callback, so only errors without a network response are reported here.
				super.deliverError(error);
				DebugLog.e("deliverError","getNetworkTimeMs : "+error.getNetworkTimeMs());
				if(error.networkResponse != null){
					return;
				}
				if(jsonRequest!=null){
					iResponseCallback.onResponseError(url, jsonRequest.toString(), error);
				}
				else {
					iResponseCallback.onResponseError(url, Constants.ERROR_STRING, error);
				}
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				if(jsonRequest!=null) {
					// Encoded with the platform default charset, and the form parameters are
					// ignored.
					return jsonRequest.toString().getBytes();
				}
				return super.getBody();
			}
		};
		DebugLog.i("Request:: Done by Application", url);

		// The timeout is the constant scaled by 2500 ms, so a value of 4 gives 10000 ms; zero
		// retries means a timed-out POST is not resent.
		finalRequest.setRetryPolicy(new DefaultRetryPolicy(Constants.REQUEST_TIMEOUT * 2500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(finalRequest);
	}

	public void saveCookie(String cookie) {
		if (cookie ==null)
			return;
		SharedData.setSharedPrefString(context, Constants.PREF_COOKIE,cookie);
	}

	public String getCookie() {
		String cookie = SharedData.getSharedPrefString(context, Constants.PREF_COOKIE, Constants.BLANK_STRING);
		// A cookie string holding the Constants.JSON_EXPIRES marker is removed from preferences
		// and treated as absent.
		if(cookie.contains(Constants.JSON_EXPIRES)){
			SharedData.removeCookie(context, Constants.PREF_COOKIE);
			cookie = Constants.BLANK_STRING;
		}
		return cookie;
	}

	/**
	 * Returns a new mutable map holding only the Authorization header, so getHeaders can add the
	 * cookie to it.
	 */
	public static Map<String, String> getHeaderAuthen(String username, String passsword) {
		Map<String, String> headers = new HashMap<String, String>();
		String creds = getHeaderAuthenEncode(username, passsword);
		headers.put(Constants.STRING_AUTHORIZATION, creds);
		return headers;
	}

	public static String getHeaderAuthenEncode(String username, String password) {
		String creds = String.format(Constants.STRING_FORMAT, username, password);
		// NO_WRAP keeps the encoded credentials on one line, as a header value requires; the bytes
		// use the platform default charset.
		return Constants.STRING_BASIC + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
	}
}
