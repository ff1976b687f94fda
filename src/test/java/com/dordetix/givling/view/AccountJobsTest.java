/*
 * Drives the account flows end to end under Robolectric. Each test starts at SplashActivity
 * through the AppStart rule, clicks real views, and checks the screens, the stored preferences and
 * the test GameServer's player records. Tests set up players, a rule update or an app version
 * first and launch after, so the app's first requests see that state. The private helpers at the
 * end open screens, fill the sign-up form and read alert messages. Every wait goes through
 * AppStart.waitUntil, which idles the main looper so server replies reach the UI.
 */
package com.dordetix.givling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.view.fragment.EditProfileFragment;
import com.dordetix.givling.view.fragment.ErrorGameFragment;
import com.dordetix.givling.view.fragment.ForgotPasswordFragment;
import com.dordetix.givling.view.fragment.HomeFragment;
import com.dordetix.givling.view.fragment.HowItWorksFragment;
import com.dordetix.givling.view.fragment.OfficialRulesFragment;
import com.dordetix.givling.view.fragment.RegistrationFormFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The account screens, each from the program's start against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * As a JUnit rule, it starts a new GameServer before each test and stops it after. Players
     * added in one test are therefore gone in the next.
     */
    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void howItWorksOpensTheOfficialRulesAndTheSignUpForm() {
        // No signIn call comes before launch, so the app starts signed out.
        HomeActivity home = appStart.launch();

        screen(home).findViewById(R.id.btnLearnHow).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof HowItWorksFragment);
        // Signed out, the call to action is Join and Play; Start Now is for a signed-in player.
        assertEquals(View.GONE, screen(home).findViewById(R.id.btnHIWStartNow).getVisibility());
        // The trip to the official rules and back checks that its Back button returns to How It
        // Works.
        screen(home).findViewById(R.id.btnHIWOfficialRules).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof OfficialRulesFragment);
        screen(home).findViewById(R.id.btnHIWOfficialRulesBack).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof HowItWorksFragment);
        screen(home).findViewById(R.id.btnHIWJoinAndPlay).performClick();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof RegistrationFormFragment);
    }

    @Test
    public void signUpChecksTheNicknameAsTypedThenSignsTheNewPlayerIn() {
        // The ada player already exists on the server, so the nickname ada counts as taken, as the
        // error below shows.
        appStart.server.addPlayer("ada@example.com", "secret", 0);
        HomeActivity home = openSignUp();
        EditText edtNickName = (EditText) screen(home).findViewById(R.id.edtNickName);

        // Pressing Enter starts the nickname check. The error appears only after the server
        // replies, hence the wait.
        typeAndEnter(edtNickName, "ada");
        AppStart.waitUntil(() -> edtNickName.getError() != null);
        assertEquals(home.getString(R.string.err_msg_duplicate_nickname), edtNickName.getError().toString());
        typeAndEnter(edtNickName, "bea");
        // The error clears once the reply for bea comes back without a conflict.
        AppStart.waitUntil(() -> edtNickName.getError() == null);
        // GIV1 is an invite code the server accepts; the refusal test below uses NOSUCH.
        fillSignUp(home, "bea@example.com", "GIV1");
        screen(home).findViewById(R.id.btnRegistrationSubmit).performClick();
        // After a successful sign-up, a dialog opens, and its txtPlayGame view leads to the
        // dashboard.
        AppStart.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPlayGame).performClick();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment);
        assertEquals("bea", ((TextView) screen(home).findViewById(R.id.txtUserName)).getText().toString());
        // The new player's e-mail is stored in preferences, which shows the sign-up also signed
        // them in.
        assertEquals("bea@example.com", SharedData.getSharedPrefString(home, Constants.PREF_USER_EMAIL, ""));
    }

    @Test
    public void signUpFormChecksShowOnTheFormAndSendNothing() {
        HomeActivity home = openSignUp();
        // Fills a valid form with no invite code. Each assertFormRefuses call breaks one rule and
        // then restores the fields, so each check runs on an otherwise valid form.
        fillSignUp(home, "bea@example.com", "");

        assertFormRefuses(home, R.id.edtFirstName, R.string.err_fill_out_field, "", R.id.edtFirstName);
        // Both e-mail fields get the same bad value, so the confirmation matches and only the
        // format check fails.
        assertFormRefuses(home, R.id.edtEmail, R.string.err_valid_email_add, "bea-at-example", R.id.edtEmail, R.id.edtConfirmEmail);
        // Only the confirmation differs here, so the mismatch error belongs on edtConfirmEmail.
        assertFormRefuses(home, R.id.edtConfirmEmail, R.string.err_reg_email_match, "bee@example.com", R.id.edtConfirmEmail);
        assertFormRefuses(home, R.id.edtReTypePassword, R.string.err_reg_pwd_match, "other", R.id.edtReTypePassword);
        // A four-digit zip is refused by the form itself, before any request.
        assertFormRefuses(home, R.id.edtZipCode, R.string.err_zip_code, "7870", R.id.edtZipCode);
    }

    @Test
    public void signUpRefusesATakenEmailAndAnUnknownInviteCode() {
        appStart.server.addPlayer("ada@example.com", "secret", 0);
        HomeActivity home = openSignUp();
        EditText edtEmail = (EditText) screen(home).findViewById(R.id.edtEmail);
        EditText edtPromoCode = (EditText) screen(home).findViewById(R.id.edtPromoCode);

        // Uses ada's e-mail, which is already registered, and leaves the invite code empty.
        fillSignUp(home, "ada@example.com", "");
        // The nickname's own check is still out when the form is sent; its OK is no sign-up.
        typeAndEnter((EditText) screen(home).findViewById(R.id.edtNickName), "bea");
        screen(home).findViewById(R.id.btnRegistrationSubmit).performClick();
        AppStart.waitUntil(() -> edtEmail.getError() != null);
        // Waits up to one more second for a late dialog. None may appear, which shows the taken
        // e-mail did not lead to a sign-up.
        long settled = System.currentTimeMillis() + 1000;
        AppStart.waitUntil(() -> ShadowDialog.getLatestDialog() != null || System.currentTimeMillis() > settled);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(home.getString(R.string.err_msg_duplicate_email), edtEmail.getError().toString());
        // Second attempt with a free e-mail but an invite code the server does not know.
        fillSignUp(home, "bea@example.com", "NOSUCH");
        screen(home).findViewById(R.id.btnRegistrationSubmit).performClick();
        AppStart.waitUntil(() -> edtPromoCode.getError() != null);

        assertEquals("Invalid Invite Code", edtPromoCode.getError().toString());
        // The form stays open and nothing is stored as signed in after either refusal.
        assertTrue(AppStart.currentFragment(home) instanceof RegistrationFormFragment);
        assertFalse(Utility.isLoggedIn(home));
    }

    @Test
    public void signInFromTheAccountButtonOpensTheDashboard() {
        // Seven coins let the dashboard's coin count be checked after sign-in.
        GameServer.Player ada = appStart.server.addPlayer("ada@example.com", "secret", 7);
        HomeActivity home = appStart.launch();

        // The account button opens the sign-in dialog while signed out. The helper fills it and
        // taps Sign In.
        Dialog dialog = signInDialog(home, "ada@example.com", "secret");

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment);
        // A successful sign-in closes the dialog.
        assertFalse(dialog.isShowing());
        // The stored token must be the one the server issued to ada.
        assertEquals(ada.token, SharedData.getSharedPrefString(home, Constants.JSON_USER_TOKEN, ""));
        assertEquals("7", ((TextView) screen(home).findViewById(R.id.txt_coins)).getText().toString());
    }

    @Test
    public void signInWithAWrongPasswordShowsTheRefusal() {
        appStart.server.addPlayer("ada@example.com", "secret", 7);
        HomeActivity home = appStart.launch();

        Dialog dialog = signInDialog(home, "ada@example.com", "guess");

        // The refusal comes back as an alert with the password-mismatch text.
        assertEquals(home.getString(R.string.err_password_not_matched), alertMessage());
        // The dialog stays open so the player can try again, and nothing is stored as signed in.
        assertTrue(dialog.isShowing());
        assertFalse(Utility.isLoggedIn(home));
    }

    @Test
    public void forgotPasswordResetsAStoredEmailAndLeavesTheScreen() {
        appStart.server.addPlayer("ada@example.com", "secret", 0);
        HomeActivity home = openForgotPassword();

        resetPassword(home, "ada@example.com");

        // After the success alert, the app returns to HomeFragment.
        assertEquals(home.getString(R.string.txt_msg_password_reset_sucess), alertMessage());
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof HomeFragment);
    }

    @Test
    public void forgotPasswordWithAnUnknownEmailShowsItsMessage() {
        HomeActivity home = openForgotPassword();

        resetPassword(home, "nobody@example.com");

        assertEquals(home.getString(R.string.txt_msg_password_reset_emailDoesNotExist), alertMessage());
        // An unknown e-mail leaves the player on the forgot-password screen.
        assertTrue(AppStart.currentFragment(home) instanceof ForgotPasswordFragment);
    }

    @Test
    public void editProfileSavesTheFieldsAndUploadsThePicture() throws Exception {
        // signIn stores the player in preferences before launch, so the app opens signed in.
        GameServer.Player ada = appStart.signIn("ada@example.com", "secret", 0);
        // Setting phone and zip on the server record lets the form's loaded values be checked
        // against them.
        ada.phone = "5125550100";
        ada.zip = "78701";
        HomeActivity home = appStart.launch();
        // Row 2 of the account list opens the profile editor, as the wait below confirms.
        openAccountRow(home, 2);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof EditProfileFragment);
        View form = screen(home);
        assertEquals("ada@example.com", ((EditText) form.findViewById(R.id.edtEmail)).getText().toString());
        assertEquals("5125550100", ((EditText) form.findViewById(R.id.edtCellPhone)).getText().toString());

        ((EditText) form.findViewById(R.id.edtCellPhone)).setText("5125550199");
        ((EditText) form.findViewById(R.id.edtZipCode)).setText("73301");
        ((CheckBox) form.findViewById(R.id.chkNewsletter)).setChecked(true);
        // Saving sends the edited fields to the server. The asserts then read the server's record
        // for ada directly.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(home.getString(R.string.txt_msg_profile_saved), alertMessage());
        assertEquals("5125550199", ada.phone);
        assertEquals("73301", ada.zip);
        // The ticked newsletter box is stored on the server as 1.
        assertEquals(1, ada.newsletter);

        // The picker's answer comes back as the host hands it over: a file Uri of a small PNG.
        File png = new File(home.getCacheDir(), "picked.png");
        // A 40 by 40 red bitmap is written as a PNG into the cache directory for the picker's
        // answer.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.imgProfilePic).performClick();
        // Tapping the picture starts a GET_CONTENT request for a result. The test captures it
        // instead of opening a real picker.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands the PNG's file Uri back as the picker's result with RESULT_OK.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // The avatar preference is set only after the upload's reply arrives, so the test waits
        // for it.
        AppStart.waitUntil(() -> !SharedData.getSharedPrefString(home, Constants.PREF_USER_AVATAR_URL, "").isEmpty());
        assertEquals(ada.avatarUrl, SharedData.getSharedPrefString(home, Constants.PREF_USER_AVATAR_URL, ""));
        // The avatar URL points at the test server, which serves the uploaded picture.
        assertTrue(ada.avatarUrl.startsWith(appStart.server.baseUrl()));
        // The stored upload begins with FF D8, not the PNG signature, so the app sends re-encoded
        // bytes rather than the picked file.
        assertEquals((byte) 0xFF, ada.picture[0]);
        assertEquals((byte) 0xD8, ada.picture[1]);
    }

    @Test
    public void logoutForgetsThePlayerAndTheDeviceAndShowsHome() {
        GameServer.Player ada = appStart.signIn("ada@example.com", "secret", 0);
        // A registration id on the server record lets the test see logout remove the device.
        ada.regId = "push-token";
        HomeActivity home = appStart.launch();

        // Row 3 of the account list is logout.
        openAccountRow(home, 3);

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof HomeFragment && !Utility.isLoggedIn(home));
        // Logout writes Constants.ERROR_INDICATOR as the user id.
        assertEquals(Constants.ERROR_INDICATOR, SharedData.getSharedPrefInteger(home, Constants.PREF_USER_ID, 0));
        // The default "none" tells an empty stored token apart from a missing key. Logout leaves
        // the key present with an empty value.
        assertEquals("", SharedData.getSharedPrefString(home, Constants.JSON_USER_TOKEN, "none"));
        // The server drops the player's registration id on logout.
        assertNull(ada.regId);
    }

    @Test
    public void endedTokenIsRefusedAndThePlayerSignsInAgain() {
        GameServer.Player ada = appStart.signIn("ada@example.com", "secret", 0);
        String endedToken = ada.token;
        // Logging out ends ada's token on the server before the old profile is written back.
        openAccountRow(appStart.launch(), 3);
        AppStart.waitUntil(() -> !Utility.isLoggedIn(RuntimeEnvironment.getApplication()));
        // A copy of the profile that still holds the ended token.
        SharedData.setSharedPrefInteger(RuntimeEnvironment.getApplication(), Constants.PREF_USER_ID, ada.id);
        SharedData.setSharedPrefString(RuntimeEnvironment.getApplication(), Constants.JSON_USER_TOKEN, endedToken);
        SharedData.setSharedPrefBoolean(RuntimeEnvironment.getApplication(), Constants.PREF_IS_LOGIN, true);

        // The relaunch sends the ended token, which the server refuses, so the error screen shows
        // the login-failure text.
        HomeActivity home = appStart.launch();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ErrorGameFragment);
        assertEquals(home.getString(R.string.txt_msg_login_failure), ((TextView) screen(home).findViewById(R.id.txtError)).getText().toString());
        // Continue leads home, signed out, with the sign-in dialog already open.
        screen(home).findViewById(R.id.btnContinue).performClick();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof HomeFragment);
        assertFalse(Utility.isLoggedIn(home));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnSignIn) != null);
    }

    @Test
    public void rulesUpdateIsAskedUntilAccepted() {
        // Rule update 3 is pending on the server, so the first launch after signIn shows its text
        // in a dialog.
        appStart.server.setRuleUpdate(3, "The queue now funds two loans at once.");
        GameServer.Player ada = appStart.signIn("ada@example.com", "secret", 0);
        appStart.launch();

        AppStart.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The queue now funds two loans at once.", ((TextView) dialog.findViewById(R.id.txtDetail)).getText().toString());
        dialog.findViewById(R.id.btnAccept).performClick();
        // Accepting records update 3 on ada's server record.
        AppStart.waitUntil(() -> ada.acceptedRuleUpdateId == 3);

        HomeActivity again = appStart.launch();
        AppStart.waitUntil(() -> AppStart.currentFragment(again) instanceof StartGameFragment);
        // Waits 1.5 seconds of real time after the dashboard shows, giving a second rules dialog
        // time to appear.
        long end = System.currentTimeMillis() + 1500;
        AppStart.waitUntil(() -> System.currentTimeMillis() > end);
        // The latest dialog is still the one accepted earlier, so no new rules dialog opened on
        // the second launch.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerAppVersionOpensTheUpdateScreenWhoseContinueOpensTheStore() {
        appStart.server.setLatestAppVersion("1.9.0.0");
        appStart.signIn("ada@example.com", "secret", 0);
        HomeActivity home = appStart.launch();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ErrorGameFragment);
        screen(home).findViewById(R.id.btnContinue).performClick();

        // Continue starts a VIEW intent for the store page of this package.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    // ---- steps of the jobs ----

    private static View screen(HomeActivity home) {
        // The view of the fragment in the content frame. It throws if no fragment is shown yet, so
        // callers wait for one first.
        return AppStart.currentFragment(home).getView();
    }

    /**
     * Launches the app and taps Join and Play, then waits for the registration form.
     */
    private HomeActivity openSignUp() {
        HomeActivity home = appStart.launch();
        screen(home).findViewById(R.id.btnJoinPlay).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof RegistrationFormFragment);
        return home;
    }

    /**
     * Fills every field with valid values, uses the one e-mail for both e-mail fields, and ticks
     * the conditions box. The nickname is bea.
     */
    private static void fillSignUp(HomeActivity home, String email, String inviteCode) {
        View form = screen(home);
        ((EditText) form.findViewById(R.id.edtFirstName)).setText("Bea");
        ((EditText) form.findViewById(R.id.edtLastName)).setText("Stone");
        ((EditText) form.findViewById(R.id.edtNickName)).setText("bea");
        ((EditText) form.findViewById(R.id.edtCellPhone)).setText("5125550111");
        ((EditText) form.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) form.findViewById(R.id.edtConfirmEmail)).setText(email);
        ((EditText) form.findViewById(R.id.edtPassword)).setText("secret");
        ((EditText) form.findViewById(R.id.edtReTypePassword)).setText("secret");
        ((EditText) form.findViewById(R.id.edtZipCode)).setText("78701");
        ((EditText) form.findViewById(R.id.edtPromoCode)).setText(inviteCode);
        ((CheckBox) form.findViewById(R.id.chkCondition)).setChecked(true);
    }

    /**
     * Sends only a key-down Enter. In these tests, that event is what starts the nickname check.
     */
    private static void typeAndEnter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** With the fields set to a wrong value, submitting marks the error field and starts no request. */
    private static void assertFormRefuses(HomeActivity home, int errorFieldId, int messageId, String wrong, int... fieldIds) {
        // Saves the first field's value to restore all the fields afterwards. Callers pass only
        // fields that share one valid value, such as the e-mail and its confirmation.
        String right = ((EditText) screen(home).findViewById(fieldIds[0])).getText().toString();
        for (int fieldId : fieldIds) {
            ((EditText) screen(home).findViewById(fieldId)).setText(wrong);
        }
        screen(home).findViewById(R.id.btnRegistrationSubmit).performClick();
        // With a condition that is already true, waitUntil idles the main looper once, so work
        // posted by the click runs before the error is read.
        AppStart.waitUntil(() -> true);
        CharSequence error = ((EditText) screen(home).findViewById(errorFieldId)).getError();
        // String.valueOf turns a missing error into "null", so the assert fails with a readable
        // difference.
        assertEquals(home.getString(messageId), String.valueOf(error));
        // The loading view stays gone, which shows that no request was started.
        assertEquals(View.GONE, home.findViewById(R.id.lnrLoadingView).getVisibility());
        for (int fieldId : fieldIds) {
            ((EditText) screen(home).findViewById(fieldId)).setText(right);
        }
    }

    /**
     * Assumes a signed-out app, so the account button opens the sign-in dialog. The dialog is
     * returned for visibility checks.
     */
    private static Dialog signInDialog(HomeActivity home, String email, String password) {
        home.btnUser.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSignInEmail)).setText(email);
        ((EditText) dialog.findViewById(R.id.edtSignInPassword)).setText(password);
        dialog.findViewById(R.id.btnSignIn).performClick();
        return dialog;
    }

    private HomeActivity openForgotPassword() {
        HomeActivity home = appStart.launch();
        // From the sign-in dialog, the forgot-password link opens its screen.
        home.btnUser.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtForgotPassword).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof ForgotPasswordFragment);
        return home;
    }

    private static void resetPassword(HomeActivity home, String email) {
        ((EditText) screen(home).findViewById(R.id.edtEmailAddress)).setText(email);
        screen(home).findViewById(R.id.btnResetPassword).performClick();
    }

    /**
     * Opens the account list and taps the given row. The tests use row 2 for the profile editor
     * and row 3 for logout.
     */
    private static void openAccountRow(HomeActivity home, int row) {
        home.btnUser.performClick();
        ((ListView) home.findViewById(R.id.lstAccount)).performItemClick(null, row, row);
    }

    /** The message of the alert that the reply shows. */
    private static String alertMessage() {
        // Waits for an alert to exist, then reads its message.
        AppStart.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
