/*
 * Converts a caller-built RequestVO to JSON with Gson and hands it, with the Q-factor report URL
 * and callback, to a RestClient, all on an AsyncTask worker thread. A null RequestVO and any
 * exception take the same error route: onResponseError with that URL constant,
 * Constants.ERROR_STRING and an ErrorVO from Constants.ERROR_NULL.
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

public class AsyncGetQFactorReportByUser extends AsyncTask<Void, Void, Void> {

    private Context context;
    private RequestVO requestVO;
    private IResponseCallback iResponseCallback;

    private static final String TAG = AsyncGetUserInviteCode.class.getSimpleName();

    public AsyncGetQFactorReportByUser(Context context, RequestVO requestVO, IResponseCallback iResponseCallback)
    {
        this.context = context;
        this.requestVO = requestVO;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            if(requestVO!=null)
            {
                Gson gsonRequest = new Gson();
                // The body sent is exactly the Gson form of the RequestVO, so its field names
                // become the JSON keys and null fields are left out, as Gson does by default.
                // Unlike the preference-based tasks, no Constants.JSON_OBJ wrapper is added here.
                JSONObject jsonObject = new JSONObject(gsonRequest.toJson(requestVO));
                DebugLog.e(TAG,"-------GSON TO JSON------"+jsonObject.toString());
                RestClient restClient = new RestClient(context,Constants.URL_GET_Q_FACTOR_REPORT,jsonObject,iResponseCallback);
            }
            else
            {
                DebugLog.e(TAG,"requestSetUserDeviceVO is null");
                iResponseCallback.onResponseError(Constants.URL_GET_Q_FACTOR_REPORT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_GET_Q_FACTOR_REPORT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
        }
        return null;
    }
}
