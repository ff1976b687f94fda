/*
 * Asks the server for the player's game info on a background thread. doInBackground reads the
 * stored user id and token from shared preferences and adds an app-version label and the OS name.
 * It nests these fields under Constants.JSON_OBJ and hands the body,
 * Constants.URL_PLAYER_GAME_INFO and the caller's IResponseCallback to RestClient. The task
 * returns null, and its pre and post hooks only call the superclass, so the caller hears back only
 * through that callback.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncPlayerGameInfo extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog prDialog = null;
    private IResponseCallback iResponseCallback;

    public AsyncPlayerGameInfo(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The id is read with -1 as the fallback argument, and the token is read under the
            // same key name that is used for its JSON field.
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            jsonObject.put("appVersion", "1.8.9.0");
            jsonObject.put("OSName", "Android");
            final JSONObject jsonParent = new JSONObject();
            jsonParent.put(Constants.JSON_OBJ, jsonObject);
            // If building the body throws, the stack trace is printed and this task never calls
            // the callback, so the caller gets no error notice from here.
            new RestClient(context,
                    Constants.URL_PLAYER_GAME_INFO,
                    jsonParent, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
