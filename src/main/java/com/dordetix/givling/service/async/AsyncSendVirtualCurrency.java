/*
 * Sends a virtual-currency amount to the server on a background thread. The amount is the first
 * Integer passed to execute. It is stored with the user id and token from preferences under
 * Constants.JSON_CURRENCY and nested under Constants.JSON_OBJ. The body is then sent to
 * Constants.URL_SEND_VIRTUAL_CURRENCY through RestClient with the caller's IResponseCallback.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncSendVirtualCurrency extends AsyncTask<Integer, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncSendVirtualCurrency(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Integer... integers) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            // Calling execute with no Integer throws ArrayIndexOutOfBoundsException here. The
            // catch only prints it, and no request is sent and no callback fires.
            jsonObject.put(Constants.JSON_CURRENCY, integers[0]);
            final JSONObject jsonParent = new JSONObject();
            jsonParent.put(Constants.JSON_OBJ, jsonObject);
            // Only the parameter names are logged, the user token stays out of the log
            Log.i(getClass().getName(), "Request Params:" + jsonObject.names());
            new RestClient(context,
                    Constants.URL_SEND_VIRTUAL_CURRENCY,
                    jsonParent, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
