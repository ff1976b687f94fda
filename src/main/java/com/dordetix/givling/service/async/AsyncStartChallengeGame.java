/*
 * Sends a start-challenge-game request: the request's nested JSON part is stamped with a fixed app
 * version and the OS name, then the whole object is serialized with Gson and passed to RestClient
 * together with the callback. The work runs in doInBackground, so when the request is null or
 * conversion throws, the callback's onResponseError is called on the worker thread with the
 * start-challenge endpoint constant.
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
import com.dordetix.givling.vo.RequestStartChallengeGameVO;

import org.json.JSONObject;

/**
 * AsyncStartChallengeGame - It is AsyncTask for start challenge game
 */
public class AsyncStartChallengeGame extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AsyncStartChallengeGame.class.getSimpleName();

    private Context context;
    private RequestStartChallengeGameVO requestStartChallengeGameVO;

    private IResponseCallback iResponseCallback;

    /**
     * Only stores the request and callback until doInBackground runs; nothing is sent here.
     */
    public AsyncStartChallengeGame(Context context, RequestStartChallengeGameVO requestStartChallengeGameVO, IResponseCallback iResponseCallback) {

        this.context = context;
        this.requestStartChallengeGameVO = requestStartChallengeGameVO;
        this.iResponseCallback = iResponseCallback;
    }
    @Override
    protected Void doInBackground(Void... params) {

        try {

            if (requestStartChallengeGameVO != null) {

                Gson gson = new Gson();
                // These values are set before toJson so they appear in the serialized JSON; a null
                // from getJson() throws here and is reported through the catch.
                requestStartChallengeGameVO.getJson().setAppVersion("1.8.9.0");
                requestStartChallengeGameVO.getJson().setOsName("Android");
                JSONObject json = new JSONObject(gson.toJson(requestStartChallengeGameVO));
                DebugLog.e(TAG, "-------GSON TO JSON------"+ json.toString());

                new RestClient(context, Constants.URL_START_CHALLENGE_GAME, json, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                iResponseCallback.onResponseError(Constants.URL_START_CHALLENGE_GAME, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_START_CHALLENGE_GAME, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
