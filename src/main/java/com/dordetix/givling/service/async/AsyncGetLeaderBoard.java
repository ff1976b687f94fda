/*
 * Builds the user-credentials body {JSON_OBJ: {JSON_USER_ID, JSON_USER_TOKEN}} from shared
 * preferences. It then constructs a RestClient for the leaderboard URL with that body and the
 * callback, all inside doInBackground on a worker thread.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncGetLeaderBoard extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;


    public AsyncGetLeaderBoard(Context context, IResponseCallback iResponseCallback){
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            JSONObject objuserInfo = new JSONObject();
            objuserInfo.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            objuserInfo.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            JSONObject obj = new JSONObject();
            obj.put(Constants.JSON_OBJ, objuserInfo);
            RestClient restClient = new RestClient(context,Constants.URL_GET_LEADER_BOARD,obj,iResponseCallback);
        } catch (Exception e) {
            // A JSONException from put or any failure in the RestClient constructor is printed
            // only; no error reaches the callback.
            e.printStackTrace();
        }
        return null;
    }

}
