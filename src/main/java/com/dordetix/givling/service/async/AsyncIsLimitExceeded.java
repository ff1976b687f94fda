/*
 * Background task that asks the server whether an amount and coin count go beyond the user's
 * limit. It builds one object from the stored user id and token plus the amount and coins in the
 * caller's RequestCheckLimitVO. That object is nested under JSON_OBJ and sent through RestClient
 * with the callback. A null request, or any exception while reading it or building the body,
 * becomes an error callback for the limit endpoint.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.vo.ErrorVO;
import com.dordetix.givling.vo.RequestCheckLimitVO;

import org.json.JSONObject;

public class AsyncIsLimitExceeded extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AsyncAcceptChallenge.class.getSimpleName();
    private Context context;
    private RequestCheckLimitVO requestCheckLimitVO;
    private IResponseCallback iResponseCallback;

    public AsyncIsLimitExceeded(Context context, RequestCheckLimitVO requestCheckLimitVO, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.requestCheckLimitVO = requestCheckLimitVO;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            if(requestCheckLimitVO != null) {
                JSONObject object = new JSONObject();
                // Identity comes from preferences, not from the request object: a missing id is
                // sent as -1 and a missing token as "".
                object.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
                object.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
                // Both values are read from getJson(); if that returns null, the resulting
                // exception is caught below and reported as an error instead of a request being
                // sent.
                object.put("amount", requestCheckLimitVO.getJson().getAmount());
                object.put("coins", requestCheckLimitVO.getJson().getCoins());

                JSONObject mainJsonObj = new JSONObject();
                // Final shape: {JSON_OBJ: {user id, token, "amount", "coins"}}, all four keys on
                // the inner object.
                mainJsonObj.put(Constants.JSON_OBJ,object);

                RestClient client = new RestClient(context, Constants.URL_IS_LIMIT_EXCEEDED, mainJsonObj, iResponseCallback);
            } else {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // Taken only when the constructor got null, before any preference read or network
                // work.
                iResponseCallback.onResponseError(Constants.URL_IS_LIMIT_EXCEEDED,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_IS_LIMIT_EXCEEDED,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
