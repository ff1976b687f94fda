/*
 * Background task that requests the top three funders, giving RestClient only the endpoint and the
 * callback, with no request body.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncGetTopThreeFunders extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncGetTopThreeFunders(Context context, IResponseCallback iResponseCallback ) {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            // Exceptions here are only printed, so the callback hears nothing if creating the
            // client fails.
            RestClient client = new RestClient(context, Constants.URL_GET_TOP_THREE_FUNDERS,iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
