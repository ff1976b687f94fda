/*
 * Requests a user's individual past results on an AsyncTask worker thread. The stored user id and
 * token are wrapped in an inner object under Constants.JSON_OBJ and given, with the URL constant
 * and callback, to a new RestClient.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class AsyncGetIndividualPastResults extends AsyncTask<Void, Void, Void> {

        private Context context;
        private IResponseCallback iResponseCallback;


        public AsyncGetIndividualPastResults(Context context, IResponseCallback iResponseCallback){
            this.context = context;
            this.iResponseCallback = iResponseCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                JSONObject objuserInfo = new JSONObject();
                // -1 and the empty string are passed as defaults for the id and token. This code
                // builds the request whatever values come back.
                objuserInfo.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
                objuserInfo.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

                JSONObject obj = new JSONObject();
                obj.put(Constants.JSON_OBJ, objuserInfo);
                RestClient restClient = new RestClient(context,Constants.URL_INDIVIDUAL_PAST_RESULTS,obj,iResponseCallback);
            } catch (Exception e) {
                // Errors stop here after printing; the callback is not invoked.
                e.printStackTrace();
            }
            return null;
        }

    }
