/*
 * Robolectric tests for the progress and board screens, driven through the AppStart rule, which
 * supplies the game server, sign-in and launch. Each test first gets ada signed in, adds its own
 * players, games, Q-factors or payments, and only then launches the home activity so the app reads
 * that data. The helpers reach a screen by tapping a view or picking a menu or account list
 * position, then wait until that fragment is current and has built its view. Row texts come from
 * each list adapter's own getView, so they show what the adapter binds rather than what is
 * scrolled into view.
 */
package com.dordetix.givling.view;

import static com.dordetix.givling.AppStart.text;
import static com.dordetix.givling.AppStart.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.view.fragment.AnalyticProgressFragment;
import com.dordetix.givling.view.fragment.CurrentLoanFragment;
import com.dordetix.givling.view.fragment.ErrorGameFragment;
import com.dordetix.givling.view.fragment.GameLeaderboardFragment;
import com.dordetix.givling.view.fragment.GivlingQueueFragment;
import com.dordetix.givling.view.fragment.MessageCardFragment;
import com.dordetix.givling.view.fragment.PastResultFragment;
import com.dordetix.givling.view.fragment.PastResultMillionaireFragment;
import com.dordetix.givling.view.fragment.QFactorHistoryFragment;
import com.dordetix.givling.view.fragment.QueueLeaderboardFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;
import com.dordetix.givling.view.fragment.TopThreeFundersFragment;
import com.dordetix.givling.view.fragment.WebViewFragment;

import gameserver.GameServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Progress and boards: the game and queue leaderboards, the Q-Factor history, past
 * results, the current loan, the funded queue, the top funders, the message cards and the analytic
 * progress, each from the program's start against the players and games the stand-in holds.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, made long by the 1000L factor;
     * subtracting it from a game's completion time moves that game into the givling before the
     * current one.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Positions in the side menu list, passed as both position and id to performItemClick, so they
     * must follow the order of the menu adapter.
     */
    private static final int MENU_FUNDED = 1;
    private static final int MENU_TOP_FUNDERS = 2;
    private static final int MENU_QUEUE_LEADERBOARD = 3;
    private static final int MENU_ANALYTIC_PROGRESS = 10;
    /**
     * Position of "My Past Results" in the account list that the user button opens.
     */
    private static final int ACCOUNT_PAST_RESULTS = 1;

    /**
     * A JUnit rule wraps each test, and JUnit makes a fresh test instance per test, so every test
     * gets its own server and app start.
     */
    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * Signed in before every test; tests change its fields (qFactor, token, paidByDay) before
     * launch, and in one case after it, to shape what the app receives.
     */
    private GameServer.Player ada;
    /**
     * Set only by appStart.launch() inside a test; every helper dereferences it, so helpers must
     * run after launch.
     */
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so ada exists and is signed in before any games are added for
        // her.
        ada = appStart.signIn("ada@example.com", "secret", 3);
    }

    @Test
    public void gameLeaderboardRanksTheTeamsOfTheCurrentAndThePreviousGivlingAndClearsTheBadge() {
        // Bob's team (200 with maya's 60 and theo's 30) played the givling before this one.
        appStart.server.addGame(player("bob"), 200, false).completed -= DAY;
        appStart.server.addGame(ada, 50, false);
        // Three unread notifications are stored before launch so the badge starts visible; the
        // test then checks that opening the leaderboard hides it and stores 0.
        SharedData.setSharedPrefInteger(RuntimeEnvironment.getApplication(), Constants.PREF_UNREAD_NOTIFICATION, 3);
        home = appStart.launch();
        TextView badge = (TextView) home.getActionBar().getCustomView().findViewById(R.id.txtNotificationCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The dashboard names the place of the player's best team, the one the board shows, not of
        // the player's own score (maya's 60 is ahead of ada's 50).
        AppStart.waitUntil(() -> text(home, R.id.btnLeaderboardPosition).equals("#1"));

        tap(R.id.btnLeaderboardPosition, GameLeaderboardFragment.class);
        // Waits for all three team rows, since the list is filled after the fragment appears.
        AppStart.waitUntil(() -> rows(R.id.listGameLeaderboard) == 3);

        int[] columns = {R.id.textGameLeaderboardPosition, R.id.textNickName, R.id.textNickNamePartnerOne,
                R.id.textNickNamePartnerTwo, R.id.textGameLeaderboardScore};
        // Rows run from highest score down: 140 = ada 50 + maya 60 + theo 30, then 90 = theo 30 +
        // maya 60, then maya's 60 alone; blank columns are partners the team lacks.
        assertArrayEquals(new String[] {"1", "ada", "maya", "theo", "140"}, row(R.id.listGameLeaderboard, 0, columns));
        assertArrayEquals(new String[] {"2", "theo", "maya", "", "90"}, row(R.id.listGameLeaderboard, 1, columns));
        assertArrayEquals(new String[] {"3", "maya", "", "", "60"}, row(R.id.listGameLeaderboard, 2, columns));
        assertEquals(View.GONE, badge.getVisibility());
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, SharedData.getSharedPrefInteger(home, Constants.PREF_UNREAD_NOTIFICATION, -1));

        // The previous-givling button swaps the board to the game moved back a day, whose one team
        // scores 290 = bob 200 + maya 60 + theo 30.
        view(home, R.id.buttonGameLeaderboardPrevious).performClick();
        AppStart.waitUntil(() -> rows(R.id.listGameLeaderboard) == 1);
        assertArrayEquals(new String[] {"1", "bob", "maya", "theo", "290"}, row(R.id.listGameLeaderboard, 0, columns));
    }

    @Test
    public void queueLeaderboardRanksThePlayersByQFactorColouredByTheirQueue() {
        ada.qFactor = 500;
        GameServer.Player bob = player("bob");
        bob.qFactor = 900;
        // queueType 2 puts bob in the other queue from ada, which the row colour shows: light
        // orange for bob, competitive green for ada.
        bob.queueType = 2;
        home = appStart.launch();

        openMenu(MENU_QUEUE_LEADERBOARD, QueueLeaderboardFragment.class);
        // maya and theo follow with the points of their games.
        AppStart.waitUntil(() -> rows(R.id.listQueueLeaderboard) == 4);

        int[] columns = {R.id.textQueueLeaderboardPosition, R.id.textQueueLeaderboardNickName, R.id.textQueueLeaderboardScore};
        // Ranked by Q-factor from highest: bob's 900 before ada's 500.
        assertArrayEquals(new String[] {"1", "bob", "900"}, row(R.id.listQueueLeaderboard, 0, columns));
        assertArrayEquals(new String[] {"2", "ada", "500"}, row(R.id.listQueueLeaderboard, 1, columns));
        assertEquals(home.getResources().getColor(R.color.light_orange), scoreColour(0));
        assertEquals(home.getResources().getColor(R.color.competitive_green), scoreColour(1));
    }

    @Test
    public void qFactorHistoryShowsTheGamesEntriesTheRankingAndTheInfographics() {
        // The 80-point game is moved one minute earlier, so the 10-point game lists first and the
        // two rows have a fixed order.
        appStart.server.addGame(ada, 80, false).completed -= 60000;
        appStart.server.addGame(ada, 10, false);
        player("bob").qFactor = 20000;
        GameServer.Player cleo = player("cleo");
        cleo.qFactor = 30000;
        cleo.queueType = 2;
        home = appStart.launch();

        tap(R.id.txt_q_factor, QFactorHistoryFragment.class);
        AppStart.waitUntil(() -> rows(R.id.lstQfactors) == 2);

        // The total is the sum of both games: 80 + 10 = 90.
        assertEquals("90", text(home, R.id.txtQFactorPoint));
        // Second in the competitive queue, behind bob; cleo's queue is the other one.
        assertEquals("#2", text(home, R.id.txtGreenRanking));
        // cleo is the only player set in the orange queue here, and ada has no place there, so no
        // rank is shown.
        assertEquals("N/A", text(home, R.id.txtOrangeRanking));
        assertArrayEquals(new String[] {"10", "Game"}, row(R.id.lstQfactors, 0, R.id.txtPoints, R.id.txtType));
        assertArrayEquals(new String[] {"80", "Game"}, row(R.id.lstQfactors, 1, R.id.txtPoints, R.id.txtType));

        tap(R.id.imgInfoGreen, WebViewFragment.class);
        // Each info icon opens the web view on the server's base URL plus that queue's infographic
        // path.
        assertEquals(appStart.server.baseUrl() + Constants.QUEUE_GREEN_INFOGRAPHIC, loadedUrl());
        home.onBackPressed();
        // Back must return to the history screen before the second icon can be tapped.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof QFactorHistoryFragment);
        tap(R.id.imgInfoOrange, WebViewFragment.class);
        assertEquals(appStart.server.baseUrl() + Constants.QUEUE_ORANGE_INFOGRAPHIC, loadedUrl());
    }

    @Test
    public void pastResultsListThePlayersGamesAndOpenTheChampionsThatBackLeaves() {
        openChampions();

        ListView list = (ListView) view(home, R.id.lstPastResultMillionaire);
        // The 24-hour header, the champions' header, then the player's result.
        assertEquals(3, list.getAdapter().getCount());
        View header24 = list.getAdapter().getView(0, null, list);
        // The 24-hour header shows givling 1 and ada's team total of 140 with each member's
        // points.
        assertArrayEquals(new String[] {"1", "140", "ada:", "50pts", "maya:", "60pts", "theo:", "30pts"},
                texts(header24, R.id.txt24HourGivlingNoValue, R.id.txt24HourTeamScoreValue, R.id.txt24HourUser1,
                        R.id.txt24HourUser1Point, R.id.txt24HourUser2, R.id.txt24HourUser2Point, R.id.txt24HourUser3,
                        R.id.txt24HourUser3Point));
        // The champions, the best team of the givling before, fill their header, which then hides.
        View champions = list.getAdapter().getView(1, null, list);
        assertArrayEquals(new String[] {"290", "bob:", "200pts"}, texts(champions, R.id.txtMillionaireTeamScoreValue,
                R.id.txtMillionaireUser1, R.id.txtMillionaireUser1Point));
        // The champions header is bound with bob's team (290 = 200 + 60 + 30) yet stays hidden.
        assertEquals(View.GONE, champions.getVisibility());

        home.onBackPressed();

        // Leaving the champions screen must bring the past-results list back into view.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof PastResultFragment
                && view(home, R.id.lnr_past_result).getVisibility() == View.VISIBLE);
        // The screen comes back with its result below its 24-hour header.
        assertArrayEquals(new String[] {"140"}, row(R.id.lstPastResult, rows(R.id.lstPastResult) - 1, R.id.txtPastResultsTeamScoreValue));
    }

    @Test
    public void pastResultsOfflineShowTheAlertWithoutTheLoadingView() {
        home = appStart.launch();
        // Waits until launch has hidden the loading view, so the check at the end shows past
        // results did not leave it showing.
        AppStart.waitUntil(() -> home.findViewById(R.id.lnrLoadingView).getVisibility() == View.GONE);
        // A null active network makes the device look offline before the account list is opened.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        openPastResults();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof PastResultFragment);
        assertEquals(home.getString(R.string.err_internet), AppStart.dialogText(android.R.id.message));
        assertEquals(View.GONE, home.findViewById(R.id.lnrLoadingView).getVisibility());
    }

    @Test
    public void pastResultsRefusedShowTheErrorScreen() {
        home = appStart.launch();
        AppStart.waitUntil(() -> home.findViewById(R.id.lnrLoadingView).getVisibility() == View.GONE);
        // The token changes only after launch, so launch works normally and only the past-results
        // request carries the new token.
        ada.token = "ended";

        openPastResults();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ErrorGameFragment);
        // On the error screen the loading view must still end up hidden.
        assertEquals(View.GONE, home.findViewById(R.id.lnrLoadingView).getVisibility());
    }

    @Test
    public void fundingBarOpensTheCurrentLoan() {
        home = appStart.launch();

        tap(R.id.rlt_analytic_progress, CurrentLoanFragment.class);

        assertEquals("Ben Ortiz", text(home, R.id.txtCurrentLoanFullName));
        assertEquals("Dayton, OH", text(home, R.id.txtCurrentLoanTownState));
        assertEquals("Teacher, clearing his student loan.", text(home, R.id.txtBio));
        // 25 is the share paid: $1,000 of $4,000.
        assertEquals(25, ((ProgressBar) view(home, R.id.progressbar_currentloan_paid)).getProgress());
        assertEquals("25% : $1,000", text(home, R.id.txtAmountPaidRight));
        assertEquals("$4,000", text(home, R.id.txtTotalAmount2));
    }

    @Test
    public void fundedListsTheQueueAndARowShowsItsBio() {
        home = appStart.launch();

        openMenu(MENU_FUNDED, GivlingQueueFragment.class);

        int[] columns = {R.id.txt_queue_fullname, R.id.txtCityState, R.id.txt_queue_funded_title, R.id.txt_queue_funded_amount};
        // The list is read without polling, because openMenu has already waited for the screen's
        // view.
        assertEquals(3, rows(R.id.list_queue));
        assertArrayEquals(new String[] {"Ada Park", "Austin, TX", Constants.MESSAGE_FULLY_PAID_$, "$ 5000.00"}, row(R.id.list_queue, 0, columns));
        assertArrayEquals(new String[] {"Ben Ortiz", "Dayton, OH", "Paid", "$ 1000.00"}, row(R.id.list_queue, 1, columns));
        assertArrayEquals(new String[] {"Cleo Ward", "Boise, ID", "Paid", "$ 0.00"}, row(R.id.list_queue, 2, columns));
        ((ListView) view(home, R.id.list_queue)).performItemClick(null, 2, 2);
        // The click on position 2, cleo's row, opens a dialog; ShadowDialog returns the newest
        // dialog, whose detail text is her bio.
        TextView txtDetail = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDetail);
        assertEquals("Baker, repaying her oven.", txtDetail.getText().toString());
    }

    @Test
    public void fundedOpenedTwiceLeavesOneEntryOnTheBackStack() {
        home = appStart.launch();

        openMenu(MENU_FUNDED, GivlingQueueFragment.class);
        openMenu(MENU_FUNDED, GivlingQueueFragment.class);

        // Counts back-stack entries named "GivlingQueue"; opening the same screen twice must still
        // leave exactly one.
        FragmentManager fragmentManager = home.getSupportFragmentManager();
        int entries = 0;
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            entries += fragmentManager.getBackStackEntryAt(i).getName().equals("GivlingQueue") ? 1 : 0;
        }
        assertEquals(1, entries);
    }

    @Test
    public void topFundersListsTheThreePlayersWhoPaidTheMost() {
        // Totals per player: cleo 300, ada 120, bob 45.6, dan 10, so dan falls outside the top
        // three.
        ada.paidByDay.put("2024-05-01", 120.0);
        player("bob").paidByDay.put("2024-05-01", 45.6);
        player("cleo").paidByDay.put("2024-05-02", 300.0);
        player("dan").paidByDay.put("2024-05-02", 10.0);
        home = appStart.launch();

        openMenu(MENU_TOP_FUNDERS, TopThreeFundersFragment.class);
        AppStart.waitUntil(() -> rows(R.id.list_funder) == 3);

        int[] columns = {R.id.txt_funder_name_index, R.id.txtFunderNameDetail, R.id.txtFunderAmountDetail};
        assertArrayEquals(new String[] {"1.", " cleo", " $300"}, row(R.id.list_funder, 0, columns));
        assertArrayEquals(new String[] {"2.", " ada", " $120"}, row(R.id.list_funder, 1, columns));
        // bob's 45.6 shows as $46, rounded to whole dollars, with the leading space kept in each
        // text.
        assertArrayEquals(new String[] {"3.", " bob", " $46"}, row(R.id.list_funder, 2, columns));
    }

    @Test
    public void messageCardsShowTheCurrentGameAndThePlayersTeamAndCloseToTheDashboard() {
        appStart.server.addGame(ada, 50, false);
        home = appStart.launch();

        tap(R.id.imgBtnChallenge, MessageCardFragment.class);
        AppStart.waitUntil(() -> rows(R.id.listMessageCard) == 2);

        int[] columns = {R.id.textMessageCardTitle, R.id.textMessageCardBody};
        assertArrayEquals(new String[] {"Current Game", Constants.STRING_DAILY_AWARD + " $1000.00"}, row(R.id.listMessageCard, 0, columns));
        // The team card repeats the current team total, 140, and its place, #1.
        assertArrayEquals(new String[] {"Givling #1", "Your team scored 140 points and stands #1."}, row(R.id.listMessageCard, 1, columns));
        // Close must bring back the start-game dashboard; tap waits until it is current.
        tap(R.id.btnMessagesClose, StartGameFragment.class);
    }

    @Test
    public void analyticProgressShowsTheCurrentLoansFunding() {
        home = appStart.launch();

        openMenu(MENU_ANALYTIC_PROGRESS, AnalyticProgressFragment.class);

        assertEquals("Ben Ortiz", text(home, R.id.txtQueueTitle));
        assertEquals(25, ((ProgressBar) view(home, R.id.progressbar_paid)).getProgress());
        assertEquals("25% : $1,000", text(home, R.id.txtAmountPaid));
        assertEquals("$4,000", text(home, R.id.txtTotalAmount2));
        // The $4,000 total matches the funding bar screen; this screen also fills a second total.
        assertEquals("$6,000", text(home, R.id.txtTotalAmount));
    }

    /** Account list "My Past Results", the player's one game there, then the champions' button. */
    private void openChampions() {
        // The same data as the game leaderboard test: bob's team a day back, totalling 290, and
        // ada's current team, totalling 140.
        appStart.server.addGame(player("bob"), 200, false).completed -= DAY;
        appStart.server.addGame(ada, 50, false);
        home = appStart.launch();
        openPastResults();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof PastResultFragment
                && view(home, R.id.lnr_past_result).getVisibility() == View.VISIBLE);

        // The player's own result row adds the team's ranking, #1, to the values the 24-hour
        // header shows.
        assertArrayEquals(new String[] {"1", "#1", "140", "ada:", "50pts", "maya:", "60pts", "theo:", "30pts"},
                row(R.id.lstPastResult, 0, R.id.txtPastResultsGivlingNoValue, R.id.txtPastResultsRankingValue,
                        R.id.txtPastResultsTeamScoreValue, R.id.txtPastResultsUser1, R.id.txtPastResultsUser1Point,
                        R.id.txtPastResultsUser2, R.id.txtPastResultsUser2Point, R.id.txtPastResultsUser3,
                        R.id.txtPastResultsUser3Point));
        tap(R.id.btnPastResultsMillionaire, PastResultMillionaireFragment.class);
    }

    /** Account list "My Past Results". */
    private void openPastResults() {
        // The user button opens the account list; the item click then picks past results by
        // position, with the id equal to the position.
        home.btnUser.performClick();
        ((ListView) home.findViewById(R.id.lstAccount)).performItemClick(null, ACCOUNT_PAST_RESULTS, ACCOUNT_PAST_RESULTS);
    }

    /**
     * Adds a player with the nickname as the email's local part and the password "secret", and
     * returns it so tests can set its fields before launch.
     */
    private GameServer.Player player(String nickname) {
        return appStart.server.addPlayer(nickname + "@example.com", "secret", 0);
    }

    private void tap(int id, Class<? extends Fragment> screen) {
        view(home, id).performClick();
        // The view check matters because lookups through view(home, ...) need the fragment's
        // layout inflated, not just the fragment attached.
        AppStart.waitUntil(() -> screen.isInstance(AppStart.currentFragment(home)) && AppStart.currentFragment(home).getView() != null);
    }

    private void openMenu(int position, Class<? extends Fragment> screen) {
        // The menu button opens the side list, and the item click then picks the screen by
        // position.
        home.btnMenu.performClick();
        ((ListView) home.findViewById(R.id.lstMenu)).performItemClick(null, position, position);
        AppStart.waitUntil(() -> screen.isInstance(AppStart.currentFragment(home)) && AppStart.currentFragment(home).getView() != null);
    }

    private int rows(int listId) {
        ListView list = (ListView) view(home, listId);
        // Returns 0 while the list has no adapter yet, so waitUntil can poll this before the list
        // is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of a list row, as its adapter binds it. */
    private String[] row(int listId, int position, int... ids) {
        ListView list = (ListView) view(home, listId);
        // A null convertView makes the adapter inflate and bind a fresh row for that position.
        return texts(list.getAdapter().getView(position, null, list), ids);
    }

    /**
     * Keeps the order of ids, so each expected array lists its texts in the same order as its
     * column ids.
     */
    private static String[] texts(View root, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) root.findViewById(ids[i])).getText().toString();
        }
        return texts;
    }

    private int scoreColour(int position) {
        ListView list = (ListView) view(home, R.id.listQueueLeaderboard);
        View row = list.getAdapter().getView(position, null, list);
        // The colour read is the one the adapter bound into a fresh row, compared by the test
        // against colour resources.
        return ((TextView) row.findViewById(R.id.textQueueLeaderboardScore)).getCurrentTextColor();
    }

    private String loadedUrl() {
        // The Robolectric shadow records the last URL passed to the web view, so the test can
        // check it without any page loading.
        return shadowOf((WebView) view(home, R.id.webViewGeneric)).getLastLoadedUrl();
    }
}
