/*
 * Registers the device by sending a RequestSetUserDeviceVO to Constants.URL_SET_USER_DEVICE on a
 * background thread. The constructor stores the request and an IResponseCallback. doInBackground
 * serialises the request with Gson and hands it to RestClient. A null request or any exception is
 * reported through onResponseError with Constants.ERROR_STRING and an ErrorVO from
 * Constants.ERROR_NULL, so the callback hears of failures that happen before sending.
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
import com.dordetix.givling.vo.RequestSetUserDeviceVO;

import org.json.JSONObject;

public class AsyncSetUserDevice extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncSetUserDevice";
    private Context context;
    private RequestSetUserDeviceVO requestSetUserDeviceVO;
    private IResponseCallback iResponseCallback;

    public AsyncSetUserDevice(Context context, RequestSetUserDeviceVO jsonObject, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestSetUserDeviceVO = jsonObject;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if(requestSetUserDeviceVO != null) {
                Gson gson = new Gson();
                // Gson output is parsed into the JSONObject that RestClient takes and sent at top
                // level, without the JSON_OBJ nesting used by the hand-built tasks.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestSetUserDeviceVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+ jsonObject.toString());
                new RestClient(context,
                        Constants.URL_SET_USER_DEVICE,
                        jsonObject, iResponseCallback);
            }else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                // With a null request nothing is sent, and the caller gets the error at once.
                iResponseCallback.onResponseError(
                        Constants.URL_SET_USER_DEVICE, Constants.ERROR_STRING,
                        new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a JSON parse failure, is reported in the same form as a null
            // request.
            iResponseCallback.onResponseError(
                    Constants.URL_SET_USER_DEVICE, Constants.ERROR_STRING,
                    new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
