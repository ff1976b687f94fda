/*
 * Runs the friend invitation and challenge features of HomeActivity through Robolectric, against
 * the AppStart server. There, ada is signed in with 5 coins and ben has 8. Tests first seed server
 * state, such as addChallenge, questionsSeen or invitedBy, then launch and reach a screen by menu
 * position, the account list or a push notification. The helpers at the end wait on the current
 * fragment, on the latest dialog or alert, and on rows built from list adapters. The assertions
 * compare screen text with the coins and records on the two player objects, and
 * GameServer.questions gives the statements and right answers each game shows.
 */
package com.dordetix.givling.view;

import static com.dordetix.givling.AppStart.answer;
import static com.dordetix.givling.AppStart.menu;
import static com.dordetix.givling.AppStart.text;
import static com.dordetix.givling.AppStart.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.fcm.FCMMessagingService;
import com.dordetix.givling.view.fragment.AddFriendFragment;
import com.dordetix.givling.view.fragment.BuyCoinsFormFragment;
import com.dordetix.givling.view.fragment.ChallengeFriendFragment;
import com.dordetix.givling.view.fragment.ChallengeGameOverFragment;
import com.dordetix.givling.view.fragment.ChallengeHistoryFragment;
import com.dordetix.givling.view.fragment.ChallengePendingGameOverFragment;
import com.dordetix.givling.view.fragment.ChallengePlayGameFragment;
import com.dordetix.givling.view.fragment.ChallengesFragment;
import com.dordetix.givling.view.fragment.InviteeFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;
import com.google.firebase.messaging.RemoteMessage;

import gameserver.GameServer;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Friends and challenges, each from the program's start with two players that the
 * stand-in holds: ada, signed in on the device, and her friend ben.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndChallengesJobsTest {

    /**
     * Positions in the navigation menu, passed to AppStart.menu.
     */
    private static final int MENU_INVITE = 6;
    private static final int MENU_CHALLENGE = 11;

    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * Each game shows questions from this list in order, and a player's questionsSeen sets where
     * that player's game starts.
     */
    private final List<GameServer.Question> questions = GameServer.questions();
    private GameServer.Player ada;
    private GameServer.Player ben;

    @Before
    public void startServer() throws Exception {
        ada = appStart.signIn("ada@example.com", "secret", 5);
        ben = appStart.server.addPlayer("ben@example.net", "secret", 8);
        // The full name is what the friend screens show, while results show the short name "ben".
        ben.fullName = "Ben Ortiz";
    }

    /** The device's contacts: one friend, with an e-mail address and a phone. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The email and phone queries each get a single row with the same two columns, with
            // DATA1 holding the address or the number.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Data.DATA1, ContactsContract.Data.DISPLAY_NAME});
            // The URI picks the value: the email content URI gets the address, and every other
            // query gets the phone number.
            cursor.addRow(new Object[] {uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI) ? "cleo@example.net" : "+1 (512) 555-0199", "Cleo Ward"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void inviteAFriendShowsTheCodeSuggestsContactsAndRecordsTheInvitation() {
        // Grants contact access so the app can query contacts and show suggestions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under the contacts authority, so the app's contact queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeActivity home = appStart.launch();
        // On the dashboard, this button opens the add-friend screen.
        view(home, R.id.imgBtnBuyCoins).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof AddFriendFragment
                && text(home, R.id.txt_Promo_code_detail).equals("GIV3") && dialogShows(R.id.btnAccept));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        AutoCompleteTextView edtEmail = (AutoCompleteTextView) view(home, R.id.edt_email);
        // The first email suggestion is the address from Contacts.
        assertEquals("cleo@example.net", edtEmail.getAdapter().getItem(0));

        // An address that a player already has is refused.
        edtEmail.setText("ben@example.net");
        // ben's address belongs to an existing player, so Next shows the duplicate-email alert
        // instead of inviting.
        view(home, R.id.imgBtnNext).performClick();
        assertEquals(home.getString(R.string.err_msg_duplicate_email), alertMessage());
        // Closes the alert before the phone field is tried.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The contact picked by name is invited by phone.
        AutoCompleteTextView edtPhone = (AutoCompleteTextView) view(home, R.id.edt_phone);
        edtPhone.requestFocus();
        // Typing a name, not digits, filters the phone suggestions by contact name.
        edtPhone.setText("Cleo");
        Adapter suggestions = edtPhone.getAdapter();
        // The suggestion shows the number with country code and punctuation removed: "+1 (512)
        // 555-0199" becomes 5125550199.
        AppStart.waitUntil(() -> "5125550199".equals(rowText(suggestions, R.id.txt_email)));
        suggestions.getView(0, null, null).performClick();
        // Picking the suggestion fills the field with the contact's name, yet the invitation below
        // records the number.
        assertEquals("Cleo Ward", edtPhone.getText().toString());
        view(home, R.id.imgBtnNext).performClick();
        AppStart.waitUntil(() -> !ada.invitations.isEmpty() && dialogShows(R.id.btnAccept));

        // Exactly one invitation, stored as bare digits.
        assertEquals(Collections.singletonList("5125550199"), ada.invitations);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        // Accepting the confirmation returns to the dashboard.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment);
    }

    @Test
    public void inviteesListThePlayersWhoSignedUpWithThePlayersCode() {
        // Marks ben as having signed up with ada's code, which the invitee list reads.
        ben.invitedBy = ada;
        HomeActivity home = appStart.launch();

        menu(home, MENU_INVITE);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof InviteeFragment
                && view(home, R.id.lstInvitee).getVisibility() == View.VISIBLE);

        Adapter invitees = ((ListView) view(home, R.id.lstInvitee)).getAdapter();
        // Only ben has invitedBy set to ada, so the list has one row.
        assertEquals(1, invitees.getCount());
        assertEquals("Ben Ortiz", rowText(invitees, R.id.txtName));
        assertEquals("ben@example.net", rowText(invitees, R.id.txtEmailID));
    }

    @Test
    public void challengeAFriendTakesTheStakeAndPlaysUntilTheResultAwaitsTheFriend() {
        // ada's game starts at the second-to-last question, so it lasts two questions.
        ada.questionsSeen = questions.size() - 2;
        HomeActivity home = appStart.launch();
        openChallengeFriend(home);

        ((EditText) view(home, R.id.edtCoin)).setText("3");
        // Stakes 3 of ada's 5 coins.
        view(home, R.id.imgBtnInvitenPlay).performClick();
        GameServer.Question first = questions.get(questions.size() - 2);
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengePlayGameFragment
                && text(home, R.id.txtQuestion).equals(first.statement));
        // The stake is taken as the game starts: 5 minus 3 leaves 2, both on the server and in the
        // coin counter.
        assertEquals(2, ada.coins);
        assertEquals("2", text(home, R.id.txtGivlingCoinsValue));

        // The right answer to the first question scores 10.
        answer(home, first.isTrue ? R.id.btnTrue : R.id.btnFalse, "10");
        next(home, questions.get(questions.size() - 1).statement);
        // The wrong answer to the second question keeps the score at 10 and adds the first strike.
        answer(home, questions.get(questions.size() - 1).isTrue ? R.id.btnFalse : R.id.btnTrue, "10");
        assertEquals(View.VISIBLE, view(home, R.id.imgStrikes1).getVisibility());
        view(home, R.id.btnNextQuestion).performClick();
        // After the last question a dialog with btnAccept comes up, and accepting it ends ada's
        // turn.
        AppStart.runUntil(() -> dialogShows(R.id.btnAccept));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();

        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengePendingGameOverFragment);
        // ben has not played yet, so the result is pending and ada's coins stay at 2.
        assertEquals("Awaiting ben's Play", text(home, R.id.txtPlayAgain));
        assertEquals("10", text(home, R.id.txtTeamScore));
        assertEquals(2, ada.coins);
    }

    @Test
    public void stakeAboveThePlayersCoinsIsRefusedAndTheBuyButtonOffersCoins() {
        HomeActivity home = appStart.launch();
        openChallengeFriend(home);

        ((EditText) view(home, R.id.edtCoin)).setText("6");
        // 6 is more than ada's 5 coins.
        view(home, R.id.imgBtnInvitenPlay).performClick();

        // The refusal shows as an error on the stake field, not as an alert.
        assertEquals(home.getString(R.string.err_low_credit), String.valueOf(((EditText) view(home, R.id.edtCoin)).getError()));
        // A wait whose condition holds at once, letting queued work run before the checks that
        // nothing moved on.
        AppStart.waitUntil(() -> true);
        assertTrue(AppStart.currentFragment(home) instanceof ChallengeFriendFragment);
        // No coins were taken.
        assertEquals(5, ada.coins);
        // The buy button on this screen leads to the purchase form.
        view(home, R.id.imgBtnBuyCoins).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof BuyCoinsFormFragment);
    }

    @Test
    public void challengeOfOneselfOrOfAnUnknownAddressIsRefused() {
        HomeActivity home = appStart.launch();
        menu(home, MENU_CHALLENGE);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof AddFriendFragment);
        EditText edtEmail = (EditText) view(home, R.id.edt_email);

        // ada's own address is refused with a field error.
        edtEmail.setText("ada@example.com");
        view(home, R.id.imgBtnNext).performClick();
        assertEquals(home.getString(R.string.server_err_invalid_caf_detail_passed), String.valueOf(edtEmail.getError()));

        edtEmail.setText("nobody@example.net");
        view(home, R.id.imgBtnNext).performClick();
        // An address that no player has gets an alert instead, and the screen stays.
        assertEquals(home.getString(R.string.server_err_invalid_details), alertMessage());
        assertTrue(AppStart.currentFragment(home) instanceof AddFriendFragment);
    }

    @Test
    public void acceptedChallengeIsPlayedAndTheWinnerTakesBothStakes() {
        // ben challenges ada with a stake of 3 and a score of 10, which the result screen later
        // shows as ben's.
        appStart.server.addChallenge(ben, ada, 3, 10);
        HomeActivity home = appStart.launch();
        openChallenges(home);
        // The row names the challenger by full name and gives the stake.
        assertEquals("Ben Ortiz has challenged you with 3 coins.", rowText(challenges(home), R.id.txtDetail));

        // Accepting takes ada's 3 coins and starts her game at the first question.
        challenges(home).getView(0, null, null).findViewById(R.id.imgAccept).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengePlayGameFragment
                && text(home, R.id.txtQuestion).equals(questions.get(0).statement));
        assertEquals(2, ada.coins);
        for (int i = 0; i < 3; i++) {
            // Every answer is wrong, so ada scores 0 over the three questions.
            answer(home, questions.get(i).isTrue ? R.id.btnFalse : R.id.btnTrue, "0");
            if (i < 2) {
                next(home, questions.get(i + 1).statement);
            }
        }
        // After the third question, the button shows the see-result text instead of leading to a
        // next question.
        assertEquals(home.getString(R.string.txt_see_result), text(home, R.id.btnNextQuestion));
        view(home, R.id.btnNextQuestion).performClick();

        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengeGameOverFragment);
        assertEquals("ben Won!", text(home, R.id.txtWonText));
        assertEquals("0", text(home, R.id.txtUser1Score));
        assertEquals("10", text(home, R.id.txtUser2Score));
        assertEquals(2, ada.coins);
        // The winner takes both stakes: ben ends at 11, his 8 plus ada's 3, while ada stays at 2.
        assertEquals(11, ben.coins);
    }

    @Test
    public void interruptedChallengeGameIsClosedAndSettledWhenTheAppComesBack() {
        appStart.server.addChallenge(ben, ada, 3, 10);
        HomeActivity home = appStart.launch();
        openChallenges(home);
        challenges(home).getView(0, null, null).findViewById(R.id.imgAccept).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengePlayGameFragment);

        // A second launch while the first game is still in progress is the app coming back after
        // an interruption.
        HomeActivity again = appStart.launch();
        // The dialog offered on return closes the unfinished game.
        AppStart.runUntil(() -> dialogShows(R.id.btnAccept));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();

        // The saved game preference is emptied once the game is closed, and the player lands on
        // the dashboard.
        AppStart.runUntil(() -> SharedData.getSharedPrefString(again, Constants.PREF_GAME, Constants.ERROR_STRING).isEmpty()
                && AppStart.currentFragment(again) instanceof StartGameFragment);
        assertEquals(2, ada.coins);
        // Closing settles the challenge as a loss for ada: her 3 coins go to ben, and 8 plus 3 is
        // 11.
        assertEquals(11, ben.coins);
    }

    @Test
    public void rejectedChallengeReturnsTheStakeToTheChallenger() {
        GameServer.Challenge challenge = appStart.server.addChallenge(ben, ada, 3, 10);
        HomeActivity home = appStart.launch();
        openChallenges(home);

        // Rejects the challenge instead of accepting it.
        challenges(home).getView(0, null, null).findViewById(R.id.imgReject).performClick();

        // With the only challenge gone, the empty-list text shows.
        AppStart.waitUntil(() -> view(home, R.id.txtNoChallenges).getVisibility() == View.VISIBLE);
        assertTrue(challenge.isRejected);
        // ben is back at 8 and ada keeps 5, so rejecting costs neither player anything.
        assertEquals(8, ben.coins);
        assertEquals(5, ada.coins);
        assertTrue(AppStart.currentFragment(home) instanceof ChallengesFragment);
    }

    @Test
    public void challengeHistoryListsTheChallengesSentAndReceived() {
        // One challenge is sent by ada and one is received from ben.
        appStart.server.addChallenge(ada, ben, 2, 20);
        appStart.server.addChallenge(ben, ada, 3, 10);

        HomeActivity home = openHistory();

        Adapter history = ((ListView) view(home, R.id.lstChallenge)).getAdapter();
        assertEquals(2, history.getCount());
        for (int row = 0; row < 2; row++) {
            View rowView = history.getView(row, null, null);
            // Both rows name ben as the other player, whichever side sent the challenge, and show
            // "--" for coins.
            assertEquals("ben", ((TextView) rowView.findViewById(R.id.txtUser)).getText().toString());
            assertEquals("--", ((TextView) rowView.findViewById(R.id.txtCoins)).getText().toString());
        }
    }

    @Test
    public void challengeHistoryFilterShowsTheSentChallengesOnly() {
        appStart.server.addChallenge(ben, ada, 3, 10);
        appStart.server.addChallenge(ada, ben, 2, 20);
        appStart.server.addChallenge(ben, ada, 1, 30);
        HomeActivity home = openHistory();
        assertEquals(3, ((ListView) view(home, R.id.lstChallenge)).getAdapter().getCount());

        ((Spinner) view(home, R.id.spinner_challenge_filter)).setSelection(1);

        // Filter position 1 keeps only the challenges ada sent. Just the one to ben with stake 2
        // qualifies, so the list drops from 3 rows to 1.
        AppStart.runUntil(() -> ((ListView) view(home, R.id.lstChallenge)).getAdapter().getCount() == 1);
    }

    @Test
    public void challengeAgainFromAResultLeadsIntoANewChallenge() {
        // ada's game holds only the last question.
        ada.questionsSeen = questions.size() - 1;
        // ben's stake is 2 and his score 0, so one right answer wins.
        appStart.server.addChallenge(ben, ada, 2, 0);
        HomeActivity home = appStart.launch();
        openChallenges(home);
        challenges(home).getView(0, null, null).findViewById(R.id.imgAccept).performClick();
        GameServer.Question last = questions.get(questions.size() - 1);
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengePlayGameFragment
                && text(home, R.id.txtQuestion).equals(last.statement));
        answer(home, last.isTrue ? R.id.btnTrue : R.id.btnFalse, "10");
        view(home, R.id.btnNextQuestion).performClick();
        AppStart.runUntil(() -> dialogShows(R.id.btnAccept));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengeGameOverFragment);
        assertEquals("Congratulations", text(home, R.id.txtWonText));
        // 5 minus the stake of 2, plus both stakes of 2, gives 7.
        assertEquals(7, ada.coins);

        // Challenge Again fills ben's address into the add-friend screen.
        view(home, R.id.imgBtnChallangeAgain).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof AddFriendFragment
                && text(home, R.id.edt_email).equals("ben@example.net"));
        view(home, R.id.imgBtnNext).performClick();

        // The stake screen shows ada's new balance as x 7.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ChallengeFriendFragment
                && text(home, R.id.txt_user_email).equals("ben@example.net") && text(home, R.id.txtNoCoins).equals("x 7"));
    }

    /** Menu "Challenge A Friend", ben's address, then the stake screen with ada's coins. */
    private static void openChallengeFriend(HomeActivity home) {
        // This menu position opens the add-friend screen.
        menu(home, MENU_CHALLENGE);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof AddFriendFragment);
        ((EditText) view(home, R.id.edt_email)).setText("ben@example.net");
        view(home, R.id.imgBtnNext).performClick();
        // Waits until the stake screen shows ben's address and ada's 5 coins as x 5.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ChallengeFriendFragment
                && text(home, R.id.txt_user_email).equals("ben@example.net") && text(home, R.id.txtNoCoins).equals("x 5"));
        assertEquals("Ben Ortiz", text(home, R.id.txtFullName));
    }

    /** The account list's "Challenges" row, until the challenges sent to ada show. */
    private static void openChallenges(HomeActivity home) {
        // The user button opens the account list, whose first row is Challenges.
        home.btnUser.performClick();
        ((ListView) home.findViewById(R.id.lstAccount)).performItemClick(null, 0, 0);
        // The adapter is set only once the challenges have loaded.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ChallengesFragment
                && ((ListView) view(home, R.id.lstChallenges)).getAdapter() != null);
    }

    /** The rows of the challenges screen, without the list's header. */
    private static Adapter challenges(HomeActivity home) {
        // The list has a header view, so its adapter is a HeaderViewListAdapter; unwrapping it
        // makes row 0 the first challenge.
        return ((HeaderViewListAdapter) ((ListView) view(home, R.id.lstChallenges)).getAdapter()).getWrappedAdapter();
    }

    /** The push host delivers a "challenge won" message (type 2) and the player taps it. */
    private HomeActivity openHistory() {
        Context context = RuntimeEnvironment.getApplication();
        // The data map's "message" value is the JSON the service reads, and its notificationId of
        // 2 is looked up below.
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(
                new RemoteMessage(Collections.singletonMap("message", "{\"notificationId\":2,\"type\":2,\"text\":\"Ben played\"}")));
        // The service posted the notification under the id taken from the message.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        // The saved intent of the notification's content PendingIntent is what tapping it would
        // start.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Starting HomeActivity with that intent opens the challenge history.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppStart.runUntil(() -> AppStart.currentFragment(home) instanceof ChallengeHistoryFragment
                && ((ListView) view(home, R.id.lstChallenge)).getAdapter() != null);
        return home;
    }

    /** Taps True or False and waits for the answer's panel with the score the server counts. */

    /** Taps the answer panel's button and waits for the next statement. */
    private static void next(HomeActivity home, String statement) {
        // This button moves from the answer panel to the next question.
        view(home, R.id.btnNextQuestion).performClick();
        // Done once the question area is visible again and shows the expected statement.
        AppStart.runUntil(() -> view(home, R.id.rltPlayGameQuestionArea).getVisibility() == View.VISIBLE
                && text(home, R.id.txtQuestion).equals(statement));
    }

    /** The text of a view in an adapter's first row. */
    private static String rowText(Adapter adapter, int id) {
        // Builds a fresh view for row 0, with no recycled view and no parent, and reads one
        // TextView from it.
        return ((TextView) adapter.getView(0, null, null).findViewById(id)).getText().toString();
    }

    private static boolean dialogShows(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only for a latest dialog that is showing and holds the given id, so a dismissed or
        // unrelated dialog gives false.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private static String alertMessage() {
        // Waits until an alert is actually showing, since the server answer behind it may arrive
        // later.
        AppStart.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
