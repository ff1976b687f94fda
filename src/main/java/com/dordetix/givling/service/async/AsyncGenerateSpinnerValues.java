/*
 * Asks the server to generate spinner values for the stored user. doInBackground builds a JSON
 * object from the user id and token in shared preferences, wraps it under one outer key and
 * constructs a RestClient with the spinner endpoint and callback. The pre- and post-execute hooks
 * only call AsyncTask's own versions.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncGenerateSpinnerValues extends AsyncTask<Void, Void, Void> {

    private Context context;
    private int userId;
    private IResponseCallback iResponseCallback;

    public AsyncGenerateSpinnerValues(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {


        try {

            JSONObject jsonRequest = new JSONObject();
            // The id comes from preferences, falling back to -1 when none is stored.
            jsonRequest.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonRequest.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            JSONObject postData = new JSONObject();
            // The wrapper key matches the one used by the other hand-built requests.
            postData.put(Constants.JSON_OBJ, jsonRequest);

            RestClient restClient = new RestClient(context, Constants.URL_GENERATE_SPINNER_VALUES, postData, iResponseCallback);


        } catch (Exception e) {
            // Failures are only printed; the callback hears nothing, so a caller waiting on it
            // gets no reply.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

    }
}
