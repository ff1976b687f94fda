/*
 * Builds a RestClient for the current-givling-series URL on an AsyncTask worker thread, with no
 * request body. Any result reaches the caller only through the IResponseCallback handed to
 * RestClient.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncGetCurrentGivlingSeries extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;
    private ProgressDialog prDialog = null;

    public AsyncGetCurrentGivlingSeries(Context context,IResponseCallback iResponseCallback)
    {
        this.context = context;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The two-argument RestClient form carries no JSON body. An exception here is only
            // printed, so the callback hears nothing of it.
            RestClient restClient = new RestClient(context,Constants.URL_GET_CURRENT_GIVLING_SERIES,iResponseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
