/*
 * Background task that turns an accept-challenge request object into JSON with Gson and hands it,
 * with the accept-challenge endpoint and the caller's callback, to RestClient. A null request, or
 * any exception while converting, is reported through onResponseError with ERROR_STRING and an
 * ErrorVO built from ERROR_NULL, and RestClient is not reached.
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
import com.dordetix.givling.vo.RequestAcceptChallengeVO;

import org.json.JSONObject;

public class AsyncAcceptChallenge extends AsyncTask<Void, Void, Void> {

    private final static String TAG = AsyncAcceptChallenge.class.getSimpleName();
    /**
     * Supplied by the caller and may be null; that case is handled in doInBackground, not in the
     * constructor.
     */
    private RequestAcceptChallengeVO requestAcceptChallengeVO;
    private IResponseCallback iResponseCallback;
    private Context context;

    public AsyncAcceptChallenge(Context context, RequestAcceptChallengeVO requestAcceptChallengeVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestAcceptChallengeVO = requestAcceptChallengeVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            if (requestAcceptChallengeVO != null) {
                Gson gson = new Gson();
                // Gson writes the object's fields as JSON keys, and parsing that text into a
                // JSONObject can throw, which the catch below reports like a null request.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestAcceptChallengeVO));
                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonObject.toString());
                RestClient restClient = new RestClient(context, Constants.URL_ACCEPT_CHALLENGE, jsonObject, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                iResponseCallback.onResponseError(Constants.URL_ACCEPT_CHALLENGE, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_ACCEPT_CHALLENGE, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }

        return null;
    }
}
