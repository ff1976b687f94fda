package com.dordetix.givling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.view.HomeActivity;
import com.dordetix.givling.view.SplashActivity;

import gameserver.GameServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start for tests and the run class: the game-server stand-in that the app's
 * setting points at, a signed-in player, and SplashActivity going on to HomeActivity. As a test's
 * rule it starts the stand-in before each test and stops it after.
 */
public class AppStart extends ExternalResource {

    /**
     * One server per AppStart. Start and stop it in pairs, as the rule does around each test.
     */
    public final GameServer server = new GameServer();

    /** Starts the stand-in and sets givling.server to it. */
    public AppStart start() throws IOException {
        server.start();
        // The app reads givling.server to find its server, so this must be set before launch.
        System.setProperty("givling.server", server.baseUrl());
        return this;
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * Stops the stand-in and clears the setting. The main looper runs first, so that
     * work a click posted (ButterKnife's static click debounce among it) is not left undone.
     */
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // Cleared so that a later test without AppStart does not reach a stopped server.
        System.clearProperty("givling.server");
    }

    /** A player the stand-in holds, stored as the app keeps a signed-in player. */
    public GameServer.Player signIn(String email, String password, int coins) {
        // The player must exist on the server first, since the stored id and token are the ones
        // the server issued.
        GameServer.Player player = server.addPlayer(email, password, coins);
        SharedData.setSharedPrefInteger(RuntimeEnvironment.getApplication(), Constants.PREF_USER_ID, player.id);
        SharedData.setSharedPrefString(RuntimeEnvironment.getApplication(), Constants.JSON_USER_TOKEN, player.token);
        SharedData.setSharedPrefBoolean(RuntimeEnvironment.getApplication(), Constants.PREF_IS_LOGIN, true);
        // Not a first launch: SplashActivity clears the profile only once per install.
        SharedData.setSharedPrefBoolean(RuntimeEnvironment.getApplication(), Constants.PREF_IS_DATA_CLEARED, true);
        return player;
    }

    /**
     * Runs SplashActivity until it opens HomeActivity and ends it, as Android ends a finished
     * activity, and HomeActivity until it shows a screen.
     */
    public HomeActivity launch() {
        // setup() runs create, start and resume, so SplashActivity's start-up work begins here.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // A one-slot array, because the lambda can only capture effectively final locals but must
        // hand the intent out.
        Intent[] home = new Intent[1];
        waitUntil(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Splash is torn down before HomeActivity is built, so the two lifecycles do not run side
        // by side.
        controller.pause().stop().destroy();
        // Built from the intent that Splash started, so HomeActivity gets whatever Splash put in
        // it.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        // setup() alone does not show a screen; the first fragment arrives later, from posted work
        // or a reply.
        waitUntil(() -> currentFragment(homeActivity) != null);
        return homeActivity;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall time, since idle() does not move the looper's clock. The server
        // replies on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle() runs only work that is already due. The sleep gives the server's threads time
            // to reply before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work posted by the step that met it also
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen in HomeActivity's content frame. */
    public static Fragment currentFragment(FragmentActivity activity) {
        // Null until HomeActivity has put a screen in content_frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Runs the main looper with its clock going on, 100 ms a step, so that delayed work and
     * animations run, until the condition holds; fails after 20 seconds.
     */
    public static void runUntil(BooleanSupplier condition) {
        // Wall time again. Each step moves the looper clock 100 ms, so a delay longer than 20
        // seconds can still come due.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Unlike idle(), idleFor moves the clock, so postDelayed work and animations come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A view of the screen in HomeActivity's content frame. */
    public static View view(FragmentActivity activity, int id) {
        // Throws NullPointerException while no screen is shown.
        return currentFragment(activity).getView().findViewById(id);
    }

    /** The text of a TextView of the screen in HomeActivity's content frame. */
    public static String text(FragmentActivity activity, int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** The text of a TextView of the dialog on screen, or "" when none shows. */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked too.
        View text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /** Opens the menu list and taps its row. */
    public static void menu(CoreActivity activity, int row) {
        // The menu must be opened before lstMenu takes the click. The row serves as both position
        // and id.
        activity.btnMenu.performClick();
        ((ListView) activity.findViewById(R.id.lstMenu)).performItemClick(null, row, row);
    }

    /** Answers the statement on the play screen and waits for the answer's score to show. */
    public static void answer(FragmentActivity activity, int button, String score) {
        view(activity, button).performClick();
        // Waits for both the panel and the score, through runUntil, because the reveal uses
        // delayed work and a score left from the last statement must not end the wait early.
        runUntil(() -> view(activity, R.id.includeTrueFalseAnswer).getVisibility() == View.VISIBLE
                && text(activity, R.id.txtMyScoreValue).equals(score));
    }
}
