/*
 * Uploads one image as a multipart POST on a background thread, showing upload progress on a
 * CircleProgress and reporting the outcome to an IResponseCallback. doInBackground compresses the
 * file named by its first argument. It builds the multipart entity with user fields from shared
 * preferences and sends it with Apache HttpClient. The entity's transfer listener turns bytes
 * written into a percentage through publishProgress, which onProgressUpdate displays.
 * onPostExecute parses the returned text as JSON and chooses success or error from its response
 * flag, or shows a toast when compression produced no file.
 */
package com.dordetix.givling.common.Util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dordetix.givling.app.AppController;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.core.CoreActivity;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileToServerTask extends AsyncTask<String, Integer, String> {

    private Activity mActivity;
    private CircleProgress circleProgress;
    /**
     * Set from the entity before sending, and read by the transfer listener on the upload thread
     * to compute percentages.
     */
    private long totalSize;
    private IResponseCallback iResponseCallback;

    public UploadFileToServerTask(Activity activity, CircleProgress bar, IResponseCallback iResponseCallback) {
        circleProgress = bar;
        mActivity = activity;
        this.iResponseCallback = iResponseCallback;
    }

    @Override
    protected void onPreExecute() {
        circleProgress.setProgress(0);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // The activity must be a CoreActivity, or the cast below throws on the first progress
        // update.
        circleProgress.setVisibility(View.VISIBLE);
        circleProgress.setProgress(progress[0]);
        ((CoreActivity)mActivity).enableBar(false);
    }

    @Override
    protected String doInBackground(String... args) {
        // Only the first argument, the source file path, is used.
        String uploadResponse = uploadFile(args[0]);
        return uploadResponse;
    }

    @SuppressWarnings("deprecation")
    private String uploadFile(String sourceFileUri) {
        String imgFile = CompressImageUtils.compressImage(sourceFileUri);

        String log;
        // A null or empty compressed path returns null, which onPostExecute turns into the
        // invalid-file toast.
        if (imgFile == null || imgFile.equals("")) { return null; }

        HttpClient httpclient = new DefaultHttpClient();

        // The request goes to the rewritten URL, while the log below shows the unrewritten
        // constant.
        HttpPost httppost = new HttpPost(AppController.rewriteUrl(Constants.FILE_UPLOAD_URL));
        Log.e(getClass().getName(),"Upload URL:" +
                Constants.FILE_UPLOAD_URL);

        try {
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Percentage of bytes sent so far: 512 of 2048 bytes gives (512 / 2048.0) *
                    // 100 = 25.
                    publishProgress((int) ((num / (float) totalSize) * 100));
                }
            });

            File sourceFile = new File(imgFile);

            entity.addPart("fileElem", new FileBody(sourceFile));

            // The user id is added twice, under userid and under Constants.JSON_USER_ID, and falls
            // back to Constants.ERROR_INDICATOR when none is stored.
            entity.addPart("userid", new StringBody("" + SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
            entity.addPart("email", new StringBody(SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_EMAIL, Constants.BLANK_STRING)));
            entity.addPart(Constants.JSON_USER_ID, new StringBody("" + SharedData.getSharedPrefInteger(mActivity, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR)));
            // The token is read using Constants.JSON_USER_TOKEN as its preference key, defaulting
            // to Constants.ERROR_STRING.
            entity.addPart(Constants.JSON_USER_TOKEN, new StringBody("" + SharedData.getSharedPrefString(mActivity, Constants.JSON_USER_TOKEN, Constants.ERROR_STRING)));

            // Measured after every part is added and before execute, so progress updates divide by
            // the full body length.
            totalSize = entity.getContentLength();
            httppost.setEntity(entity);

            HttpResponse response = httpclient.execute(httppost);
            HttpEntity r_entity = response.getEntity();

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                log = EntityUtils.toString(r_entity);
            } else {
                // Non-200 and exception results return plain text, which fails JSON parsing in
                // onPostExecute and is then reported as an error.
                log = "Error occurred! Http Status Code: " + statusCode;
            }
            Log.e(getClass().getName(), "UPLOAD RESPONSE:" + log);

        } catch (ClientProtocolException e) {
            // Transport failures return the exception text, which also fails JSON parsing and ends
            // as an error callback.
            log = e.toString();
        } catch (IOException e) {
            log = e.toString();
        }
        return log;
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        if(result!=null){
            try {
                JSONObject reponseObject = new JSONObject(result);
                // Expects a boolean "response" field; a missing key throws JSONException and the
                // error callback runs.
                if(reponseObject.getBoolean("response")){
                    // Success passes the raw response text; the request argument is null in both
                    // callbacks.
                    iResponseCallback.onResponseSuccess(Constants.FILE_UPLOAD_URL, null, result );
                }
                else{
                    iResponseCallback.onResponseError(Constants.FILE_UPLOAD_URL, null, result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                iResponseCallback.onResponseError(Constants.FILE_UPLOAD_URL, null, result);
            }
        }
        else{
            // A null result here comes from the compression check, so the user is told the file
            // was invalid.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(mActivity, "Invalid file. Please try again!", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

}
