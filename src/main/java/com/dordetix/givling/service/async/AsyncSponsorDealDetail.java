/*
 * Serializes a sponsor deal detail request with Gson and hands it to RestClient for the sponsor
 * deal details endpoint, all inside doInBackground on the AsyncTask worker thread. The request
 * object and callback are fixed at construction, so each instance serves one execute call. A
 * missing request and a conversion failure both go to the callback's onResponseError with the same
 * endpoint constant, error string and ErrorVO, so callers see one error shape.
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
import com.dordetix.givling.vo.RequestSponsorDetailVO;

import org.json.JSONObject;

public class AsyncSponsorDealDetail extends AsyncTask<Void, Void, Void> {
    private static final String TAG = AsyncSponsorDealDetail.class.getSimpleName();

    private Context context;
    private RequestSponsorDetailVO requestSponsorDetailVO;
    private IResponseCallback iResponseCallback;

    public AsyncSponsorDealDetail(Context context, RequestSponsorDetailVO requestSponsorDetailVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestSponsorDetailVO = requestSponsorDetailVO;
        this.iResponseCallback = iResponseCallback;
    }

    
    @Override
    protected Void doInBackground(Void... params) {
        try {
            if (requestSponsorDetailVO != null) {
                Gson gson = new Gson();
                // Gson writes the object's fields as a JSON string, which is parsed back into a
                // JSONObject because RestClient takes that type; a JSONException here falls into
                // the catch below.
                JSONObject json = new JSONObject(gson.toJson(requestSponsorDetailVO));
                DebugLog.e(TAG, "-------GSON TO JSON------" + json.toString());

                new RestClient(context, Constants.URL_SPONSOR_DEAL_DETAILS, json, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestSponsorDetailVO is null");
                iResponseCallback.onResponseError(Constants.URL_SPONSOR_DEAL_DETAILS, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_SPONSOR_DEAL_DETAILS, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }

}
