/*
 * Requests delivery of a sponsor deal to the user from a request object the caller supplies.
 * doInBackground serializes the object with Gson into a JSONObject and constructs a RestClient
 * with the sponsor-deal endpoint, that JSON and the callback. A null request skips the request and
 * calls onResponseError, and so does any exception. Both error calls use the sponsor-deal endpoint
 * constant, so callers can match errors to this request.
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
import com.dordetix.givling.vo.RequestDeliverDealVO;

import org.json.JSONObject;

/**
 * AsyncTask Service Call to Deliver Sponsor Deal To User.
 */
public class AsyncDeliverDealToUser extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncDeliverDealToUser";
    private Context context;
    private RequestDeliverDealVO requestDeliverDealVO;
    private IResponseCallback iResponseCallback;

    public AsyncDeliverDealToUser(Context context, RequestDeliverDealVO requestDeliverDealVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestDeliverDealVO = requestDeliverDealVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // Guarding here keeps Gson from serializing a null request.
            if (requestDeliverDealVO != null) {

                Gson gson = new Gson();
                // The request body is the object's own fields, with no outer wrapper key.
                JSONObject jsonRequestVO = new JSONObject(gson.toJson(requestDeliverDealVO));

                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonRequestVO.toString());

                RestClient restClient = new RestClient(context, Constants.URL_GET_SPONSOR_DEAL, jsonRequestVO, iResponseCallback);
            } else {

                DebugLog.e(TAG, "requestSponsorDetailVO is null");
                // The callback runs on the worker thread; the task itself always returns null.
                iResponseCallback.onResponseError(Constants.URL_GET_SPONSOR_DEAL, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any thrown exception, including one from the RestClient constructor, produces the
            // same error as the null case.
            iResponseCallback.onResponseError(Constants.URL_GET_SPONSOR_DEAL, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
