/*
 * Requests a summary of rule updates, built from a request object the caller supplies.
 * doInBackground converts the object to JSON through Gson and constructs a RestClient with the
 * summary endpoint, that JSON and the callback. The request is used as its own body, with no
 * wrapper key. A missing request or any thrown exception becomes an onResponseError call tagged
 * with the summary endpoint constant.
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
import com.dordetix.givling.vo.RequestCheckRuleUpdateSummary;

import org.json.JSONObject;

/**
 * AsyncTask Service Call to Get Rule Update Summary from Web Service.
 */
public class AsyncCheckRuleUpdateSummary extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncCheckRuleUpdateSummary";
    private Context context;
    private RequestCheckRuleUpdateSummary requestCheckRuleUpdateSummary;
    private IResponseCallback iResponseCallback;

    public AsyncCheckRuleUpdateSummary(Context context, RequestCheckRuleUpdateSummary requestCheckRuleUpdateSummary, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestCheckRuleUpdateSummary = requestCheckRuleUpdateSummary;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // A null request never reaches Gson and goes straight to the error branch below.
            if(requestCheckRuleUpdateSummary != null) {


                Gson gson = new Gson();
                JSONObject jsonRequestVO = new JSONObject(gson.toJson(requestCheckRuleUpdateSummary));

                // Logs the full serialized request, including every field of the request object.
                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonRequestVO.toString());

                RestClient restClient = new RestClient(context, Constants.URL_CHECK_URL_UPDATE_SUMMARY, jsonRequestVO, iResponseCallback);
            }else{

                DebugLog.e(TAG, "requestCheckRuleUpdate is null");
                // The error is delivered on the worker thread, so a callback that updates views
                // must switch to the UI thread itself.
                iResponseCallback.onResponseError(Constants.URL_CHECK_URL_UPDATE_SUMMARY, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions get the same error string and ErrorVO as the null case, so the two causes
            // look identical to the caller.
            iResponseCallback.onResponseError(Constants.URL_CHECK_URL_UPDATE_SUMMARY, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
