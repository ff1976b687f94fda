/*
 * Background task that serialises an answer-to-challenge-question request with Gson and gives it,
 * with the answer-challenge-question endpoint and the callback, to RestClient. A missing request
 * or a conversion exception is reported through onResponseError with ERROR_STRING and an ErrorVO
 * from ERROR_NULL, so callers always learn of a failure through the callback and never through an
 * exception.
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
import com.dordetix.givling.vo.RequestAnswerChallengeVO;

import org.json.JSONObject;

public class AsyncAnswerChallengeQuestion extends AsyncTask<Void, Void, Void> {

    private final static String TAG = AsyncAnswerChallengeQuestion.class.getSimpleName();
    private RequestAnswerChallengeVO requestAnswerChallengeVO;
    private IResponseCallback iResponseCallback;
    private Context context;

    public AsyncAnswerChallengeQuestion(Context context, RequestAnswerChallengeVO requestAnswerChallengeVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestAnswerChallengeVO = requestAnswerChallengeVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // A null request is checked here rather than caught, so the failure is reported
            // directly instead of through a NullPointerException.
            if (requestAnswerChallengeVO != null) {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(gson.toJson(requestAnswerChallengeVO));
                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonObject.toString());
                RestClient restClient = new RestClient(context, Constants.URL_ANSWER_CHALLENGE_QUESTION, jsonObject, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                // This runs on the worker thread, as does the call in the catch, so UI work in the
                // callback has to be moved back to the main thread.
                iResponseCallback.onResponseError(Constants.URL_ANSWER_CHALLENGE_QUESTION, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_ANSWER_CHALLENGE_QUESTION, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }

        return null;
    }
}
