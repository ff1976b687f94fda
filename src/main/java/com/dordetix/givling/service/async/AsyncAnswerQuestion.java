/*
 * Builds the answer body for a question by hand and hands it, with the answer-question endpoint
 * and the callback, to RestClient. The answer, the question id and the signed-in user's id and
 * token are placed in an inner object that is wrapped under JSON_OBJ; any exception is reported
 * through onResponseError.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.vo.ErrorVO;

import org.json.JSONObject;

public class AsyncAnswerQuestion extends AsyncTask<Void, Void, Void> {

    private boolean clickedAnswer;
    private boolean isTimeUp;
    private int givlingId;
    private IResponseCallback iResponseCallback;
    private Context context;

    public AsyncAnswerQuestion(Context context, boolean clickedAnswer, int givlingId, boolean isTimeUp, IResponseCallback iResponseCallback) {
        this.context = context;
        this.clickedAnswer = clickedAnswer;
        this.isTimeUp = isTimeUp;
        this.givlingId = givlingId;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject();

            // A timeout takes precedence over the clicked value: with isTimeUp true and
            // clickedAnswer true, ANSWER_NOT_GIVEN is sent; only with isTimeUp false does
            // clickedAnswer choose ANSWER_TRUE or ANSWER_FALSE.
            if (!isTimeUp) {
                if (clickedAnswer) {
                    json.put(Constants.JSON_LAST_ANSWER, Constants.ANSWER_TRUE);
                } else {
                    json.put(Constants.JSON_LAST_ANSWER, Constants.ANSWER_FALSE);
                }
            } else {
                json.put(Constants.JSON_LAST_ANSWER, Constants.ANSWER_NOT_GIVEN);
            }
            json.put(Constants.JSON_GIVLING_ID, givlingId);
            // If no user id has been stored, -1 is sent.
            json.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            // The token is read from preferences under the JSON_USER_TOKEN constant, so it must
            // have been saved under that same key; if it is absent, an empty string is sent.
            json.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            JSONObject jsonObject = new JSONObject();

            // The server payload is the inner object nested under JSON_OBJ, not the fields at top
            // level.
            jsonObject.put(Constants.JSON_OBJ, json);

            RestClient restClient = new RestClient(context, Constants.URL_ANSWER_QUESTION, jsonObject, iResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_ANSWER_QUESTION, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }

        return null;
    }
}
