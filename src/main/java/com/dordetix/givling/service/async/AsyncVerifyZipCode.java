/*
 * Requests zip-code verification for the signed-in user. The stored user id (default -1) and token
 * (default empty) are put in an inner object, which is wrapped under JSON_OBJ and passed to
 * RestClient with the callback. Only the catch path calls the callback directly, with the shared
 * error string and an ErrorVO from ERROR_NULL.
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

public class AsyncVerifyZipCode extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncVerifyZipCode(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            JSONObject object = new JSONObject();
            object.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            object.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));

            // The wrapper gives RestClient the shape {JSON_OBJ: {user id, token}}.
            JSONObject paramObject = new JSONObject();
            paramObject.put(Constants.JSON_OBJ, object);

            new RestClient(context, Constants.URL_VERIFY_ZIP_CODE,  paramObject, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_BUY_COINS_BT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
