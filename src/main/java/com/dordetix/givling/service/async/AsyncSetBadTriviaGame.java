/*
 * Sends a RequestVO to Constants.URL_BAD_TRIVIA on a background thread. It follows the same steps
 * as the bad-challenge task but uses a different request type and endpoint. Gson serialises the
 * object into the request body, which RestClient sends with the caller's IResponseCallback. A null
 * object or any exception is reported through onResponseError with Constants.ERROR_STRING and
 * ERROR_NULL.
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

public class AsyncSetBadTriviaGame extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncSetBadTriviaGame";
    private Context context;
    private RequestVO requestVO;
    private IResponseCallback iResponseCallback;

    public AsyncSetBadTriviaGame(Context context, RequestVO jsonObject, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestVO = jsonObject;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if(requestVO != null) {
                Gson gson = new Gson();
                // The round trip from Gson string to JSONObject yields the type RestClient takes,
                // and the body is sent without a JSON_OBJ wrapper.
                JSONObject jsonObject = new JSONObject(gson.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+ jsonObject.toString());
                new RestClient(context,
                        Constants.URL_BAD_TRIVIA,
                        jsonObject, iResponseCallback);
            }else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                // A null request is reported at once and never reaches RestClient.
                iResponseCallback.onResponseError(
                                Constants.URL_BAD_TRIVIA, Constants.ERROR_STRING,
                        new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions get the same error report as a null request, so the caller handles both
            // cases alike.
            iResponseCallback.onResponseError(
                            Constants.URL_BAD_TRIVIA, Constants.ERROR_STRING,
                    new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
