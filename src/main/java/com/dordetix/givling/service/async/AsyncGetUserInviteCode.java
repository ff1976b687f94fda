/*
 * Background task that asks the invite-code endpoint for the user's code, using a RequestVO the
 * caller builds. The object is converted with Gson into a JSONObject, logged and handed with the
 * callback to RestClient. A null request or a conversion failure goes to the callback's error
 * method, tagged with this endpoint.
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

public class AsyncGetUserInviteCode extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AsyncGetUserInviteCode";
    private Context context;
    private RequestVO requestVO;
    private IResponseCallback iResponseCallback;

    public AsyncGetUserInviteCode(Context context, RequestVO requestVO, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.requestVO = requestVO;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // Whatever fields requestVO holds become the body as is; user identity must
                // already be inside it, since none is read from preferences here.
                JSONObject jsonReq = new JSONObject(gson.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+jsonReq.toString());
                RestClient client = new RestClient(context, Constants.URL_GET_USER_INVITECODE,jsonReq, iResponseCallback);
            } else {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // Null input is turned into an error callback rather than an exception, and it
                // runs on the worker thread like every path in this method.
                iResponseCallback.onResponseError(Constants.URL_GET_USER_INVITECODE,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_GET_USER_INVITECODE,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
