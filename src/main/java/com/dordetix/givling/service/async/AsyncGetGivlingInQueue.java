/*
 * Creates a body-less RestClient for the givling-queue URL on an AsyncTask worker thread, passing
 * the caller's callback.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;

public class AsyncGetGivlingInQueue extends AsyncTask<Void, Void, Void> {

        private Context context;
        private IResponseCallback iResponseCallback;

        public AsyncGetGivlingInQueue(Context context, IResponseCallback iResponseCallback)
        {
            this.context = context;
            this.iResponseCallback = iResponseCallback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The RestClient is not stored. Exceptions are printed only and never reach the
                // callback, so a caller waiting on it gets no error from this path.
                RestClient restClient = new RestClient(context,Constants.URL_GET_GIVLING_QUEUE,iResponseCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
}
