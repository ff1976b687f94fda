/*
 * Validates a user's email by serializing a request object with Gson and passing the resulting
 * JSONObject to RestClient for the validate-email endpoint, together with the caller's callback. A
 * null request and any exception during conversion both report onResponseError with the
 * validate-email endpoint constant, the shared error string and an ErrorVO built from ERROR_NULL.
 * In those cases the callback is invoked from the worker thread.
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
import com.dordetix.givling.vo.RequestValidateUserEmailVO;

import org.json.JSONObject;

/**
 * AsyncValidateUserEmail - It is AsyncTask for validate user email
 */
public class AsyncValidateUserEmail extends AsyncTask<Void, Void, Void> {

    private static final String TAG = AsyncValidateUserEmail.class.getSimpleName();

    private Context context;
    /**
     * The field has the same name as its type; in expressions inside this class that name resolves
     * to this field, not to the type.
     */
    private RequestValidateUserEmailVO RequestValidateUserEmailVO;

    private IResponseCallback iResponseCallback;

    public AsyncValidateUserEmail(Context context, RequestValidateUserEmailVO RequestValidateUserEmailVO, IResponseCallback iResponseCallback) {

        this.context = context;
        this.RequestValidateUserEmailVO = RequestValidateUserEmailVO;
        this.iResponseCallback = iResponseCallback;
    }
    @Override
    protected Void doInBackground(Void... params) {

        try {

            if (RequestValidateUserEmailVO != null) {

                Gson gson = new Gson();
                JSONObject json = new JSONObject(gson.toJson(RequestValidateUserEmailVO));
                DebugLog.e(TAG, "-------GSON TO JSON------"+ json.toString());

                new RestClient(context, Constants.URL_VALIDATE_USER_EMAIL, json, iResponseCallback);
            } else {
                DebugLog.e(TAG, "requestSetUserDeviceVO is null");
                iResponseCallback.onResponseError(Constants.URL_VALIDATE_USER_EMAIL, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_VALIDATE_USER_EMAIL, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
