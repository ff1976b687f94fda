/*
 * Sends an app-version check for the stored user on an AsyncTask worker thread. doInBackground
 * builds a JSON object from the user id and token held in shared preferences and wraps it under
 * one outer key. It then constructs a RestClient with the version-check endpoint, that payload and
 * the caller's callback. The task returns nothing, so any result reaches the caller only through
 * the callback.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

/**
 * AsyncTask Service Call to Check APP Version update from Web Service.
 */
public class AsyncCheckAppVersion extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncCheckAppVersion(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {


            JSONObject jsonRequest = new JSONObject();
            // When no user id is stored, the preference lookup falls back to -1, so a request is
            // still built.
            jsonRequest.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonRequest.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            JSONObject postData = new JSONObject();
            postData.put(Constants.JSON_OBJ, jsonRequest);

            RestClient restClient = new RestClient(context, Constants.URL_CHECK_APP_VERSION, postData, iResponseCallback);



        } catch (Exception e) {
            // Failures are only printed here and the callback is not notified.
            e.printStackTrace();
        }
        return null;
    }
}
