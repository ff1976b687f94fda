/*
 * Reports that a jackpot game is over. doInBackground builds a JSON object with the game id passed
 * to the constructor plus the user id and token from shared preferences. It wraps the object under
 * one outer key and constructs a RestClient with the game-over endpoint and callback. Any
 * exception is reported through onResponseError with that endpoint.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.vo.ErrorVO;

import org.json.JSONObject;

/**
 * AsyncTask Service Call to report Jackpot Game Over to Web Service.
 */
public class AsyncGameOver extends AsyncTask<Void, Void, Void> {

    private Context context;
    /**
     * Set once by the constructor and sent unchanged as the game id.
     */
    private int givlingId;
    private IResponseCallback iResponseCallback;

    public AsyncGameOver(Context context, int givlingID, IResponseCallback iResponseCallback) {
        this.context = context;
        this.givlingId = givlingID;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject jsonRequest = new JSONObject();
            jsonRequest.put(Constants.JSON_GIVLING_ID, givlingId);
            // Falls back to -1 when no user id is stored.
            jsonRequest.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonRequest.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            JSONObject postData = new JSONObject();
            // The server-bound fields sit inside this outer object under a single key, unlike the
            // Gson-based tasks that send the request object directly.
            postData.put(Constants.JSON_OBJ, jsonRequest);

            RestClient restClient = new RestClient(context, Constants.URL_GAME_OVER, postData, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Called on the worker thread; UI updates in the callback need the main thread.
            iResponseCallback.onResponseError(Constants.URL_GAME_OVER, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
