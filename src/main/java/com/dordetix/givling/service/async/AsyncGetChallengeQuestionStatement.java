/*
 * Serializes a challenge-question request object to JSON with Gson on an AsyncTask worker thread
 * and passes it, with the caller's callback, to a RestClient built for the
 * challenge-question-statement URL. The callback is the only channel back to the caller. When the
 * request object is null or any step throws, onResponseError is called with the same URL constant,
 * Constants.ERROR_STRING and an ErrorVO built from Constants.ERROR_NULL.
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
import com.dordetix.givling.vo.RequestChallengeQuestionSTatementVO;

import org.json.JSONObject;

public class AsyncGetChallengeQuestionStatement extends AsyncTask<Void, Void, Void> {

    private Context context;
    private RequestChallengeQuestionSTatementVO requestChallengeQuestionSTatementVO;
    private IResponseCallback iResponseCallback;

    private static final String TAG = AsyncGetChallengeQuestionStatement.class.getSimpleName();

    public AsyncGetChallengeQuestionStatement(Context context, RequestChallengeQuestionSTatementVO requestChallengeQuestionSTatementVO, IResponseCallback iResponseCallback)
    {
        this.context = context;
        this.requestChallengeQuestionSTatementVO = requestChallengeQuestionSTatementVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if(requestChallengeQuestionSTatementVO!=null)
            {
                Gson gsonRequest = new Gson();
                // The Gson output is parsed again into a JSONObject because RestClient takes a
                // JSONObject body. A JSONException here falls to the catch below.
                JSONObject jsonObject = new JSONObject(gsonRequest.toJson(requestChallengeQuestionSTatementVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+jsonObject.toString());
                RestClient restClient = new RestClient(context,Constants.URL_GET_CHALLENGE_QUESTION_STATEMENT,jsonObject,iResponseCallback);
            }
            else
            {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // A null request sends nothing and reports through the same error path as an
                // exception, so the caller sees both cases alike.
                iResponseCallback.onResponseError(Constants.URL_GET_CHALLENGE_QUESTION_STATEMENT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_GET_CHALLENGE_QUESTION_STATEMENT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
