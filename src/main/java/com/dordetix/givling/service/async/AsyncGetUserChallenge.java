/*
 * Background task that sends a caller-built RequestVO to the user-challenge endpoint. The request
 * object is serialized with Gson, parsed into a JSONObject and passed with the callback to
 * RestClient. doInBackground returns null, so any answer reaches the caller only through that
 * callback.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.vo.ErrorVO;
import com.dordetix.givling.vo.RequestVO;

import org.json.JSONObject;

public class AsyncGetUserChallenge extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AsyncGetUserChallenge";
    private Context context;
    private RequestVO requestVO;
    private IResponseCallback iResponseCallback;


    public AsyncGetUserChallenge(Context context, RequestVO requestVO, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.requestVO = requestVO;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // Gson writes requestVO's fields as a JSON string that JSONObject parses back, so
                // the body has exactly the value object's serialized layout, with no wrapper added
                // here.
                JSONObject jsonReq = new JSONObject(gson.toJson(requestVO));
                DebugLog.i(TAG,"-------GSON TO JSON------"+jsonReq.toString());
                RestClient client = new RestClient(context, Constants.URL_GET_USER_CHALLENGE,jsonReq, iResponseCallback);
            } else {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // A null request is reported as an error for this endpoint instead of being sent;
                // this and the catch below run on the worker thread.
                iResponseCallback.onResponseError(Constants.URL_GET_USER_CHALLENGE,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_GET_USER_CHALLENGE,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
