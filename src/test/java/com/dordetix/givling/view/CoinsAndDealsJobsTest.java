/*
 * Drives the coin purchase and deal screens of HomeActivity through Robolectric, with the AppStart
 * rule signing in a player who holds 5 coins before each test. The purchase tests share one path:
 * openFormFromTheDashboard shows the form, buy submits a quantity, and then pay or answer hands a
 * drop-in result back to the activity. buy must run before either of them, because answer consumes
 * the request that buy started. The checks read both the screen and the player object, whose coins
 * field shows what the server side recorded.
 */
package com.dordetix.givling.view;

import static com.dordetix.givling.AppStart.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.view.fragment.BuyCoinsFormFragment;
import com.dordetix.givling.view.fragment.BuyCoinsFragment;
import com.dordetix.givling.view.fragment.DealDetailFragment;
import com.dordetix.givling.view.fragment.MyGivlingDealFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Coins and deals, from the start with a signed-in player, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CoinsAndDealsJobsTest {

    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * Held so tests can check the server-side coin count directly, apart from what the screen
     * shows.
     */
    private GameServer.Player player;
    /**
     * Set by openFormFromTheDashboard or by launch. Every helper reads fragments and started
     * activities from it, so it must be set first.
     */
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        // Each test starts with 5 coins, so a 4-coin purchase ends at 9.
        player = appStart.signIn("ada@example.com", "secret", 5);
    }

    @Test
    public void paidDropInAddsTheCoinsThatTheDashboardShows() {
        openFormFromTheDashboard();

        buy("4");
        // The total for 4 coins is already on the form while the drop-in request is still pending.
        assertEquals("Total: $2.30", ((TextView) AppStart.currentFragment(home).getView().findViewById(R.id.txtTotal)).getText().toString());
        pay("nonce-1");

        assertEquals(home.getString(R.string.txt_buy_coins_buy_sucess), alertMessage());
        // The success alert's OK button leads to the dashboard, where the coin count is read after
        // the purchase.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof StartGameFragment);
        TextView txtCoins = (TextView) AppStart.currentFragment(home).getView().findViewById(R.id.txt_coins);
        // 5 coins from sign-in plus the 4 bought gives 9.
        assertEquals("9", txtCoins.getText().toString());
    }

    @Test
    public void unpaidDropInLeavesTheCoinsAsTheyWere() {
        openFormFromTheDashboard();

        buy("4");
        // peek, not get, leaves the request queued, so answer can still take it with
        // getNextStartedActivityForResult.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        // The drop-in activity is built from the app's own request and set up without any payment,
        // so its result carries no nonce.
        ShadowActivity dropIn = shadowOf(Robolectric.buildActivity(DropInActivity.class, request).setup().get());
        answer(dropIn.getResultCode(), dropIn.getResultIntent());

        // No alert shows, so the form treated the result as a cancellation.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppStart.currentFragment(home) instanceof BuyCoinsFormFragment);
        assertEquals(5, player.coins);
    }

    @Test
    public void nonceUsedTwiceIsRefused() {
        openFormFromTheDashboard();
        buy("4");
        pay("nonce-1");
        // Dismissing the alert keeps the purchase form on screen for the second buy. Pressing OK,
        // as the first test does, would lead to the dashboard.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        buy("4");
        pay("nonce-1");

        assertEquals(home.getString(R.string.err_buy_coins_cannot_use_a_payment_method_nonce_more_than_once), alertMessage());
        // The first purchase still counts: 5 plus 4 gives 9, and the refused second one adds
        // nothing.
        assertEquals(9, player.coins);
    }

    @Test
    public void purchasePastTheDailyLimitIsRefused() {
        openFormFromTheDashboard();

        buy("300");

        assertEquals(home.getString(R.string.limit_reached), alertMessage());
        // Runs three seconds of delayed main-thread work, so a drop-in launched late would show up
        // in the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Passes if nothing was started, or if what was started is some activity other than the
        // drop-in.
        assertTrue(started == null || !started.intent.getComponent().getClassName().equals(DropInActivity.class.getName()));
    }

    @Test
    public void zipOutOfTheAreaIsRefused() {
        // Set before the launch, so the form's check on opening sees this ZIP.
        player.zip = "00901";

        openFormFromTheDashboard();

        // The refusal appears without tapping Buy, so the test waits for it instead of calling
        // buy.
        AppStart.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Coins are not sold in the area of ZIP code 00901.", alertMessage());
    }

    @Test
    public void buyCoinsPageOpensTheForm() {
        home = appStart.launch();
        // Position 7 of the navigation menu opens the buy coins page.
        menu(home, 7);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof BuyCoinsFragment);

        AppStart.currentFragment(home).getView().findViewById(R.id.imgBtnBuyLCoins).performClick();

        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof BuyCoinsFormFragment);
    }

    @Test
    public void dealRowOpensItsBarcodeAndMarksItUsed() {
        home = appStart.launch();
        menu(home, 9);
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof MyGivlingDealFragment);
        ListView deals = (ListView) AppStart.currentFragment(home).getView().findViewById(R.id.list_deals);
        // The signed-in player's list holds 5 deals.
        assertEquals(5, deals.getAdapter().getCount());

        // The first row's Get Deal button opens that deal's detail.
        deals.getChildAt(0).findViewById(R.id.btn_get_deal).performClick();
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof DealDetailFragment);
        View detail = AppStart.currentFragment(home).getView();
        // A BitmapDrawable background shows that the barcode was drawn into a bitmap.
        assertTrue(detail.findViewById(R.id.img_barcode).getBackground() instanceof BitmapDrawable);

        detail.findViewById(R.id.btnMarkDeal).performClick();
        // The confirmation is the latest dialog of any kind, and its Accept button carries out the
        // marking.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnAccept).performClick();
        // The used stamp appears on the same detail view without the screen being reloaded.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_used).getVisibility());

        home.onBackPressed();
        // Back must bring the list itself into view again, not only restore the fragment.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof MyGivlingDealFragment
                && AppStart.currentFragment(home).getView().findViewById(R.id.list_deals).isShown());
    }

    private void openFormFromTheDashboard() {
        home = appStart.launch();
        // Tapping the coin count on the dashboard is the route into the purchase form.
        AppStart.currentFragment(home).getView().findViewById(R.id.txt_coins).performClick();
        // Waiting for the scroll view as well as the fragment means the form's content is on
        // screen before anything is typed.
        AppStart.waitUntil(() -> AppStart.currentFragment(home) instanceof BuyCoinsFormFragment
                && AppStart.currentFragment(home).getView().findViewById(R.id.scrollViewBuyCoins).getVisibility() == View.VISIBLE);
    }

    /** Types the quantity, taps Buy and waits out the form's effects before the drop-in. */
    private void buy(String quantity) {
        View form = AppStart.currentFragment(home).getView();
        ((EditText) form.findViewById(R.id.edtQuantity)).setText(quantity);
        form.findViewById(R.id.btnBuyThem).performClick();
        // The loading view returns to GONE when the form's server call ends.
        AppStart.waitUntil(() -> home.findViewById(R.id.lnrLoadingView).getVisibility() == View.GONE);
        // Two more seconds of main-looper time let delayed work, such as starting the drop-in or
        // showing an alert, run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The host hands the drop-in's answer back to the form that started it. */
    private void answer(int resultCode, Intent data) {
        // Taking the request removes it from the queue, so each buy pairs with one answer.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        // Delivers the result as if the drop-in had finished, which reaches the activity's
        // onActivityResult.
        shadowOf(home).receiveResult(request, resultCode, data);
        AppStart.waitUntil(() -> home.findViewById(R.id.lnrLoadingView).getVisibility() == View.GONE);
    }

    /** The paying customer's part: the test itself gives the drop-in's result a nonce. */
    private void pay(String nonce) {
        // The extra key is the one under which the drop-in library delivers its DropInResult.
        answer(Activity.RESULT_OK, new Intent().putExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT",
                new DropInResult().paymentMethodNonce(nonce)));
    }

    private static String alertMessage() {
        // Returns whatever alert was created last, so callers first make sure the alert they
        // expect has shown.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(alert).getMessage().toString();
    }
}
