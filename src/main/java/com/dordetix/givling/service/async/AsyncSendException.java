/*
 * Emails an error report on a background thread. doInBackground joins four caller strings and the
 * app_version resource into one text and sends it through EmailUtil.sendException, using the
 * sender, credential and recipient constants. Failures are printed and logged, never rethrown.
 */
package com.dordetix.givling.service.async;

import android.content.Context;
import android.os.AsyncTask;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.common.log.EmailUtil;

public class AsyncSendException extends AsyncTask<String, Void, Void> {

    private Context context;

    public AsyncSendException(Context context) {
        this.context = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // execute must be given at least four strings, in this order: call name, request,
            // response and exception text. With fewer, params[3] throws
            // ArrayIndexOutOfBoundsException, which the catch below only logs.
            final String subject = "ajaxCall : " + params[0] +
                    "\n\nRequest :" + params[1] +
                    "\n\nResponse : " + params[2] +
                    "\n\nException :" + params[3] +
                    "\n\nApp version :" + context.getString(R.string.app_version);
            EmailUtil.sendException(Constants.EMAIL_ADREESS_FROM, Constants.EMAIL_ADREESS_PASSWORD,
                    Constants.EMAIL_ADDRESS_TO, subject);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("Files", "exception");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
