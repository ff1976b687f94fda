/*
 * Exercises the app's background entry points under Robolectric: push messages handed straight to
 * FCMMessagingService, a new push token, and the package-replaced broadcast. The push tests read
 * the posted notification from the NotificationManager shadow. They then rebuild HomeActivity from
 * the notification's saved content intent to see which first screen that intent selects. The token
 * and upgrade tests check the server's player record and the stored sign-in state.
 */
package com.dordetix.givling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.fcm.FCMMessagingService;
import com.dordetix.givling.common.receiver.UpgradeReceiver;
import com.dordetix.givling.view.fragment.ChallengeHistoryFragment;
import com.dordetix.givling.view.fragment.ChallengesFragment;
import com.dordetix.givling.view.fragment.HomeFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;
import com.google.firebase.messaging.RemoteMessage;

import gameserver.GameServer;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The background work: a push message, a new push token and the app's upgrade. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * This is the application context the app itself runs in, so the preferences and system
     * services read here are the app's own.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The push host delivers a message: the service posts it, as JSON text under "message". */
    private static void push(String notification) {
        FCMMessagingService service = Robolectric.setupService(FCMMessagingService.class);
        // The payload map has one key, message, whose value is the JSON string. The service reads
        // notificationId, type, text and the badge counts from it.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", notification)));
    }

    /**
     * The tap on the posted notification: HomeActivity created with the notification's intent.
     * Returns the first screen it chooses (created only, before the screen fetches anything).
     */
    private Fragment tap(int notificationId) {
        // The id looked up is the notificationId field from the pushed JSON, for example 7 in the
        // first test.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(notificationId);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Only create() runs, so the activity picks its fragment from the intent without being
        // shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).create().get();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) != null);
        return AppStart.currentFragment(home);
    }

    @Test
    public void pushMessagePostsTheNotificationUpdatesTheBadgesAndItsTapOpensTheChallenges() {
        appStart.signIn("ada@example.com", "secret", 5);
        HomeActivity home = appStart.launch();

        push("{\"notificationId\":7,\"type\":1,\"text\":\"Ben challenged you\",\"badge\":3,\"challenge_count\":2}");
        // Idling the main looper runs the UI-thread work posted by the service before the badges
        // are asserted.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Ben challenged you", shadowOf(notification).getContentText());
        assertEquals("com.dordetix.givling.common.fcm", notification.getChannelId());
        // badge 3 becomes the stored unread count shown on the action bar, and challenge_count 2
        // lands on the first row of the account list.
        assertEquals(3, SharedData.getSharedPrefInteger(context, Constants.PREF_UNREAD_NOTIFICATION, -1));
        TextView txtNotificationCount = (TextView) home.getActionBar().getCustomView().findViewById(R.id.txtNotificationCount);
        assertEquals("3", txtNotificationCount.getText().toString());
        assertEquals(View.VISIBLE, txtNotificationCount.getVisibility());
        ListView lstAccount = (ListView) home.findViewById(R.id.lstAccount);
        TextView txtPendingCount = (TextView) lstAccount.getAdapter().getView(0, null, lstAccount).findViewById(R.id.txt_pending_count);
        assertEquals("2", txtPendingCount.getText().toString());
        assertEquals(View.VISIBLE, txtPendingCount.getVisibility());

        assertTrue(tap(7) instanceof ChallengesFragment);
    }

    @Test
    public void eachNotificationTypeOpensItsScreen() {
        appStart.signIn("ada@example.com", "secret", 5);

        push("{\"notificationId\":2,\"type\":2,\"text\":\"Ben won\"}");
        // Type 2 opens the challenge history.
        assertTrue(tap(2) instanceof ChallengeHistoryFragment);

        // Type 6 fetches the player's game info first; the dashboard opens with its reply.
        push("{\"notificationId\":6,\"type\":6,\"text\":\"Your Q-Factor rose\"}");
        assertTrue(tap(6) instanceof StartGameFragment);
        // The stored credit of 5 matches the coins given at sign-in, which shows the game-info
        // reply was saved.
        assertEquals(5, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_CREDIT, -1));

        push("{\"notificationId\":8,\"type\":7,\"text\":\"A new game opens at noon\"}");
        assertTrue(tap(8) instanceof StartGameFragment);
        // Type 7 opens the dashboard and shows the pushed text in an alert dialog.
        assertEquals("A new game opens at noon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        push("{\"notificationId\":9,\"type\":9,\"text\":\"Thanks for playing\"}");
        // Type 9 also opens the dashboard.
        assertTrue(tap(9) instanceof StartGameFragment);
    }

    @Test
    public void newPushTokenRecordsThisDeviceForThePlayer() {
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 5);
        // Setting ANDROID_ID first gives the device id a known value to match on the server.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        Robolectric.setupService(FCMMessagingService.class).onNewToken("token-42");

        // The token is sent in the background, so the test waits for the server's player record to
        // change.
        AppStart.waitUntil(() -> "token-42".equals(player.regId));
        assertEquals("a1b2c3", player.deviceId);
    }

    @Test
    public void upgradeSignsThePlayerOutSoTheNextStartShowsHome() {
        appStart.signIn("ada@example.com", "secret", 5);

        // The host delivers the broadcast as the manifest's filter (action and package scheme) matches it.
        new UpgradeReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        // A replace of some other package leaves the player signed in.
        assertTrue(Utility.isLoggedIn(context));

        // Only this app's own package name in the data URI signs the player out.
        new UpgradeReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName())));

        assertFalse(Utility.isLoggedIn(context));
        // Sign-out resets the stored user id to ERROR_INDICATOR, and a fresh launch then opens
        // HomeFragment rather than the dashboard.
        assertEquals(Constants.ERROR_INDICATOR, SharedData.getSharedPrefInteger(context, Constants.PREF_USER_ID, 0));
        assertTrue(AppStart.currentFragment(appStart.launch()) instanceof HomeFragment);
    }
}
