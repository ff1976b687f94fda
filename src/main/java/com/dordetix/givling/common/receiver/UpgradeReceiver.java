/*
 * Resets the stored user session when a package broadcast names this app's own package. Profile
 * strings are blanked, numeric fields are set to ERROR_INDICATOR, and the login flag is cleared,
 * so the app afterwards reads as signed out.
 */
package com.dordetix.givling.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.log.DebugLog;

public class UpgradeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent data is a package URI that prints as "package:" followed by the package name,
        // so the check below passes only for this app and broadcasts about other packages change
        // nothing.
        String action = intent.getData().toString();

        if(action.equals("package:"+context.getPackageName())){

            DebugLog.e("Application", "upgraded");

            // Each key is overwritten rather than removed, so later reads get these reset values
            // instead of whatever default the reader passes.
            SharedData.setSharedPrefString(context,Constants.PREF_USER_RESPONSE, Constants.BLANK_STRING);
            SharedData.setSharedPrefString(context, Constants.PREF_USER_MESSAGE, Constants.BLANK_STRING);
            SharedData.setSharedPrefInteger(context, Constants.PREF_USER_ID, Constants.ERROR_INDICATOR);
            SharedData.setSharedPrefString(context, Constants.PREF_USER_AVATAR_URL, Constants.BLANK_STRING);
            SharedData.setSharedPrefInteger(context, Constants.PREF_USER_CREDIT, Constants.ERROR_INDICATOR);
            SharedData.setSharedPrefString(context, Constants.PREF_USER_EMAIL, Constants.BLANK_STRING);
            SharedData.setSharedPrefString(context, Constants.PREF_USER_FULL_NAME, Constants.BLANK_STRING);
            SharedData.setSharedPrefString(context,Constants.PREF_USER_PHONE,Constants.BLANK_STRING);
            SharedData.setSharedPrefInteger(context,Constants.PREF_USER_NEWSLETTER,Constants.ERROR_INDICATOR);
            SharedData.setSharedPrefInteger(context,Constants.PREF_USER_FREE_PLAY_COUNT,Constants.ERROR_INDICATOR);
            SharedData.setSharedPrefString(context,Constants.PREF_USER_NICKNAME,Constants.BLANK_STRING);
            SharedData.setSharedPrefBoolean(context,Constants.PREF_IS_LOGIN,false);
            SharedData.setSharedPrefString(context,Constants.PREF_SIGNIN_USERNAME,Constants.BLANK_STRING);
        }
    }
}
