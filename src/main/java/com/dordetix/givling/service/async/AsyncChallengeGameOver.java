/*
 * Background task that serialises a challenge-game-over request with Gson and passes the resulting
 * JSONObject, the challenge-game-over endpoint and the callback to RestClient. When the request is
 * null, or conversion throws, onResponseError is called with ERROR_STRING and an ErrorVO from
 * ERROR_NULL instead.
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
import com.dordetix.givling.vo.RequestChallengeGameOverVO;

import org.json.JSONObject;

public class AsyncChallengeGameOver extends AsyncTask<Void, Void, Void> {

    private final static String TAG = AsyncChallengeGameOver.class.getSimpleName();
    private RequestChallengeGameOverVO requestChallengeGameOverVO;
    private IResponseCallback iResponseCallback;
    private Context context;

    public AsyncChallengeGameOver(Context context, RequestChallengeGameOverVO requestChallengeGameOverVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestChallengeGameOverVO = requestChallengeGameOverVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // The null check keeps Gson from ever receiving a null request; that case is reported
            // directly through the callback.
            if (requestChallengeGameOverVO != null) {
                Gson gson = new Gson();
                // Field names of the request object become the JSON keys exactly as Gson names
                // them, so renaming a field changes what the server receives.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestChallengeGameOverVO));
                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonObject.toString());
                RestClient restClient = new RestClient(context, Constants.URL_CHALLENGE_GAME_OVER, jsonObject, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                iResponseCallback.onResponseError(Constants.URL_CHALLENGE_GAME_OVER, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reported with the same URL constant as the null case, so the callback cannot tell a
            // missing request from a failed conversion.
            iResponseCallback.onResponseError(Constants.URL_CHALLENGE_GAME_OVER, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }

        return null;
    }
}
