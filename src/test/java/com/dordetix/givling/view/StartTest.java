/*
 * Robolectric tests of the path from SplashActivity to the first screen of HomeActivity, each run
 * against the server the AppStart rule holds. The tests cover a new player, a signed-in player and
 * a stopped server. One test builds SplashActivity directly and checks that a pause and resume
 * during loading still start the next activity only once.
 */
package com.dordetix.givling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.view.fragment.HomeFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start: SplashActivity, then HomeActivity with the first screen for the player. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void newPlayerEndsOnHomeWithThePayoutDetailStored() throws Exception {
        // No signIn comes first, so this is a new player.
        HomeActivity home = appStart.launch();

        assertTrue(AppStart.currentFragment(home) instanceof HomeFragment);
        // The payout detail is stored as JSON, with the jackpot under json.game_current_jackpot.
        JSONObject payoutDetail = new JSONObject(SharedData.getSharedPrefString(home, Constants.PREF_PAYOUT_DETAIL, ""));
        assertEquals("1000.00", payoutDetail.getJSONObject("json").getString("game_current_jackpot"));
    }

    @Test
    public void splashPausedWhileItLoadsOpensHomeOnce() {
        ShadowActivity splash;
        // The stand-in holds its reply until the splash screen has been paused and resumed.
        synchronized (appStart.server) {
            splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().pause().resume().get());
        }

        // getNextStartedActivity removes the first started intent. The test then waits up to one
        // second for any second one.
        AppStart.waitUntil(() -> splash.getNextStartedActivity() != null);
        long settled = System.currentTimeMillis() + 1000;
        AppStart.waitUntil(() -> splash.peekNextStartedActivity() != null || System.currentTimeMillis() > settled);
        // No second intent means that Home was opened only once.
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void signedInPlayerEndsOnTheDashboardWithTheCoinsTheServerHolds() {
        appStart.signIn("ada@example.com", "secret", 42);

        HomeActivity home = appStart.launch();

        assertTrue(AppStart.currentFragment(home) instanceof StartGameFragment);
        TextView txtCoins = (TextView) AppStart.currentFragment(home).getView().findViewById(R.id.txt_coins);
        // The dashboard's coin field shows the 42 coins given at sign-in.
        assertEquals("42", txtCoins.getText().toString());
    }

    @Test
    public void serverDownStillReachesHome() {
        appStart.server.stop();

        HomeActivity home = appStart.launch();

        assertTrue(AppStart.currentFragment(home) instanceof HomeFragment);
        // With the server down, the payout detail is never stored, so the read falls back to its
        // "" default.
        assertEquals("", SharedData.getSharedPrefString(home, Constants.PREF_PAYOUT_DETAIL, ""));
    }
}
