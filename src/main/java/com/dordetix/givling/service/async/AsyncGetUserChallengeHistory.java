/*
 * Background task that posts a caller-supplied RequestVO to the challenge-history endpoint. The
 * value object becomes JSON through Gson and is given to RestClient with the callback, which is
 * how results come back. A null request or any exception while converting it is reported through
 * the callback's error method instead.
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

public class AsyncGetUserChallengeHistory extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AsyncGetUserChallengeHistory";
    private Context context;
    private RequestVO requestVO;
    private IResponseCallback iResponseCallback;


    public AsyncGetUserChallengeHistory(Context context, RequestVO requestVO, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.requestVO = requestVO;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // The body mirrors requestVO's serialized fields one for one; nothing from shared
                // preferences is added here, so the caller must already have put the user id and
                // token into requestVO.
                JSONObject jsonReq = new JSONObject(gson.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+jsonReq.toString());
                RestClient client = new RestClient(context, Constants.URL_GET_USER_CHALLENGE_HISTORY,jsonReq, iResponseCallback);
            } else {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // Reached only when the constructor was given null; the error is tagged with the
                // history endpoint so a shared callback can tell which request failed.
                iResponseCallback.onResponseError(Constants.URL_GET_USER_CHALLENGE_HISTORY,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_GET_USER_CHALLENGE_HISTORY,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
