/*
 * Requests a client token for the stored user. doInBackground builds a JSON object from the user
 * id and token in shared preferences, wraps it under one outer key and constructs a RestClient
 * with the client-token endpoint and callback. On failure it calls onResponseError with the caught
 * exception itself.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncGetBTClientToken extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncGetBTClientToken(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonRequest.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            JSONObject postData = new JSONObject();
            postData.put(Constants.JSON_OBJ, jsonRequest);

            // Any result can only come back through the callback, because the task returns null.
            RestClient restClient = new RestClient(context, Constants.URL_GET_BT_CLIENT_TOKEN, postData, iResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other tasks, which pass a new ErrorVO here, this passes the exception, so
            // the caller receives the actual cause.
            iResponseCallback.onResponseError(Constants.URL_GET_BT_CLIENT_TOKEN, Constants.ERROR_STRING, e);

        }
        return null;
    }
}
