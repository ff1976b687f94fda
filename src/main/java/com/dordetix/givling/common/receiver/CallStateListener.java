/*
 * Broadcast receiver that, on each broadcast, reads the stored game preference with ERROR_STRING
 * as the default without keeping the result. saveBadGame separately sets the bad-game-available
 * flag to true in shared preferences.
 */
package com.dordetix.givling.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;

public class CallStateListener  extends  BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedData.getSharedPrefString(context,Constants.PREF_GAME,Constants.ERROR_STRING);
    }

    public void saveBadGame(Context context) {
        SharedData.setSharedPrefBoolean(context,Constants.PREF_BAD_GAME_AVAILABLE,true);
    }
}
