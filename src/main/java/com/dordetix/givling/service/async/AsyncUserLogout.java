/*
 * Logs the user out by adding the stored user id, the stored token and a logout flag of "true" as
 * parameters to a RestClient aimed at the index endpoint. Both credentials are read from shared
 * preferences inside doInBackground, so if they are cleared before the task runs, a null id and an
 * empty token are sent.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

public class AsyncUserLogout extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback; 
    private ProgressDialog prDialog = null;
    public AsyncUserLogout(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;

    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            RestClient restClient = new RestClient(context, Constants.URL_INDEX,  iResponseCallback);
            int userId = SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1);
            // -1 is the default when no id is stored; e.g. a stored id of 42 is sent as the string
            // "42", while a missing id sends a null value.
            if(userId != -1){
                restClient.addParam(Constants.JSON_USER_ID,""+userId);
            }else{
                restClient.addParam(Constants.JSON_USER_ID,  null);
            }
            restClient.addParam(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            restClient.addParam(Constants.JSON_LOG_OUT,  "true");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

}
