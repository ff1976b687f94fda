/*
 * Robolectric tests of the game, each run from a fresh start of the program: the AppStart rule
 * signs a player in on the server it holds, sets up that player's figures, and then launches
 * HomeActivity. The tests then tap views and poll with runUntil or waitUntil until the screen
 * shows what the server replied, and only then assert. The `questions` list is read once per test
 * instance and plays two roles: it drives which button is tapped for each question, and it is what
 * each shown statement is compared with. The startGame, redeem and alertMessage helpers hold the
 * taps and reads that several tests repeat.
 */
package com.dordetix.givling.view;

import static com.dordetix.givling.AppStart.answer;
import static com.dordetix.givling.AppStart.dialogText;
import static com.dordetix.givling.AppStart.text;
import static com.dordetix.givling.AppStart.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.view.fragment.AddFriendFragment;
import com.dordetix.givling.view.fragment.BuyCoinsFormFragment;
import com.dordetix.givling.view.fragment.CurrentLoanFragment;
import com.dordetix.givling.view.fragment.FreePlayFragment;
import com.dordetix.givling.view.fragment.GameLeaderboardFragment;
import com.dordetix.givling.view.fragment.GameOverFragment;
import com.dordetix.givling.view.fragment.MessageCardFragment;
import com.dordetix.givling.view.fragment.PlayGameFragment;
import com.dordetix.givling.view.fragment.QFactorHistoryFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;

import gameserver.GameServer;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The trivia game: the dashboard, a game against the question file, free
 * play, the result, an interrupted game and the sound switch, each from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own AppStart
     * and its own server state.
     */
    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * The questions are served in this order. The game test answers every one, and the dashboard
     * test sets questionsSeen to two short of the list's size.
     */
    private final List<GameServer.Question> questions = GameServer.questions();

    @Test
    public void dashboardShowsWhatTheServerHoldsAndItsTapsOpenTheirScreens() {
        // The third argument is the coin count the server holds, which the dashboard shows as "7"
        // below.
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 7);
        player.virtualStock = 4;
        player.questionsSeen = questions.size() - 2;
        appStart.server.addGame(player, 80, true);
        appStart.server.addGame(player, 10, true);
        player.qFactor = 5200000;

        HomeActivity home = appStart.launch();
        // The leaderboard, the warning icon and the queue title come from separate replies, so the
        // test polls until all three have arrived before reading any field.
        AppStart.runUntil(() -> text(home, R.id.btnLeaderboardPosition).equals("#1")
                && view(home, R.id.imgGameWarning).getVisibility() == View.VISIBLE
                && text(home, R.id.txtQueueTitle).equals("Ben Ortiz"));

        assertEquals("7", text(home, R.id.txt_coins));
        assertEquals("5200000", text(home, R.id.txt_q_factor));
        assertEquals("4", text(home, R.id.txt_virtual_stock));
        assertEquals("2", text(home, R.id.txtStarQuality));
        assertEquals(View.VISIBLE, view(home, R.id.imgStarQuality).getVisibility());
        assertEquals(View.INVISIBLE, view(home, R.id.imgBtnFreePlay).getVisibility());
        assertEquals("Ben Ortiz", text(home, R.id.txtQueueTitle));
        assertEquals(25, ((ProgressBar) view(home, R.id.progressbar_paid)).getProgress());
        // The two arrays pair by index: tapping taps[i] must open a fragment of class screens[i].
        int[] taps = {R.id.txt_coins, R.id.txt_q_factor, R.id.btnLeaderboardPosition, R.id.rlt_analytic_progress,
                R.id.imgBtnBuyCoins, R.id.imgBtnChallenge};
        Class<?>[] screens = {BuyCoinsFormFragment.class, QFactorHistoryFragment.class, GameLeaderboardFragment.class,
                CurrentLoanFragment.class, AddFriendFragment.class, MessageCardFragment.class};
        // Each screen is checked as it opens, before the replies to its own requests come in.
        for (int i = 0; i < taps.length; i++) {
            // The logo tap starts each round because the previous round left another screen
            // current, and the next round's view must be found again.
            home.imgBtnGivlingLogo.performClick();
            // executePendingTransactions commits the queued fragment change now, so the view
            // lookup and currentFragment see the new screen without running the looper.
            home.getSupportFragmentManager().executePendingTransactions();
            view(home, taps[i]).performClick();
            home.getSupportFragmentManager().executePendingTransactions();
            assertTrue(screens[i].isInstance(AppStart.currentFragment(home)));
        }
    }

    @Test
    public void startGamePlaysTheQuestionFileToItsEndAndShowsTheResult() {
        // The player starts with 3 coins; starting a paid game takes one, which leaves the 2
        // checked below.
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 3);
        HomeActivity home = appStart.launch();

        startGame(home, R.id.imgBtnStartGame);

        assertEquals(2, player.coins);
        assertEquals("x 2", text(home, R.id.txtGivlingCoinsValue));
        int score = 0;
        // Each answer is right and is worth (i + 1) * 10, so the running total goes 10, 30, 60,
        // 100, 150 and reaches the player's 150 after the fifth answer.
        for (int i = 0; i < questions.size(); i++) {
            GameServer.Question question = questions.get(i);
            AppStart.runUntil(() -> text(home, R.id.txtQuestion).equals(question.statement));
            score += (i + 1) * 10;
            // The button is chosen from question.isTrue, so every answer is correct. The helper
            // also waits for the score text to read the new total.
            answer(home, question.isTrue ? R.id.btnTrue : R.id.btnFalse, String.valueOf(score));
            assertEquals(question.narrative, text(home, R.id.txtCorrectAnswer));
            // The first strike icon staying hidden shows that a right answer adds no strike.
            assertEquals(View.INVISIBLE, view(home, R.id.imgStrikes1).getVisibility());
            // Below 100 a score is its own percentage: the player's star stands at it on the bar.
            int percent = score;
            // The lambda needs a variable that does not change, so it reads the copy in percent.
            // From the fourth answer on (100 and above) the bar check is skipped. At 30 on a bar
            // 200 pixels wide, for example, the star's left margin must be 60.
            AppStart.runUntil(() -> percent >= 100 || ((RelativeLayout.LayoutParams) view(home, R.id.imgStarMiddle).getLayoutParams()).leftMargin
                    == view(home, R.id.frmUserMiddle).getWidth() * percent / 100);
            view(home, R.id.btnNextQuestion).performClick();
        }
        // After the last question the server has none left, so the game ends through this dialog;
        // tapping accept closes it and leads to the result.
        AppStart.runUntil(() -> dialogText(R.id.txtDetail).equals(home.getString(R.string.err_game_no_more_questions)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();

        // The result: the player (150) ahead of both partners (maya 60, theo 30), the team's 240.
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof GameOverFragment
                && view(home, R.id.txtBtnPlayAgain).isEnabled());
        assertEquals("maya", text(home, R.id.txtGameOverUserName1));
        assertEquals("theo", text(home, R.id.txtGameOverUserName2));
        assertEquals(Constants.STRING_1_ST, text(home, R.id.txtRank3Bronze));
        assertEquals(Constants.STRING_2_ND, text(home, R.id.txtRank1Golden));
        // The team score is the sum of the three players: 150 + 60 + 30 = 240.
        assertEquals("240", text(home, R.id.txtTeamScore));
        assertEquals("ada", text(home, R.id.txtTotalUserName));
        // After the result the server holds no open game for the player.
        assertNull(appStart.server.openGame(player));
        view(home, R.id.txtBtnPlayAgain).performClick();
        // Play again goes back to the dashboard, and the test waits for its leaderboard reply to
        // land as well.
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment
                && text(home, R.id.btnLeaderboardPosition).equals("#1"));
    }

    @Test
    public void gameWithoutACoinIsRefused() {
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 0);
        HomeActivity home = appStart.launch();

        // The button is tapped directly rather than through startGame, because no game may begin
        // here.
        view(home, R.id.imgBtnStartGame).performClick();

        // alertMessage returns "" until an alert is showing, so this poll keeps running instead of
        // failing on a missing dialog.
        AppStart.runUntil(() -> alertMessage().equals(home.getString(R.string.server_err_insufficientCredit)));
        assertTrue(AppStart.currentFragment(home) instanceof StartGameFragment);
        assertNull(appStart.server.openGame(player));
    }

    @Test
    public void freePlayFromTheDashboardTakesNoCoin() {
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 2);
        HomeActivity home = appStart.launch();

        startGame(home, R.id.imgBtnFreePlay);

        // The coin count is unchanged and the open game is flagged free play, so no coin was
        // taken.
        assertEquals(2, player.coins);
        assertTrue(appStart.server.openGame(player).isFreePlay);
        assertEquals(questions.get(0).statement, text(home, R.id.txtQuestion));
    }

    @Test
    public void freePlayCodeFromTheMenuIsJudgedByTheServer() {
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 2);
        // Only SPRING is registered on the server, so the WINTER attempt below must be refused.
        appStart.server.addFreePlayCode("SPRING");
        HomeActivity home = appStart.launch();
        home.btnMenu.performClick();
        ((ListView) home.findViewById(R.id.lstMenu)).performItemClick(null, 8, 8);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof FreePlayFragment);

        redeem(home, "WINTER");
        AppStart.runUntil(() -> alertMessage().equals(home.getString(R.string.err_new_game_incorrectFreePlayCode)));
        assertNull(appStart.server.openGame(player));
        // The refusal is closed with its positive button before the second code is tried.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        redeem(home, "SPRING");
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof PlayGameFragment);
        assertTrue(appStart.server.openGame(player).isFreePlay);
        assertEquals(2, player.coins);
    }

    @Test
    public void interruptedGameIsClosedWhenTheAppComesBack() {
        GameServer.Player player = appStart.signIn("ada@example.com", "secret", 3);
        HomeActivity home = appStart.launch();
        startGame(home, R.id.imgBtnStartGame);

        // A second launch while the first game is still open on the server is what brings up the
        // bad-game dialog.
        HomeActivity again = appStart.launch();
        AppStart.runUntil(() -> dialogText(R.id.txtInfo).equals(again.getString(R.string.dialog_message_bad_game)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();

        // The game counts as closed only when both sides agree: the server has no open game and
        // the stored game preference has been emptied.
        AppStart.runUntil(() -> appStart.server.openGame(player) == null
                && SharedData.getSharedPrefString(again, Constants.PREF_GAME, Constants.ERROR_STRING).isEmpty());
        AppStart.waitUntil(() -> AppStart.currentFragment(again) instanceof StartGameFragment);
    }

    @Test
    public void soundToggleSilencesTheSounds() {
        appStart.signIn("ada@example.com", "secret", 2);
        HomeActivity home = appStart.launch();
        // Every sound file can be played.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ToggleButton toggleBtnSound = (ToggleButton) view(home, R.id.toggleBtnSound);
        // Sound is on at the start.
        assertTrue(toggleBtnSound.isChecked());

        toggleBtnSound.performClick();
        // The read passes true as its default, so getting false proves that false was written. The
        // check after the second tap passes false for the same reason.
        assertFalse(SharedData.getSharedPrefBoolean(home, Constants.PREF_IS_SOUND_ON, true));
        // While sound is off, playSound returns null instead of a player.
        assertNull(Utility.playSound(home, R.raw.trueanswer));

        toggleBtnSound.performClick();
        assertTrue(SharedData.getSharedPrefBoolean(home, Constants.PREF_IS_SOUND_ON, false));
        assertNotNull(Utility.playSound(home, R.raw.trueanswer));
    }

    /** Taps a dashboard button that starts a game and waits for the game's first statement. */
    private void startGame(HomeActivity home, int button) {
        // The wait covers both the fragment switch and the first question's arrival, since they
        // come at different times.
        view(home, button).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof PlayGameFragment
                && text(home, R.id.txtQuestion).equals(questions.get(0).statement));
    }

    /**
     * Fills in the free-play code field and taps redeem. The reply is left to the caller's own
     * wait.
     */
    private static void redeem(HomeActivity home, String code) {
        ((EditText) view(home, R.id.edtRedeemCode)).setText(code);
        view(home, R.id.btnRedeemFreePlay).performClick();
    }

    private static String alertMessage() {
        AlertDialog alertDialog = ShadowAlertDialog.getLatestAlertDialog();
        // An absent or closed alert reads as "", so callers can compare it with equals inside a
        // poll.
        return alertDialog == null || !alertDialog.isShowing() ? "" : shadowOf(alertDialog).getMessage().toString();
    }
}
