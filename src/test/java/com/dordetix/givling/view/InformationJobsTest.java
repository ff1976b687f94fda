/*
 * Robolectric tests of the information screens: the menu, the clickable spans in rule texts, back
 * presses, the contact form and the error screen. Every step helper ends in waitFor, which polls
 * until a fragment of the expected class is current and has its view, so the next step can find
 * its views. The `home` field is set by each test before any helper runs, and every helper reads
 * it.
 */
package com.dordetix.givling.view;

import static com.dordetix.givling.AppStart.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetix.givling.AppStart;
import com.dordetix.givling.R;
import com.dordetix.givling.view.fragment.AboutFragment;
import com.dordetix.givling.view.fragment.ContactUsFragment;
import com.dordetix.givling.view.fragment.ErrorGameFragment;
import com.dordetix.givling.view.fragment.FAQsFragment;
import com.dordetix.givling.view.fragment.GivlingQueueRulesFragment;
import com.dordetix.givling.view.fragment.HomeFragment;
import com.dordetix.givling.view.fragment.LegalFragment;
import com.dordetix.givling.view.fragment.OfficialRulesFragment;
import com.dordetix.givling.view.fragment.PrivacyPolicyFragment;
import com.dordetix.givling.view.fragment.RulesFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Information and support: about, FAQ, legal pages, contact support, the error screen. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

    /**
     * Positions in the side menu's list, passed as both position and id to performItemClick.
     */
    private static final int MENU_LEGAL_RULES = 4;
    private static final int MENU_FAQ = 5;

    @Rule
    public final AppStart appStart = new AppStart();
    private HomeActivity home;

    @Test
    public void aboutOpensAndClosesItsSectionsAndItsSpansOpenRulesPrivacyAndContact() {
        home = appStart.launch();
        openMenu(MENU_LEGAL_RULES, LegalFragment.class);
        tapSpan(R.id.txtLegalRulesADetails, "Privacy Policy", PrivacyPolicyFragment.class);
        // The privacy policy's own back button is the way to About.
        tap(R.id.btnPrivacyPolicyBack, AboutFragment.class);

        // The game rules section starts shown: the first tap hides it and the second shows it
        // again. The glossary tap opens its own section in between.
        tap(R.id.btnGameRules, AboutFragment.class);
        assertEquals(View.GONE, view(home, R.id.lnrGamesRules).getVisibility());
        tap(R.id.btnTerminologyGlossary, AboutFragment.class);
        assertEquals(View.VISIBLE, view(home, R.id.lnrTerminologyGlossary).getVisibility());
        tap(R.id.btnGameRules, AboutFragment.class);
        assertEquals(View.VISIBLE, view(home, R.id.lnrGamesRules).getVisibility());

        tapSpan(R.id.txtGameRulesDetails1, "Rules", OfficialRulesFragment.class);
        tap(R.id.btnHIWOfficialRulesBack, AboutFragment.class);
        tapSpan(R.id.txtGameRulesDetails2, "Privacy Policy", PrivacyPolicyFragment.class);
        tap(R.id.btnPrivacyPolicyBack, AboutFragment.class);
        tapSpan(R.id.txtGameRulesDetails3, "Contact", ContactUsFragment.class);
    }

    @Test
    public void faqSpansOpenTheQueueRulesAndTheTriviaRules() {
        home = appStart.launch();
        openMenu(MENU_FAQ, FAQsFragment.class);

        // One text holds both links. The back press returns to the FAQ so the second span can be
        // tapped on the same view.
        tapSpan(R.id.txtFAQDetails_ans3, "Queue Protocol", GivlingQueueRulesFragment.class);
        back(FAQsFragment.class);
        tapSpan(R.id.txtFAQDetails_ans3, "link", RulesFragment.class);
    }

    @Test
    public void legalPagesLoadFromTheServerSettingAndBackReturnsWhereEachCameFrom() {
        home = appStart.launch();
        openMenu(MENU_LEGAL_RULES, LegalFragment.class);
        tapSpan(R.id.txtLegalRulesADetails, "Privacy Policy", PrivacyPolicyFragment.class);
        // The page address is the base URL of the server AppStart holds, followed by the page
        // name, and it is read back from the WebView.
        assertEquals(appStart.server.baseUrl() + "privacypopup.php", loadedUrl(R.id.webViewPrivacy));
        // Back returns to the screen that opened each page: Legal here, Rules further down.
        back(LegalFragment.class);

        openMenu(MENU_FAQ, FAQsFragment.class);
        tapSpan(R.id.txtFAQDetails_ans3, "link", RulesFragment.class);
        tap(R.id.btnOfficialRules, OfficialRulesFragment.class);
        assertEquals(appStart.server.baseUrl() + "rulespopup.php", loadedUrl(R.id.webViewLegal));
        back(RulesFragment.class);
    }

    @Test
    public void contactMessageReachesTheServerAndTheDashboardShows() {
        appStart.signIn("ada@example.com", "secret", 5);
        home = appStart.launch();
        openMenu(MENU_LEGAL_RULES, LegalFragment.class);
        tapSpan(R.id.txtLegalRulesHDetails, "support@company.example", ContactUsFragment.class);

        fillContactForm("Ada", "ada@example.com", "Coins", "Where are my coins?");
        // For a signed-in player, sending the form leads to the dashboard.
        tap(R.id.btnSubmit, StartGameFragment.class);

        assertEquals(home.getString(R.string.txt_msg_contact_us), ShadowToast.getTextOfLatestToast());
        // The server keeps each support message as JSON, with the form fields under the keys
        // cname, cemail, csubject and cmessage.
        JsonObject message = appStart.server.supportMessages.get(0);
        assertEquals("Ada", message.get("cname").getAsString());
        assertEquals("ada@example.com", message.get("cemail").getAsString());
        assertEquals("Coins", message.get("csubject").getAsString());
        assertEquals("Where are my coins?", message.get("cmessage").getAsString());
    }

    @Test
    public void contactMessageWithABadEmailIsRefusedOnTheForm() {
        home = appStart.launch();
        openMenu(MENU_LEGAL_RULES, LegalFragment.class);
        tapSpan(R.id.txtLegalRulesHDetails, "support@company.example", ContactUsFragment.class);

        fillContactForm("Ben", "ben@", "Hello", "A question");
        // The address "ben@" is refused on the form: the screen stays put, the email field carries
        // the error, and nothing reaches the server.
        tap(R.id.btnSubmit, ContactUsFragment.class);
        assertEquals(home.getString(R.string.err_valid_email_add), ((EditText) view(home, R.id.edtEmail)).getError().toString());
        assertTrue(appStart.server.supportMessages.isEmpty());

        // Mended, the message goes; a signed-out player returns to Home.
        ((EditText) view(home, R.id.edtEmail)).setText("ben@example.com");
        tap(R.id.btnSubmit, HomeFragment.class);
        assertEquals("ben@example.com", appStart.server.supportMessages.get(0).get("cemail").getAsString());
    }

    @Test
    public void backFromContactReturnsToTheScreenBefore() {
        home = appStart.launch();
        openMenu(MENU_LEGAL_RULES, LegalFragment.class);
        tapSpan(R.id.txtLegalRulesHDetails, "support@company.example", ContactUsFragment.class);

        back(LegalFragment.class);
    }

    @Test
    public void errorScreenOfAFailedRequestReloadsTheDashboard() throws Exception {
        appStart.signIn("ada@example.com", "secret", 5);
        // The server is stopped before launch, so the dashboard request fails and the error screen
        // is what shows.
        appStart.server.stop();
        home = appStart.launch();
        assertTrue(AppStart.currentFragment(home) instanceof ErrorGameFragment);

        appStart.start();
        // With the server started again, continue reloads the dashboard.
        tap(R.id.btnContinue, StartGameFragment.class);
    }

    // ---- the player's taps ----

    private void openMenu(int row, Class<? extends Fragment> screen) {
        home.btnMenu.performClick();
        ((ListView) home.findViewById(R.id.lstMenu)).performItemClick(null, row, row);
        waitFor(screen);
    }

    private void tap(int id, Class<? extends Fragment> screen) {
        view(home, id).performClick();
        waitFor(screen);
    }

    /** Taps the link over the given words, as LinkMovementMethod hands a tap to its span. */
    private void tapSpan(int id, String words, Class<? extends Fragment> screen) {
        // The text must be a Spanned holding ClickableSpans; otherwise the cast fails.
        TextView textView = (TextView) view(home, id);
        Spanned text = (Spanned) textView.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // A span matches only when the text it covers equals the given words exactly. When
            // none matches, the AssertionError names the missing words.
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
                span.onClick(textView);
                waitFor(screen);
                return;
            }
        }
        throw new AssertionError("no link over " + words);
    }

    private void back(Class<? extends Fragment> screen) {
        home.onBackPressed();
        waitFor(screen);
    }

    private void fillContactForm(String name, String email, String subject, String message) {
        ((EditText) view(home, R.id.edtName)).setText(name);
        ((EditText) view(home, R.id.edtEmail)).setText(email);
        ((EditText) view(home, R.id.edtSubject)).setText(subject);
        ((EditText) view(home, R.id.edtMessage)).setText(message);
    }

    private void waitFor(Class<? extends Fragment> screen) {
        // The view must exist as well as the fragment, or the next view lookup would find nothing.
        AppStart.waitUntil(() -> screen.isInstance(AppStart.currentFragment(home)) && AppStart.currentFragment(home).getView() != null);
    }

    private String loadedUrl(int id) {
        // Robolectric's WebView shadow records the last URL passed to load, so no page is fetched.
        return shadowOf((WebView) view(home, id)).getLastLoadedUrl();
    }
}
