/*
 * Notifies Constants.URL_SEND_VIRTUAL_CURRENCY_IN_HOUSE on a background thread. It sends only the
 * stored user id and token, nested under Constants.JSON_OBJ, and passes the caller's
 * IResponseCallback to RestClient. Unlike the other currency task, the body carries no currency
 * field.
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

public class AsyncSendVirtualCurrencyInHouse extends AsyncTask<Integer, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncSendVirtualCurrencyInHouse(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Integer... integers) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            final JSONObject jsonParent = new JSONObject();
            // The body holds two fields, so the logged name list shows just the id and token keys.
            jsonParent.put(Constants.JSON_OBJ, jsonObject);
            // Only the parameter names are logged, the user token stays out of the log
            Log.i(getClass().getName(), "Request Params:" + jsonObject.names());
            new RestClient(context,
                    Constants.URL_SEND_VIRTUAL_CURRENCY_IN_HOUSE,
                    jsonParent, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
