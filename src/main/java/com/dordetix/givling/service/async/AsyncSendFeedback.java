/*
 * Gathers the app's debug log and emails it. doInBackground empties the log folder, has
 * SplashActivity.logWriter write a fresh DEBUG log, then waits 30 seconds. It then calls
 * getLogFile, which attaches one log file and sends it through EmailUtil.sendEmail.
 * sendEmailWithMultipleAttachments is a separate route that opens a chooser so the user can send
 * several files from an email app. It needs a Context able to start activities.
 */
package com.dordetix.givling.service.async;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.common.log.EmailUtil;
import com.dordetix.givling.common.log.LogType;
import com.dordetix.givling.common.log.LogWriterException;
import com.dordetix.givling.view.SplashActivity;

import java.io.File;
import java.util.ArrayList;

public class AsyncSendFeedback extends AsyncTask<Void, Void, Void> {

    private Context context;

    public AsyncSendFeedback(Context context) {
        this.context = context;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            DebugLog.e("APP VERSION : ",context.getString(R.string.app_version));
            // The folder path comes from the static logWriter on SplashActivity, so that field
            // must be set before this task runs; if it is null, the NullPointerException lands in
            // the catch below.
            final String filePath = SplashActivity.logWriter.getFilePath(context, "Givling");
            final File logFlodler = new File(filePath);
            // Clear old log files before writing a fresh one
            if (logFlodler.exists()) {
                // listFiles returns null when the path cannot be listed, and the length call then
                // throws into the catch, skipping the write and the mail.
                final File[] mylogFiles = logFlodler.listFiles();
                DebugLog.e("Total Files", "" + mylogFiles.length);
                // Every file in the folder is deleted, so the mail carries only the log written
                // next. Each delete result is logged, and a failed delete does not stop the loop.
                for (int i = 0; i < mylogFiles.length; i++) {
                    final boolean fileDeleted = mylogFiles[i].delete();
                    DebugLog.e("Deleted Files", mylogFiles[i].getName() + " : " + fileDeleted);
                }
            }
            SplashActivity.logWriter.writeActivityLogToFile(context, "Givling", LogType.DEBUG);
            // The thread blocks for 30000 ms, that is 30 seconds, between the write call and
            // reading the folder. An interrupt raises InterruptedException, which skips getLogFile
            // and lands in the catch.
            Thread.sleep(30000);
            getLogFile();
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

    /**
     * Checks that the Givling log folder exists and then mails a single attachment whose path is
     * built from getFilePath(context, ""). A LogWriterException from getFilePath propagates to
     * doInBackground.
     */
    public void getLogFile() throws LogWriterException {
        final String filePath = SplashActivity.logWriter.getFilePath(context, "Givling");
        File logFlodler = new File(filePath);

        if (!logFlodler.exists()) {
            DebugLog.e("Files", "File does not exists");
        } else {
            final File[] mylogFiles = logFlodler.listFiles();
            ArrayList<File> list = new ArrayList<File>();
            DebugLog.e("Files", "Size: " + mylogFiles.length);
            String[] filenames = new String[3];
            // For example, if getFilePath(context, "") returned /data/logs, the attached path
            // would be /data/logs/Givling.txt.0.
            filenames[0] = SplashActivity.logWriter.getFilePath(context, "") + File.separator + "Givling" + ".txt" + ".0";

            try {
                // The subject is the subject constant followed by the app_version string. Send
                // failures are printed and not rethrown.
                EmailUtil.sendEmail(Constants.EMAIL_ADREESS_SUBJECT + context.getString(R.string.app_version),
                        Constants.EMAIL_ADREESS_FROM,
                        Constants.EMAIL_ADREESS_PASSWORD,
                        Constants.EMAIL_ADDRESS_TO,
                        filenames[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds an ACTION_SEND_MULTIPLE intent typed message/rfc822 so the chooser offers email apps.
     * It fills in the recipients and subject and attaches each listed path that exists as a file
     * Uri. Missing paths are dropped, and a null list adds no EXTRA_STREAM. It returns true
     * whenever startActivity returns normally.
     */
    public boolean sendEmailWithMultipleAttachments(Context context, String[] to, String[] cc, String[] bcc,
                                                    String subject, String body, ArrayList<String> filenames)
            throws ActivityNotFoundException {

        Intent email = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_CC, cc);
        email.putExtra(Intent.EXTRA_BCC, bcc);
        email.putExtra(Intent.EXTRA_SUBJECT, subject);


        ArrayList<String> extra_text = new ArrayList<String>();
        extra_text.add("Your text here");
        // For ACTION_SEND_MULTIPLE the body text is passed as a string list rather than a single
        // string.
        email.putStringArrayListExtra(android.content.Intent.EXTRA_TEXT, extra_text);

        if (filenames != null) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String path : filenames) {
                File file = new File(path);
                if (!file.exists()) {
                }else {
                    uris.add(Uri.fromFile(file));
                }
            }
            email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }

        context.startActivity(Intent.createChooser(email, "Sent mail"));

        return true;
    }
}
