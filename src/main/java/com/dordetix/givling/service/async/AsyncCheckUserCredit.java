/*
 * Checks the user's credit using a request object the caller supplies. doInBackground serializes
 * it with Gson into a JSONObject and constructs a RestClient with the credit endpoint, that JSON
 * and the callback. When the request is null or any step throws, onResponseError is called with
 * the credit endpoint constant and an ErrorVO, and nothing else is returned to the caller.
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
import com.dordetix.givling.vo.RequestCheckUserCreditVO;

import org.json.JSONObject;

/**
 * AsyncTask Service Call to Check User Credit.
 */
public class AsyncCheckUserCredit extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncCheckUserCredit";
    private Context context;
    private RequestCheckUserCreditVO requestCheckUserCreditVO;
    private IResponseCallback iResponseCallback;

    public AsyncCheckUserCredit(Context context, RequestCheckUserCreditVO requestCheckUserCreditVO, IResponseCallback iResponseCallback) {
        this.context = context;
        this.requestCheckUserCreditVO = requestCheckUserCreditVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // The null check must come first, because the Gson conversion would otherwise run on a
            // null request.
            if(requestCheckUserCreditVO != null) {


                Gson gson = new Gson();
                // Gson writes the object's fields as JSON text, and JSONObject parses that text
                // back, so the body mirrors the request object's fields.
                JSONObject jsonRequestVO = new JSONObject(gson.toJson(requestCheckUserCreditVO));

                DebugLog.e(TAG, "-------GSON TO JSON------" + jsonRequestVO.toString());

                RestClient restClient = new RestClient(context, Constants.URL_CHECK_USER_CREDIT, jsonRequestVO, iResponseCallback);
            }else{

                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                // Runs on the background thread; the task's own result is always null.
                iResponseCallback.onResponseError(Constants.URL_CHECK_USER_CREDIT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown while constructing the RestClient, is reported
            // here with the credit endpoint so the caller can match it.
            iResponseCallback.onResponseError(Constants.URL_CHECK_USER_CREDIT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
