/*
 * Background task that posts a caller-supplied JSON string to the user event-log endpoint through
 * RestClient. The string is passed to execute() and parsed here, and the callback goes along to
 * RestClient.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

import org.json.JSONObject;

public class AsyncLogEvent extends AsyncTask<String, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncLogEvent(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(String... strings) {
        try {
            // Only the first argument is used; the caller must pass it as the text of a JSON
            // object, or parsing throws.
            JSONObject jsonObject = new JSONObject(strings[0]);
            Log.i(this.getClass().getName(),"Request Params:" +jsonObject.toString());
            RestClient client = new RestClient(context, Constants.URL_LOG_EVENT_OF_USER,jsonObject, iResponseCallback);
        } catch (Exception e) {
            // Failures, including a call with no arguments, are only printed, and the callback is
            // not told.
            e.printStackTrace();
        }
        return null;
    }
}
