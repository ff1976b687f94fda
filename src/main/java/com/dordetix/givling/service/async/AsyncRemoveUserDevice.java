/*
 * Sends a prepared RequestVO to Constants.URL_REMOVE_USER_DEVICE on a background thread. The
 * caller supplies the request object and an IResponseCallback at construction. doInBackground
 * turns the object into JSON with Gson and hands it to RestClient. A null request or any exception
 * is reported through onResponseError with Constants.ERROR_STRING and an ErrorVO built from
 * Constants.ERROR_NULL, so the caller is told of local failures too.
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
import com.dordetix.givling.vo.RequestVO;

import org.json.JSONObject;

public class AsyncRemoveUserDevice extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncRemoveUserDevice";
    private Context context;
    private RequestVO requestVO;
    private IResponseCallback iResponseCallback;

    public AsyncRemoveUserDevice(Context context, RequestVO jsonObject, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestVO = jsonObject;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // Gson writes the object to a JSON string, which is parsed back because RestClient
                // takes a JSONObject. The body goes out at top level, without the JSON_OBJ wrapper
                // that the hand-built tasks add.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+ jsonObject.toString());
                new RestClient(context,
                        Constants.URL_REMOVE_USER_DEVICE,
                        jsonObject, iResponseCallback);
            }else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                // A null request never reaches RestClient; the callback gets the same error that
                // an exception would produce.
                iResponseCallback.onResponseError(
                                Constants.URL_REMOVE_USER_DEVICE, Constants.ERROR_STRING,
                        new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from serialising or parsing land here and are reported to the caller in
            // the same form as a null request.
            iResponseCallback.onResponseError(
                            Constants.URL_REMOVE_USER_DEVICE, Constants.ERROR_STRING,
                    new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
