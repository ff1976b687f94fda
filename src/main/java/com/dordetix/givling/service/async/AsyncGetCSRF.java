/*
 * Fetches a CSRF token by constructing a RestClient with only the CSRF endpoint and callback, with
 * no request body or parameters. The execute hooks only call AsyncTask's own versions.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncGetCSRF extends AsyncTask<Void, Void, Void>{

    private Context context;
    private IResponseCallback iResponseCallback;

    public AsyncGetCSRF(Context context, IResponseCallback iResponseCallback) {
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

            // No user data is sent; any result comes back through the callback.
            RestClient restClient = new RestClient(context, Constants.URL_GET_CSRF, iResponseCallback);

        } catch (Exception e) {
            // Failures are only printed, and the callback is not notified.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

}
