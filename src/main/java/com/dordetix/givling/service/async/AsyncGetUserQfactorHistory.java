/*
 * Background task that requests the Q-factor report using a caller-supplied JsonReqVO rather than
 * a RequestVO. Gson turns the object into JSON, JSONObject parses it, and RestClient receives it
 * with the callback. When the object is null or the conversion throws, the callback gets an error
 * for the Q-factor report endpoint instead.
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
import com.dordetix.givling.vo.JsonReqVO;

import org.json.JSONObject;

public class AsyncGetUserQfactorHistory extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "AsyncGetUserQfactorHistory";
    private Context context;
    private JsonReqVO requestVO;
    private IResponseCallback iResponseCallback;

    public AsyncGetUserQfactorHistory(Context context, JsonReqVO requestVO, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.requestVO = requestVO;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // The body is exactly the serialized form of requestVO, so any wrapper key the
                // server expects has to come from JsonReqVO's own field layout.
                JSONObject jsonReq = new JSONObject(gson.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+jsonReq.toString());
                RestClient client = new RestClient(context, Constants.URL_GET_Q_FACTOR_REPORT,jsonReq, iResponseCallback);
            } else {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                // The error path uses the same endpoint, message and ERROR_NULL code as the catch
                // below, so the caller cannot tell a null request from a conversion failure.
                iResponseCallback.onResponseError(Constants.URL_GET_Q_FACTOR_REPORT,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_GET_Q_FACTOR_REPORT,Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
