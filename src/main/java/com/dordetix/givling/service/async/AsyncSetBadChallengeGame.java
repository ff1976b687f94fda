/*
 * Sends a RequestBadChallengeVO to Constants.URL_BAD_CHALLENGE on a background thread. The request
 * object and an IResponseCallback come in through the constructor. doInBackground serialises the
 * object with Gson and passes it to RestClient. A null object or any exception is reported through
 * onResponseError with Constants.ERROR_STRING and an ErrorVO built from Constants.ERROR_NULL.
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
import com.dordetix.givling.vo.RequestBadChallengeVO;

import org.json.JSONObject;

public class AsyncSetBadChallengeGame extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncSetBadChallengeGame";
    private Context context;
    private RequestBadChallengeVO requestVO;
    private IResponseCallback iResponseCallback;

    public AsyncSetBadChallengeGame(Context context, RequestBadChallengeVO jsonObject, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestVO = jsonObject;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // The Gson string is parsed back into a JSONObject because RestClient takes one.
                // The body goes out at top level, as the object serialises, with no JSON_OBJ
                // wrapper added.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+ jsonObject.toString());
                new RestClient(context,
                        Constants.URL_BAD_CHALLENGE,
                        jsonObject, iResponseCallback);
            }else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                // With no request object nothing is sent; the caller gets the same error as on an
                // exception.
                iResponseCallback.onResponseError(
                        Constants.URL_BAD_CHALLENGE, Constants.ERROR_STRING,
                        new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Serialisation or parse failures end here and reach the caller in the same form as a
            // null request.
            iResponseCallback.onResponseError(
                    Constants.URL_BAD_CHALLENGE, Constants.ERROR_STRING,
                    new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
