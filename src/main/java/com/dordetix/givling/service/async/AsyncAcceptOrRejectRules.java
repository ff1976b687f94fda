/*
 * Background task that serialises a rules accept-or-reject request with Gson and passes the
 * resulting JSONObject, the matching endpoint and the callback to RestClient. Failures never
 * propagate to the caller: a null request and any caught exception both end in onResponseError
 * keyed by the same endpoint constant, so a single error handler covers both.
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
import com.dordetix.givling.vo.RequestAcceptOrRejectRules;

import org.json.JSONObject;

public class AsyncAcceptOrRejectRules extends AsyncTask<Void, Void, Void> {

    private final static String TAG = AsyncAcceptOrRejectRules.class.getSimpleName();
    private RequestAcceptOrRejectRules requestAcceptOrRejectRules;
    private IResponseCallback iResponseCallback;
    private Context context;

    public AsyncAcceptOrRejectRules(Context context, RequestAcceptOrRejectRules requestAcceptOrRejectRules, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestAcceptOrRejectRules = requestAcceptOrRejectRules;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            if (requestAcceptOrRejectRules != null) {
                Gson gson = new Gson();
                // The Gson output is re-parsed into a JSONObject because RestClient takes that
                // type, not a string.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestAcceptOrRejectRules));
                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonObject.toString());
                RestClient restClient = new RestClient(context, Constants.URL_ACCEPT_OR_REJECT_RULES, jsonObject, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestCheckRuleUpdate is null");
                // doInBackground runs off the UI thread, so this callback, and the one in the
                // catch, is invoked there too and must not touch views directly.
                iResponseCallback.onResponseError(Constants.URL_ACCEPT_OR_REJECT_RULES, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_ACCEPT_OR_REJECT_RULES, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }

        return null;
    }
}
