/*
 * Constructs a RestClient for the payout-parameters URL on an AsyncTask worker thread, with no
 * request body. The caller's callback is the only route for the reply.
 */
package com.dordetix.givling.service.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncGetPayoutParams extends AsyncTask<Void, Void, Void> {

    private Context context;
    private IResponseCallback iResponseCallback;
    private ProgressDialog prDialog = null;

    public AsyncGetPayoutParams(Context context,IResponseCallback iResponseCallback)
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
            // Any exception from this constructor is printed only, so the callback gets neither a
            // result nor an error for it.
            RestClient restClient = new RestClient(context,Constants.URL_GET_PAYOUT_PARAMS,iResponseCallback);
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
