/*
 * Sends a rule-update check built from a request object the caller supplies. doInBackground
 * serializes that object with Gson, reparses the text into a JSONObject, and constructs a
 * RestClient with the rule-update endpoint, that JSON and the callback. A null request or any
 * exception is reported through onResponseError with the same endpoint constant, so the caller can
 * tell which call failed.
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
import com.dordetix.givling.vo.RequestCheckRuleUpdate;

import org.json.JSONObject;

/**
 * AsyncTask Service Call to Check Rule Update from Web Service.
 */
public class AsyncCheckRuleUpdate extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncCheckRuleUpdate";
    private Context context;
    private RequestCheckRuleUpdate requestCheckRuleUpdate;
    private IResponseCallback iResponseCallback;

    public AsyncCheckRuleUpdate(Context context, RequestCheckRuleUpdate requestCheckRuleUpdate, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestCheckRuleUpdate = requestCheckRuleUpdate;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            if(requestCheckRuleUpdate != null) {


                Gson gson = new Gson();
                // The Gson round trip turns the object's fields into the request body directly,
                // without the outer wrapper key that the hand-built requests use.
                JSONObject jsonRequestVO = new JSONObject(gson.toJson(requestCheckRuleUpdate));

                DebugLog.i(TAG, "-------GSON TO JSON------" + jsonRequestVO.toString());

                RestClient restClient = new RestClient(context, Constants.URL_CHECK_URL_UPDATE, jsonRequestVO, iResponseCallback);
            }else{

                DebugLog.e(TAG, "requestCheckRuleUpdate is null");
                // Reported from doInBackground, so the callback runs on the AsyncTask worker
                // thread and not on the UI thread.
                iResponseCallback.onResponseError(Constants.URL_CHECK_URL_UPDATE, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Serialization errors and anything thrown while constructing the RestClient end here
            // and are reported with the same error as the null case.
            iResponseCallback.onResponseError(Constants.URL_CHECK_URL_UPDATE, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
