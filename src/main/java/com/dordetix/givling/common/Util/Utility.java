/*
 * Static helpers that the screens call: OK-only alerts, checks for the network, the sign-in flag
 * and e-mail format, a shared Gson, one-shot sounds that follow the stored sound setting, bitmap
 * scaling, rounding and barcode rendering, and error reports that log and then mail in the
 * background. The sign-in and sound state come from SharedData under Constants keys, so they
 * reflect whatever another screen last stored there.
 */
package com.dordetix.givling.common.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Patterns;
import android.widget.TextView;

import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.common.log.EmailUtil;
import com.dordetix.givling.service.async.AsyncSendException;
import com.dordetix.givling.service.async.AsyncSendFeedback;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Helpers shared by the screens: dialogs, checks, sounds, images and error reports.
 */
public class Utility {

    private static final String TAG = Utility.class.getSimpleName();
    private static final Gson gson = new Gson();

    /**
     * Shows the message with an OK button; with finishOnOk the OK button also closes the activity.
     */
    public static void alertDialog(Activity activity, int messageId, boolean finishOnOk) {
        // Resolves the string resource, then hands off to the String overload.
        alertDialog(activity, activity.getString(messageId), finishOnOk);
    }

    public static void alertDialog(final Activity activity, String message, final boolean finishOnOk) {
        // Nothing is shown once the activity is finishing, because the dialog would need a window
        // that is going away.
        if (activity.isFinishing()) {
            return;
        }
        // The dialog cannot be cancelled, so back presses and outside taps don't close it; OK is
        // the only way out, which means finishOnOk cannot be skipped.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnOk) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network returns null, which counts as offline; a network that is still
        // connecting also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isLoggedIn(Context context) {
        // Defaults to false, so a fresh install reads as signed out until the sign-in flag is
        // stored.
        return SharedData.getSharedPrefBoolean(context, Constants.PREF_IS_LOGIN, false);
    }

    public static boolean isValidEmail(String email) {
        // Null is rejected before the pattern runs, and matches() requires the whole string to
        // match rather than just a part of it.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Plays the sound once, unless the player turned sounds off.
     * @return the playing MediaPlayer, or null when nothing plays
     */
    public static MediaPlayer playSound(Activity activity, int soundId) {
        // Sound is on by default; only a stored false silences it.
        if (!SharedData.getSharedPrefBoolean(activity, Constants.PREF_IS_SOUND_ON, true)) {
            return null;
        }
        // create returns null when the resource cannot be prepared; then nothing plays, and null
        // comes back just as in the silenced case.
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, soundId);
        if (mediaPlayer != null) {
            // The player releases itself when it finishes, so a caller holding it must not use it
            // after completion.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer finished) {
                    finished.release();
                }
            });
            mediaPlayer.start();
        }
        return mediaPlayer;
    }

    public static void stopSound(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // The sound had already finished and been released.
            }
            mediaPlayer.release();
        }
    }

    public static Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        // This method takes height before width, while createScaledBitmap takes width first, so
        // the call swaps them back; filtering is turned on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Drawable roundCornerImage(Activity activity, Bitmap bitmap, int radius) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
        // The radius is in pixels.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The matrix can be larger than the size asked for when the code needs more modules, so
        // the loop and the bitmap take their sizes from the matrix, not from width and height.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // Row-major fill: column x of row y goes to index y*width+x, so in a 3-wide matrix
                // the module at (2,1) lands at index 5. Set modules become black and all others
                // white.
                pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride equals the matrix width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }

    public static void setUsername(Activity activity, TextView txtUserName) {
        // Shows an empty name when no nickname is stored, for example after clearUserProfile
        // blanks it.
        txtUserName.setText(SharedData.getSharedPrefString(activity, Constants.PREF_USER_NICKNAME, Constants.BLANK_STRING));
    }

    /**
     * Logs a reply that could not be read and mails it through AsyncSendException.
     */
    public static void logJsonException(Activity activity, String url, String request, String response, String exception) {
        // One log line carries URL, request, reply and exception together, so a single entry
        // records the whole failed exchange; the same four values go to AsyncSendException in that
        // order.
        DebugLog.e(TAG, "ajaxCall : " + url + " Request : " + request + " Response : " + response + " Exception : " + exception);
        new AsyncSendException(activity).execute(url, request, response, exception);
    }

    /**
     * Logs and mails a request that failed, with its HTTP status (0 when no reply came).
     */
    public static void sendErrorReport(int statusCode, String url) {
        DebugLog.e(TAG, "ajaxCall : " + url + " HTTP status : " + statusCode);
        sendEmail("ajaxCall : " + url, "HTTP status : " + statusCode);
    }

    /**
     * Mails a report to the developers, off the main thread.
     */
    public static void sendEmail(final String subject, final String body) {
        // The mail is sent on the shared AsyncTask pool so the network call never blocks the
        // caller's thread; nothing reports back whether the send succeeded.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Subject and body are joined with a blank line between them into one message
                // text.
                EmailUtil.sendException(Constants.EMAIL_ADREESS_FROM, Constants.EMAIL_ADREESS_PASSWORD,
                        Constants.EMAIL_ADDRESS_TO, subject + "\n\n" + body);
            }
        });
    }

    /**
     * Offers to send the log file to the developers; AsyncSendFeedback writes and mails it.
     */
    public static void showErrorAlertDialog(final Activity activity, String fileName, String message, String buttonText) {
        // Unlike alertDialog, this dialog keeps the builder's default of being cancelable, so a
        // back press or an outside tap closes it and nothing is sent.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The feedback task starts only after the dialog has been dismissed.
                        new AsyncSendFeedback(activity).execute();
                    }
                })
                .show();
    }
}
