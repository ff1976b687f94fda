/*
 * Background task that tells the server to raise the ad view count for the stored user. It reads
 * the user id and token from shared preferences and logs the request without the token. It then
 * gives RestClient the flat id-and-token object along with the callback. Failures while building
 * it are reported to the callback as ERROR_NULL errors for this endpoint.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.vo.ErrorVO;

import org.json.JSONObject;

public class AsyncIncreaseAdViewCount extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AsyncGetUserInviteCode.class.getSimpleName();
    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncIncreaseAdViewCount(Context context, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            JSONObject jsonObject = new JSONObject();

            // A missing id becomes -1 and a missing token an empty string, so the request is sent
            // even without a stored login.
            jsonObject.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            jsonObject.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            
            JSONObject mainJsonObj = new JSONObject();
            mainJsonObj.put(Constants.JSON_OBJ,jsonObject);

            // Log the request without the user token
            JSONObject logJsonObj = new JSONObject(jsonObject.toString());
            // The copy is made by parsing the string form, so removing the token from it leaves
            // jsonObject, which is still sent, untouched.
            logJsonObj.remove(Constants.JSON_USER_TOKEN);
            Log.i(this.getClass().getName(),"Request Params:" +logJsonObj.toString());
            // RestClient receives jsonObject itself, with the id and token as top-level keys
            // rather than nested under JSON_OBJ.
            RestClient client = new RestClient(context, Constants.URL_INCREASE_AD_COUNT,jsonObject, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_INCREASE_AD_COUNT,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
