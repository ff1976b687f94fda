/*
 * Reports a spinner reward to the server on a background thread. doInBackground combines the
 * stored user id and token with the reward token passed to execute. It nests them under
 * Constants.JSON_OBJ, logs only the field names, and hands the body,
 * Constants.URL_SEND_SPINNER_REWARD and the caller's IResponseCallback to RestClient.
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

public class AsyncSendSpinnerReward extends AsyncTask<String, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncSendSpinnerReward(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            // execute must receive the reward token as its first string. Calling it with no
            // arguments throws ArrayIndexOutOfBoundsException, which is only printed, so no
            // request is sent.
            jsonObject.put("reward_token", strings[0]);
            final JSONObject jsonParent = new JSONObject();
            jsonParent.put(Constants.JSON_OBJ, jsonObject);
            // Only the parameter names are logged, the tokens stay out of the log
            Log.i(getClass().getName(), "Request Params:" + jsonObject.names());
            new RestClient(context,
                    Constants.URL_SEND_SPINNER_REWARD,
                    jsonParent, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
