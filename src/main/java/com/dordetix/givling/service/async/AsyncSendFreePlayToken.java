/*
 * Posts a free-play token request to Constants.URL_SEND_FREE_PLAY_TOKEN on a background thread. It
 * uses the RestClient constructor that takes no request body and passes the caller's
 * IResponseCallback along, so the outcome reaches the caller there. Exceptions here are only
 * printed.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncSendFreePlayToken extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncSendFreePlayToken(Context context, IResponseCallback iResponseCallback) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            new RestClient(context,
                    Constants.URL_SEND_FREE_PLAY_TOKEN,
                    iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
