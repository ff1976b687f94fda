/*
 * Asks the server for the player's info on a background thread. doInBackground builds a body from
 * the stored user id and token only, nests it under Constants.JSON_OBJ, and passes it with
 * Constants.URL_PLAYER_INFO and the caller's IResponseCallback to RestClient. The outcome reaches
 * the caller only through that callback, because the task returns null.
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

public class AsyncPlayerInfo extends AsyncTask<Void, Void, Void> {

    private Context context;
    private ProgressDialog prDialog = null;
    private IResponseCallback iResponseCallback;

    public AsyncPlayerInfo(Context context, IResponseCallback iResponseCallback) {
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
            // As in the game-info task, -1 is the fallback argument for the id, and the token key
            // doubles as the JSON field name.
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            final JSONObject jsonParent = new JSONObject();
            jsonParent.put(Constants.JSON_OBJ, jsonObject);
            // Any exception while building the body is only printed, and no request is sent.
            new RestClient(context,
                    Constants.URL_PLAYER_INFO,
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
