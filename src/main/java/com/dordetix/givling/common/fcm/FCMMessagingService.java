/*
 * Handles Firebase Cloud Messaging events. Each new token is sent to the server together with the
 * stored user id, the stored user token and the device's Android ID. Each data message must have a
 * "message" field holding JSON, which is parsed into a NotificationVO and shown as a notification
 * that opens HomeActivity. The unread and pending counts from that payload are saved to shared
 * preferences and also broadcast with the raw JSON. Failures at each stage are logged and
 * swallowed.
 */
package com.dordetix.givling.common.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.RestClient;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.view.HomeActivity;
import com.dordetix.givling.vo.ErrorVO;
import com.dordetix.givling.vo.JsonReqSetUserDeviceVO;
import com.dordetix.givling.vo.NotificationVO;
import com.dordetix.givling.vo.RequestSetUserDeviceVO;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.i("NEW_TOKEN", s);
        // Every refreshed token is reported, so the server sees the newest registration id.
        registerDevice(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();
        // The data map is wrapped so its "message" entry can be read with JSONObject accessors.
        JSONObject jsonObject = new JSONObject(params);
        Log.e("JSON_OBJECT", jsonObject.toString());
        try{
            // get throws JSONException when the key is absent, so a message without "message"
            // shows no notification.
            String jaspn = jsonObject.get("message").toString();
            showNotification(jaspn);
        }catch (JSONException e){
            DebugLog.e("FCMMessagingService", e.getMessage());
            e.printStackTrace();
        }

    }

    public void showNotification(String msg) {
        try {
            // Malformed JSON or a wrong shape throws here and is caught below, so nothing is
            // shown, stored or broadcast.
            NotificationVO notificationVO = new Gson().fromJson(msg, NotificationVO.class);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("json", msg);
            // If HomeActivity is already in the task, the activities above it are cleared when the
            // notification is tapped.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A random request code makes it unlikely that this PendingIntent matches an earlier
            // one, so FLAG_UPDATE_CURRENT rarely overwrites another notification's json extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // On Android 8.0 and later, a notification only appears if a channel with this id has
            // been created.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.dordetix.givling.common.fcm")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(getApplicationContext().getString(R.string.app_name))
                    .setContentText(notificationVO.getText())
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setColor(getResources().getColor(R.color.light_orange))
                    .setSmallIcon(R.drawable.loading_bear_small);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A notification posted with the same id replaces the one already shown; the cast
            // keeps only the low 32 bits of the id.
            notificationManager.notify((int)notificationVO.getNotificationId(), mBuilder.build());
            // The badge value is saved as the unread count so it is still available after the
            // broadcast.
            SharedData.setSharedPrefInteger(getApplicationContext(), Constants.PREF_UNREAD_NOTIFICATION, notificationVO.getBadge());
            SharedData.setSharedPrefInteger(getApplicationContext(), Constants.PREF_PENDING_NOTIFICATION, notificationVO.getPending());
            // The broadcast carries the same payload and counts, so a running screen can refresh
            // without reading preferences.
            Intent intentBroadcast = new Intent("com.dordetix.givling.common.receiver.NotificationReceiver.NOTIFICATION_ACTION");
            intentBroadcast.putExtra("json", msg);
            intentBroadcast.putExtra("unread_count", notificationVO.getBadge());
            intentBroadcast.putExtra("pending_count", notificationVO.getPending());
            sendBroadcast(intentBroadcast);
        } catch (Exception e) {
            DebugLog.e("GCM SERVICE", "Error at showNotification()");
            e.printStackTrace();
        }
    }


    /**
     * Receives the reply to the device registration; a success is only logged.
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String ApiName, String KeyName, Object responseData) {
            DebugLog.i("FCMMessagingService", "Response:::: " + responseData);
        }

        @Override
        public void onResponseError(String ApiName, String KeyName, Object responseData) {

        }
    };

    private void registerDevice(String token) {
        try {
            // A missing user id reads as 0 and a missing token as an empty string, and the request
            // is still sent with those values.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            JsonReqSetUserDeviceVO jsonReqSetUserDeviceVO = new JsonReqSetUserDeviceVO();
            jsonReqSetUserDeviceVO.setUserId(sp.getInt(Constants.PREF_USER_ID, 0));
            jsonReqSetUserDeviceVO.setUserToken(sp.getString(Constants.JSON_USER_TOKEN, ""));
            jsonReqSetUserDeviceVO.setDeviceId(androidId);
            jsonReqSetUserDeviceVO.setRegId(token);
            jsonReqSetUserDeviceVO.setDeviceType("Android");
            RequestSetUserDeviceVO requestSetUserDeviceVO = new RequestSetUserDeviceVO();
            requestSetUserDeviceVO.setJson(jsonReqSetUserDeviceVO);

            try {
                Gson gson = new Gson();
                // The request object is serialized with Gson and parsed again into the JSONObject
                // body that RestClient takes.
                String json = gson.toJson(requestSetUserDeviceVO);
                JSONObject jsonObject = new JSONObject(json);
                // The request body carries the user token, so it is not logged
                DebugLog.i("registerDevice", "-------GSON TO JSON------");
                // RestClient is given the endpoint, the body and the callback that receives the
                // reply.
                RestClient restClient = new RestClient(this, Constants.URL_SET_USER_DEVICE, jsonObject, iResponseCallback);
            } catch (Exception e) {
                e.printStackTrace();
                // If the request cannot be built, the error callback is called directly with
                // ERROR_STRING and an ErrorVO.
                iResponseCallback.onResponseError(Constants.URL_SET_USER_DEVICE, Constants.ERROR_STRING, new ErrorVO(Constants.ERROR_NULL));
            }
        } catch (Exception e) {
            // The outer catch covers failures reading preferences or the Android ID; those are
            // only logged.
            Log.d("GCM", "Failed to complete token refresh", e);
        }
    }

}
