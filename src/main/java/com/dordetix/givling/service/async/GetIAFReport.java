/*
 * Fetches the report for the signed-in user by sending the stored user id (default -1) and token
 * (default empty) to the report endpoint through RestClient, with the callback. Exceptions while
 * building the JSON are only printed.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;

import org.json.JSONObject;

public class GetIAFReport extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public GetIAFReport(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            JSONObject object = new JSONObject();
            object.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            object.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            JSONObject paramObject = new JSONObject();
            paramObject.put(Constants.JSON_OBJ, object);

            // Here RestClient receives the flat object with the id and token, unlike the zip-code
            // and advertisement tasks, which wrap theirs under JSON_OBJ.
            new RestClient(context, Constants.URL_GET_IAF_REPORT,  object, iResponseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
