/*
 * Background task that asks the server for the queue leaderboard for the user stored on the
 * device. doInBackground reads the user id and token from shared preferences and nests them under
 * the JSON_OBJ key. It hands that body, the endpoint and the caller's callback to RestClient. The
 * task returns null, so answers reach the caller only through that callback.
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

public class AsyncGetQueueLeaderboard extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AsyncGetUserQfactorHistory.class.getSimpleName();
    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncGetQueueLeaderboard(Context context, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
       
            JSONObject jsonObject = new JSONObject();

            // When no id is stored it is sent as -1, and a missing token as an empty string, so
            // the request is still built; the token is read under the JSON_USER_TOKEN key itself.
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            
            JSONObject mainJsonObj = new JSONObject();
            mainJsonObj.put(Constants.JSON_OBJ,jsonObject);
            RestClient client = new RestClient(context, Constants.URL_GET_QUEUE_LEADERBOARD,mainJsonObj, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building the body is reported for this endpoint with ERROR_NULL;
            // this runs on the worker thread, so the callback must not touch views directly.
            iResponseCallback.onResponseError(Constants.URL_GET_QUEUE_LEADERBOARD,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
