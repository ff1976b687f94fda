/*
 * Reports the answer to the previous question and asks for the next question statement in one
 * request. On an AsyncTask worker thread it builds an object with the last answer, the givling id
 * and the stored user id and token, wraps it under Constants.JSON_OBJ, and hands it to a
 * RestClient with the caller's callback. Exceptions are printed only.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncGetQuestionStatement extends AsyncTask<Void,Void,Void> {

        private Context context;
        /**
         * clickedAnswer chooses between ANSWER_TRUE and ANSWER_FALSE, and isTimeUp overrides it
         * with ANSWER_NOT_GIVEN.
         */
        private boolean clickedAnswer,isTimeUp;
        private int givlingId;
        private IResponseCallback iResponseCallback;


        public AsyncGetQuestionStatement(Context context, boolean clickedAnswer, boolean isTimeUp, int givlingId, IResponseCallback iResponseCallback)
        {
            this.context = context;
            this.clickedAnswer = clickedAnswer;
            this.givlingId = givlingId;
            this.isTimeUp = isTimeUp;
            this.iResponseCallback = iResponseCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                JSONObject objPrevFinger = new JSONObject();

                // Report how the previous question was answered
                if(isTimeUp)
                {
                    // Time-up is checked first, so clickedAnswer is ignored when it is set. For
                    // example, isTimeUp=true with clickedAnswer=true still sends ANSWER_NOT_GIVEN.
                    objPrevFinger.put(Constants.JSON_LAST_ANSWER, Constants.ANSWER_NOT_GIVEN);
                }
                else
                {

                    if(clickedAnswer)
                    {
                        objPrevFinger.put(Constants.JSON_LAST_ANSWER, Constants.ANSWER_TRUE);
                    }
                    else
                    {
                        objPrevFinger.put(Constants.JSON_LAST_ANSWER, Constants.ANSWER_FALSE);
                    }
                }
                // givlingId is sent as given to the constructor; only the user id and token come
                // from shared preferences.
                objPrevFinger.put(Constants.JSON_GIVLING_ID, givlingId);
                objPrevFinger.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
                objPrevFinger.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

                JSONObject obj = new JSONObject();
                obj.put(Constants.JSON_OBJ, objPrevFinger);
                RestClient restClient = new RestClient(context, Constants.URL_GET_QUESTION_STATEMENT, obj, iResponseCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
