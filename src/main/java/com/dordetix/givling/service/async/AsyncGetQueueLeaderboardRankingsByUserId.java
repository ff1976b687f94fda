/*
 * Background task that fetches the stored user's queue leaderboard rankings. The user id and token
 * come from shared preferences and are wrapped under JSON_OBJ. That body goes with the caller's
 * callback to RestClient for the rankings endpoint. Nothing is returned from the task itself, so
 * the callback is the only channel back to the caller.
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

public class AsyncGetQueueLeaderboardRankingsByUserId extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AsyncGetUserQfactorHistory.class.getSimpleName();
    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncGetQueueLeaderboardRankingsByUserId(Context context, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
       
            JSONObject jsonObject = new JSONObject();

            // Defaults apply when nothing is stored: id -1, token "" (looked up under the
            // JSON_USER_TOKEN key).
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            
            JSONObject mainJsonObj = new JSONObject();
            mainJsonObj.put(Constants.JSON_OBJ,jsonObject);
            RestClient client = new RestClient(context, Constants.URL_GET_QUEUE_LEADERBOARD_RANKINGS,mainJsonObj, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building the body reach the callback as an error tagged with the
            // rankings endpoint; the call happens off the UI thread.
            iResponseCallback.onResponseError(Constants.URL_GET_QUEUE_LEADERBOARD_RANKINGS,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
