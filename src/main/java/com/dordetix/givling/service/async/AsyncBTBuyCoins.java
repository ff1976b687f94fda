/*
 * Background task that builds a coin-purchase body from a payment method nonce, the chosen option
 * and the stored user id and token, wraps it under JSON_OBJ and hands it with the purchase
 * endpoint and the callback to RestClient. Any exception while building the body is reported
 * through onResponseError.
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

public class AsyncBTBuyCoins extends AsyncTask<Void, Void, Void> {

    private String nonce;
    private String selectedVal;
    private IResponseCallback iResponseCallback;
    private Context context;

    public AsyncBTBuyCoins(Context context, String nonce, String selectedVal, IResponseCallback iResponseCallback) {
        this.context = context;
        this.nonce = nonce;
        this.selectedVal = selectedVal;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject();
            // The nonce and the selected value are placed as given, with no check for null or
            // empty.
            json.put(Constants.JSON_PAYMENT_METHOD_NONCE, nonce);
            json.put(Constants.JSON_CHOICE, selectedVal);
            // As in the other tasks, a missing stored id is sent as -1 and a missing token as an
            // empty string.
            json.put(Constants.JSON_USER_ID, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, -1));
            json.put(Constants.JSON_USER_TOKEN, SharedData.getSharedPrefString(context, Constants.JSON_USER_TOKEN, ""));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Constants.JSON_OBJ, json);

            RestClient restClient = new RestClient(context, Constants.URL_BUY_COINS_BT, jsonObject, iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            iResponseCallback.onResponseError(Constants.URL_BUY_COINS_BT, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));

        }
        return null;
    }
}
