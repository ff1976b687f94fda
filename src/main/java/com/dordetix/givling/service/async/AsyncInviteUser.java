/*
 * Background task that sends an invitation request built by the caller as a RequestInviteUserVO.
 * Gson converts the object into a JSONObject, which is logged and passed with the callback to
 * RestClient for the invite endpoint. A null request or any exception is reported through the
 * callback's error method with ERROR_NULL.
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
import com.dordetix.givling.vo.RequestInviteUserVO;

import org.json.JSONObject;

public class AsyncInviteUser extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AsyncInviteUser";
    private Context context;
    private RequestInviteUserVO requestInviteUserVO;
    private IResponseCallback iResponseCallback;


    public AsyncInviteUser(Context context, RequestInviteUserVO requestInviteUserVO, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.requestInviteUserVO = requestInviteUserVO;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            if(requestInviteUserVO != null) {
                Gson gson = new Gson();
                // The body has the same shape as RequestInviteUserVO's fields; no user id or token
                // is added here.
                JSONObject jsonReq = new JSONObject(gson.toJson(requestInviteUserVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+jsonReq.toString());
                RestClient client = new RestClient(context, Constants.URL_INVITE_USER,jsonReq, iResponseCallback);
            } else {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // Null input is reported rather than thrown, so the caller always hears back
                // through onResponseError on this path, from the worker thread.
                iResponseCallback.onResponseError(Constants.URL_INVITE_USER,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_INVITE_USER,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
