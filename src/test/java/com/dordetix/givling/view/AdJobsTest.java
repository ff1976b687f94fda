/*
 * Drives the app from launch under Robolectric against the GameServer that the AppStart rule
 * holds, and checks three ad paths: the sponsor video after a game that three strikes end, the
 * dashboard video ad that opens the prize wheel, and a wheel reward token that is paid only once.
 * Each test signs a player in, launches HomeActivity, clicks views, and waits with
 * AppStart.runUntil or waitUntil until the screen or the server's recorded state reaches the
 * expected point. It then asserts on both the screen and the server. Two private helpers hold the
 * shared navigation: one plays a losing game, and the other opens the wheel.
 */
package com.dordetix.givling.view;

import static com.dordetix.givling.AppStart.dialogText;
import static com.dordetix.givling.AppStart.text;
import static com.dordetix.givling.AppStart.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.app.AppController;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.service.async.AsyncSendSpinnerReward;
import com.dordetix.givling.view.fragment.GameOverFragment;
import com.dordetix.givling.view.fragment.InHouseAdvertisingFragment;
import com.dordetix.givling.view.fragment.PlayGameFragment;
import com.dordetix.givling.view.fragment.QFactorHistoryFragment;
import com.dordetix.givling.view.fragment.SpinnerFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The ads: the sponsor's video after a game that three strikes end, and the
 * video ad with the prize wheel from the dashboard, each from the program's start against the
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * The rule owns the app start and the server, and each test reaches the server's players, ads
     * and spins through appStart.server.
     */
    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void threeStrikesEndAGameWhoseSponsorVideoTracksItsViewAndOfferAndPaysItsPoints() {
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 3);
        appStart.server.setInHouseAdvertisement("Acme Bank", "Open a savings account", "Sign up",
                "https://acme.example/savings", "Visit the bank", "Fill in the form", "Make a first deposit");
        // The app's replies to the tracking calls change nothing on the screen: the test waits for them.
        List<String> finished = new CopyOnWriteArrayList<>();
        // The listener is added before launch, so no tracking request can finish unseen. Its URLs
        // are later matched against the Constants endpoints.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished.add(request.getUrl()));
        HomeActivity home = appStart.launch();

        playAGameOfThreeStrikes(home, player);
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof InHouseAdvertisingFragment);
        assertEquals(View.VISIBLE, view(home, R.id.videoLayout).getVisibility());
        ShadowVideoView video = shadowOf((VideoView) view(home, R.id.videoView));
        // The video comes from the test server's own base URL, not from the ad's link.
        assertEquals(appStart.server.baseUrl() + "ads/1.mp4", video.getVideoURIString());
        // The host plays the video to its end.
        video.getOnPreparedListener().onPrepared(null);
        // Completion is what reveals the offer layout that is checked next.
        video.getOnCompletionListener().onCompletion(null);

        assertEquals(View.VISIBLE, view(home, R.id.offerLayout).getVisibility());
        assertEquals("Open a savings account", text(home, R.id.textOffer));
        assertEquals("Sign up", text(home, R.id.buttonOffer));
        // Three steps were given to setInHouseAdvertisement, so the scroll view's single child
        // holds one view per step.
        assertEquals(3, ((ViewGroup) ((ViewGroup) view(home, R.id.scrollViewSteps)).getChildAt(0)).getChildCount());
        AppStart.waitUntil(() -> finished.contains(Constants.URL_VIEWED_IN_HOUSE_ADVERTISEMENT));
        // Waiting for the viewed call first means the server has recorded the view before
        // adViews.get(0) is read. The click flag is then checked on that same record.
        GameServer.AdView adView = appStart.server.adViews.get(0);
        view(home, R.id.buttonOffer).performClick();
        // The offer button opens the ad's link in another activity, which Robolectric records
        // instead of starting.
        assertEquals("https://acme.example/savings", shadowOf(home).getNextStartedActivity().getDataString());
        AppStart.waitUntil(() -> adView.clicked);

        view(home, R.id.imageButtonClose).performClick();
        // Closing the ad pays its points. Both the dialog text and the currency request must be
        // done before the dialog is accepted.
        AppStart.waitUntil(() -> dialogText(R.id.txtDetail).endsWith("You received 1000 points")
                && finished.contains(Constants.URL_SEND_VIRTUAL_CURRENCY_IN_HOUSE));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof GameOverFragment
                && view(home, R.id.txtBtnPlayAgain).isEnabled());
        // Once the game-over screen is ready, the server holds no open game for the player.
        assertNull(appStart.server.openGame(player));

        // The game's points and the video's make up the Q-Factor, and the history lists both.
        view(home, R.id.txtBtnPlayAgain).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment);
        view(home, R.id.txt_q_factor).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof QFactorHistoryFragment
                && ((ListView) view(home, R.id.lstQfactors)).getCount() == 2);
        // 1,010 is the 10 points from the first answer plus the sponsor video's 1000, shown with a
        // grouping comma.
        assertEquals("1,010", text(home, R.id.txtQFactorPoint));
        ListView history = (ListView) view(home, R.id.lstQfactors);
        // A set is compared, so the order of the history's rows does not matter.
        Set<String> entries = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            // Each row is built from the adapter, and its type and points are joined as in "Game
            // 10".
            View row = history.getAdapter().getView(i, null, history);
            entries.add(((TextView) row.findViewById(R.id.txtType)).getText() + " " + ((TextView) row.findViewById(R.id.txtPoints)).getText());
        }
        assertEquals(new HashSet<>(Arrays.asList("Game 10", "Sponsor video 1000")), entries);
    }

    @Test
    public void adButtonPlaysAnAdThenTheWheelPaysItsWinningSliceUntilNoAdIsLeft() {
        // The player starts with 3 coins, which is the baseline for the coin assertion below.
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 3);
        // With one ad left, the dashboard shows 1. Opening the wheel spends it and leaves 0 for
        // the final tap.
        player.adsLeft = 1;
        HomeActivity home = appStart.launch();
        assertEquals("1", text(home, R.id.txtAvailableAds));

        openTheWheel(home);
        assertEquals(0, player.adsLeft);
        GameServer.Spin spin = appStart.server.spins.get(0);
        for (int i = 0; i < spin.values.size(); i++) {
            // Slices are tagged SpinnerValue_1 upward, one-based, while spin.values is zero-based.
            // Each slice must show the drawable named number plus its value, so value 5 expects
            // number5.
            ImageView slice = AppStart.currentFragment(home).getView().findViewWithTag("SpinnerValue_" + (i + 1));
            assertEquals(home.getResources().getIdentifier("number" + spin.values.get(i), "drawable", home.getPackageName()),
                    shadowOf(slice.getDrawable()).getCreatedFromResId());
        }
        view(home, R.id.imageBearHead).performClick();
        // The animation is taken right after the tap, so its end state can still be sampled after
        // the reward is paid.
        Animation spinning = view(home, R.id.spinnerInnerLayout).getAnimation();
        AppStart.runUntil(() -> dialogText(R.id.txtDetail).startsWith("You're a Force for Good!") && spin.claimed);

        // The wheel rests with the winning slice (36 degrees a slice, clockwise) at the top.
        Transformation end = new Transformation();
        // Sampling at start time plus duration gives the final transform. The rotation angle is
        // then atan2 of the matrix's sine entry (MSKEW_Y) over its cosine entry (MSCALE_X).
        spinning.getTransformation(spinning.getStartTime() + spinning.getDuration(), end);
        float[] matrix = new float[9];
        end.getMatrix().getValues(matrix);
        long angle = Math.round(Math.toDegrees(Math.atan2(matrix[Matrix.MSKEW_Y], matrix[Matrix.MSCALE_X])));
        // floorMod maps both sides into 0 to 359. For example, with winningIndex 3 the wheel must
        // rest at -108 degrees, which is 252.
        assertEquals(Math.floorMod(-36 * spin.winningIndex, 360), Math.floorMod(angle, 360));
        int value = spin.values.get(spin.winningIndex);
        // A coin slice adds its value to the 3 starting coins. A points slice leaves the coins
        // alone and adds 15 Q-Factor points per unit, so value 4 gives 60.
        assertEquals(spin.isCoin ? 3 + value : 3, player.coins);
        assertEquals(spin.isCoin ? 0 : value * 15, player.qFactor);
        assertTrue(dialogText(R.id.txtDetail).contains(spin.isCoin ? value + " coin" : value * 15 + " points"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        // The dashboard shows the ads left once the player's game info comes back.
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment
                && text(home, R.id.txtAvailableAds).equals("0"));
        // With no ad left, the button shows the wait message instead of playing, and the server
        // creates no second spin.
        view(home, R.id.imgAvailableAd).performClick();
        assertEquals(home.getString(R.string.msg_wait_to_watch_video_ad), dialogText(R.id.txtDetail));
        assertEquals(1, appStart.server.spins.size());
    }

    @Test
    public void rewardTokenIsPaidOnce() throws Exception {
        // Zero starting coins make the final coin balance equal to exactly one payout.
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 0);
        HomeActivity home = appStart.launch();
        openTheWheel(home);
        GameServer.Spin spin = appStart.server.spins.get(0);
        List<JSONObject> replies = new CopyOnWriteArrayList<>();
        // Only successful replies are collected and errors are dropped, so a failed call never
        // raises replies.size().
        IResponseCallback callback = new IResponseCallback() {
            @Override
            public void onResponseSuccess(String requestName, String input, Object outPut) {
                replies.add((JSONObject) outPut);
            }

            @Override
            public void onResponseError(String requestName, String input, Object outPut) {
            }
        };

        // The wheel was opened but never spun, so the token is still unclaimed when it is sent
        // here directly. The first reply is awaited before the second send, so the server sees the
        // two claims in order.
        new AsyncSendSpinnerReward(home, callback).execute(spin.token);
        AppStart.waitUntil(() -> replies.size() == 1);
        new AsyncSendSpinnerReward(home, callback).execute(spin.token);
        AppStart.waitUntil(() -> replies.size() == 2);

        // Only the first claim pays. The second is refused with rewardAlreadyClaimed, and the
        // balances below reflect a single payout.
        assertTrue(replies.get(0).getBoolean("response"));
        assertFalse(replies.get(1).getBoolean("response"));
        assertEquals("rewardAlreadyClaimed", replies.get(1).getString("message"));
        int value = spin.values.get(spin.winningIndex);
        assertEquals(spin.isCoin ? value : 0, player.coins);
        assertEquals(spin.isCoin ? 0 : value * 15, player.qFactor);
    }

    /**
     * Starts a game from the dashboard, answers the first statement rightly for 10 points, the
     * next two wrongly and lets the fourth's countdown run out: the third strike ends the game.
     */
    private void playAGameOfThreeStrikes(HomeActivity home, GameServer.Player player) {
        List<GameServer.Question> questions = GameServer.questions();
        view(home, R.id.imgBtnStartGame).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof PlayGameFragment
                && text(home, R.id.txtQuestion).equals(questions.get(0).statement));
        // The first answer is the correct one and earns the 10 points that the Q-Factor history
        // shows later.
        AppStart.answer(home, questions.get(0).isTrue ? R.id.btnTrue : R.id.btnFalse, "10");
        view(home, R.id.btnNextQuestion).performClick();
        // The loop covers questions 2 to 4: two wrong taps, then no tap, so the countdown gives
        // the third strike. Each pass waits for the answer panel and the next strike image.
        for (int i = 0; i < 3; i++) {
            GameServer.Question question = questions.get(i + 1);
            AppStart.runUntil(() -> text(home, R.id.txtQuestion).equals(question.statement));
            if (i < 2) {
                view(home, question.isTrue ? R.id.btnFalse : R.id.btnTrue).performClick();
            }
            // Pass i lights strike image i + 1.
            int strike = new int[] {R.id.imgStrikes1, R.id.imgStrikes2, R.id.imgStrikes3}[i];
            AppStart.runUntil(() -> view(home, R.id.includeTrueFalseAnswer).getVisibility() == View.VISIBLE
                    && view(home, strike).getVisibility() == View.VISIBLE);
            if (i == 2) {
                assertEquals(Constants.MESSAGE_3_STRIKES, text(home, R.id.txtTrueFalseStrikes));
                assertEquals(home.getString(R.string.txt_see_result), text(home, R.id.btnNextQuestion));
                // Only after the third strike does the next button read as see-result, and the
                // server's open game then counts 3 strikes.
                assertEquals(3, appStart.server.openGame(player).strikes);
            }
            view(home, R.id.btnNextQuestion).performClick();
        }
    }

    /** Taps the dashboard's ad button and waits until the ad has played and the wheel shows. */
    private static void openTheWheel(HomeActivity home) {
        view(home, R.id.imgAvailableAd).performClick();
        // Waiting on the layout as well as the fragment means callers get a wheel that is ready to
        // tap.
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof SpinnerFragment
                && view(home, R.id.spinnerLayout).getVisibility() == View.VISIBLE);
    }

}
