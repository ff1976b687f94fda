/*
 * Runs screen navigation inside an activity's R.id.content_frame container through one
 * FragmentManager taken from the CoreActivity at construction. Each load method first removes any
 * back-stack entry carrying its tag, along with everything above it, and some also drop related
 * screens. It then replaces the container with a new fragment, using one string as both the
 * fragment tag and the back-stack name, and records that string in currentFragmentName. The first
 * clearing step runs synchronously, while the inclusive pops and the commit are queued and run in
 * call order before the new fragment appears. maintainBackStack wipes a fixed list of named
 * entries for the error screen, and openAppInGooglePlay is a separate store-link helper.
 */
package com.dordetix.givling.common.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dordetix.givling.R;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.view.fragment.AboutFragment;
import com.dordetix.givling.view.fragment.AddFriendFragment;
import com.dordetix.givling.view.fragment.AnalyticProgressFragment;
import com.dordetix.givling.view.fragment.BuyCoinsFormFragment;
import com.dordetix.givling.view.fragment.BuyCoinsFragment;
import com.dordetix.givling.view.fragment.ChallengeFriendFragment;
import com.dordetix.givling.view.fragment.ChallengeGameOverFragment;
import com.dordetix.givling.view.fragment.ChallengeHistoryFragment;
import com.dordetix.givling.view.fragment.ChallengePendingGameOverFragment;
import com.dordetix.givling.view.fragment.ChallengePlayGameFragment;
import com.dordetix.givling.view.fragment.ChallengesFragment;
import com.dordetix.givling.view.fragment.ContactUsFragment;
import com.dordetix.givling.view.fragment.CurrentLoanFragment;
import com.dordetix.givling.view.fragment.DealDetailFragment;
import com.dordetix.givling.view.fragment.EditProfileFragment;
import com.dordetix.givling.view.fragment.ErrorGameFragment;
import com.dordetix.givling.view.fragment.FAQsFragment;
import com.dordetix.givling.view.fragment.ForgotPasswordFragment;
import com.dordetix.givling.view.fragment.FreePlayFragment;
import com.dordetix.givling.view.fragment.GameLeaderboardFragment;
import com.dordetix.givling.view.fragment.GameOverFragment;
import com.dordetix.givling.view.fragment.GivlingQueueFragment;
import com.dordetix.givling.view.fragment.GivlingQueueRulesFragment;
import com.dordetix.givling.view.fragment.HomeFragment;
import com.dordetix.givling.view.fragment.HowItWorksFragment;
import com.dordetix.givling.view.fragment.InHouseAdvertisingFragment;
import com.dordetix.givling.view.fragment.InviteeFragment;
import com.dordetix.givling.view.fragment.LegalFragment;
import com.dordetix.givling.view.fragment.MessageCardFragment;
import com.dordetix.givling.view.fragment.MyGivlingDealFragment;
import com.dordetix.givling.view.fragment.NotificationFragment;
import com.dordetix.givling.view.fragment.OfficialRulesFragment;
import com.dordetix.givling.view.fragment.PastResultFragment;
import com.dordetix.givling.view.fragment.PastResultMillionaireFragment;
import com.dordetix.givling.view.fragment.PlayGameFragment;
import com.dordetix.givling.view.fragment.PrivacyPolicyFragment;
import com.dordetix.givling.view.fragment.QFactorHistoryFragment;
import com.dordetix.givling.view.fragment.QueueLeaderboardFragment;
import com.dordetix.givling.view.fragment.RegistrationFormFragment;
import com.dordetix.givling.view.fragment.RulesFragment;
import com.dordetix.givling.view.fragment.SpinnerFragment;
import com.dordetix.givling.view.fragment.StartGameFragment;
import com.dordetix.givling.view.fragment.TopThreeFundersFragment;
import com.dordetix.givling.view.fragment.WebViewFragment;
import com.dordetix.givling.vo.GameOverVO;
import com.dordetix.givling.vo.GetIndividualPastResultsVO;
import com.dordetix.givling.vo.GetLeaderBoardVO;
import com.dordetix.givling.vo.GetNewGameVO;
import com.dordetix.givling.vo.InHouseAdvertising.Advertisement;
import com.dordetix.givling.vo.JsonResChallengeGameOverVO;
import com.dordetix.givling.vo.JsonStartChallenge;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;
import com.dordetix.givling.vo.ScoreVO;

import java.util.ArrayList;

/**
 * Each instance wraps one activity's FragmentManager. Every method that touches the manager must
 * run on the main thread. popBackStackImmediate and commit throw IllegalStateException once the
 * activity has saved its state; in the loaders such exceptions land in the catch block, so the
 * call quietly has no visible effect.
 */
public class FragmentHelper {

    /**
     * Set once from the CoreActivity. All loaders push to and pop from this manager's back stack,
     * and getCurrentFragment reads from it.
     */
    private FragmentManager fragmentManager;
    /**
     * Starts as the activity's currentFragment value, and every loader overwrites it with the tag
     * it pushed. This is the helper's own String reference, so reassigning it leaves the
     * activity's field untouched. maintainBackStack and openAppInGooglePlay never change it.
     */
    private String currentFragmentName;
    private Fragment currentFragment;
    private static final String TAG = "FragmentHelper";
    /**
     * Takes the concrete CoreActivity because it reads that class's currentFragment field as well
     * as its support FragmentManager.
     */
    public FragmentHelper(CoreActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
        // If the activity's field is null here, getCurrentFragmentName returns null until the
        // first loader runs.
        currentFragmentName = activity.currentFragment;
    }

    /**
     * Asks the manager for whatever fragment sits in R.id.content_frame rather than tracking it in
     * a field. The loaders use commit() rather than commitNow(), so right after a loader call this
     * still returns the previous fragment until the queued transaction runs. It returns null when
     * the container is empty.
     */
    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(R.id.content_frame);
    }

    /**
     * Returns the tag of the last screen a loader requested, which can differ from
     * getCurrentFragment. The name is set before the asynchronous commit runs, and nothing in this
     * class updates it when entries are popped by back navigation or by maintainBackStack.
     */
    public String getCurrentFragmentName() {
        return currentFragmentName;
    }

    /**
     * selectionId goes straight to HomeFragment.newInstance. Between this loader and
     * loadStartFragment, Home and StartGame exclude each other: this one drops any StartGame entry
     * and the other drops any Home entry, so at most one of the two stays on the stack.
     */
    public void loadHomeFragment(Activity activity, int selectionId) {
        // All steps share one try, so an exception at any step stops the rest and is discarded. A
        // failure after the immediate pop therefore leaves the stack partly cleared with no new
        // screen pushed.
        try {
            // popBackStackImmediate with flags 0 synchronously pops every entry above the topmost
            // entry named Home and keeps Home itself. It returns true only if something was
            // popped, and returns false both when Home is already on top and when no such entry
            // exists. The tag lookup tells those two false cases apart, so the flag is true only
            // when neither a Home entry nor a Home fragment is found.
            boolean isHomeFragmentEmpty = !fragmentManager.popBackStackImmediate("Home", 0) && fragmentManager.findFragmentByTag("Home") == null;
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so this pop also removes the Home entry itself.
            // It is queued rather than immediate, and it still runs before the transaction
            // committed below because the manager executes pending actions in the order they were
            // enqueued.
            if (!isHomeFragmentEmpty) fragmentManager.popBackStack("Home", 1);
            // Example with stack StartGame, Home (Home on top): the immediate pop returns false,
            // the tag lookup finds Home, and Home is popped inclusively. This line then removes
            // StartGame, and the commit leaves a single Home entry. If StartGame is absent, this
            // pop matches nothing and does nothing.
            fragmentManager.popBackStack("StartGame", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is built after the pops are queued, so an exception from the factory
            // leaves those pops pending with no replacement fragment committed.
            HomeFragment fragment = HomeFragment.newInstance(activity,selectionId);
            // The back-stack name and the fragment tag are the same string. The next call to this
            // loader relies on that: it uses the name for popBackStackImmediate and the tag for
            // findFragmentByTag.
            transaction.addToBackStack("Home");
            // Assigned before commit(), so it already reads Home while the transaction is still
            // pending, and it stays Home even if commit() throws.
            currentFragmentName = "Home";
            // replace removes whatever occupies R.id.content_frame and adds the new fragment under
            // the tag. Because the transaction is on the back stack, popping it later restores the
            // replaced fragment.
            transaction.replace(R.id.content_frame, fragment, "Home").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Same clear-then-push sequence under the QHistory tag, with no related screens removed.
     * Example with stack Home, QHistory, About: the immediate pop drops About and returns true,
     * the queued inclusive pop drops QHistory, and the commit leaves Home, QHistory with a fresh
     * fragment.
     */
    public void loadQEntryHistory(Activity activity) {
        try {
            // A QHistory fragment that is found by tag but has no back-stack entry by that name
            // still makes this false. The inclusive pop below then finds no matching entry and
            // does nothing, and replace swaps that fragment out.
            boolean isQEntryHistoryFragmentEmpty = !fragmentManager.popBackStackImmediate("QHistory", 0) && fragmentManager.findFragmentByTag("QHistory") == null;
            if (!isQEntryHistoryFragmentEmpty) fragmentManager.popBackStack("QHistory", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            QFactorHistoryFragment fragment = QFactorHistoryFragment.newInstance(activity);
            transaction.addToBackStack("QHistory");
            currentFragmentName = "QHistory";
            transaction.replace(R.id.content_frame, fragment, "QHistory").commit();
        } catch (Exception e) {

        }
    }


    /**
     * Mirrors loadHomeFragment. It clears any StartGame entry and also removes any Home entry, so
     * the new StartGame fragment takes Home's place instead of sitting on top of it.
     */
    public void loadStartFragment(Activity activity) {
        try {
            boolean isStartGameFragmentEmpty = !fragmentManager.popBackStackImmediate("StartGame", 0) && fragmentManager.findFragmentByTag("StartGame") == null;
            if (!isStartGameFragmentEmpty) fragmentManager.popBackStack("StartGame", 1);
            // Example with stack Home, About: no StartGame exists, so only this pop acts, removing
            // Home and About together. The commit then leaves just StartGame on the stack.
            fragmentManager.popBackStack("Home", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            StartGameFragment fragment = StartGameFragment.newInstance(activity);
            transaction.addToBackStack("StartGame");
            currentFragmentName = "StartGame";
            transaction.replace(R.id.content_frame, fragment, "StartGame").commit();
        } catch (Exception e) {

        }
    }



    /**
     * The tag contains spaces. Names and tags match only as exact strings, so this literal must
     * stay identical in the four uses below and in maintainBackStack's list.
     */
    public void loadHowItWorksFragment(Activity activity) {
        try {
            boolean isHowItWorksFragmentEmpty = !fragmentManager.popBackStackImmediate("How It Works", 0) && fragmentManager.findFragmentByTag("How It Works") == null;
            if (!isHowItWorksFragmentEmpty) fragmentManager.popBackStack("How It Works", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            HowItWorksFragment fragment = HowItWorksFragment.newInstance(activity);
            transaction.addToBackStack("How It Works");
            currentFragmentName = "How It Works";
            transaction.replace(R.id.content_frame, fragment, "How It Works").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Builds GivlingQueueFragment from the activity alone. Reopening it while the Queue Protocol
     * entry sits above it removes both, because the immediate pop drops everything above the
     * GivlingQueue entry before the inclusive pop removes GivlingQueue itself.
     */
    public void loadQueueFragment(Activity activity) {
        try {
            boolean isQueueFragmentEmpty = !fragmentManager.popBackStackImmediate("GivlingQueue", 0) && fragmentManager.findFragmentByTag("GivlingQueue") == null;
            if (!isQueueFragmentEmpty) fragmentManager.popBackStack("GivlingQueue", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            GivlingQueueFragment fragment = GivlingQueueFragment.newInstance(activity);
            transaction.addToBackStack("GivlingQueue");
            currentFragmentName = "GivlingQueue";
            transaction.replace(R.id.content_frame, fragment, "GivlingQueue").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Uses the tag Queue Protocol, which is not derived from the fragment's class name.
     * maintainBackStack lists the same string, so an error screen also removes this entry.
     */
    public void loadQueueRulesFragment(Activity activity) {
        try {
            boolean isQueueRulesFragmentEmpty = !fragmentManager.popBackStackImmediate("Queue Protocol", 0) && fragmentManager.findFragmentByTag("Queue Protocol") == null;
            if (!isQueueRulesFragmentEmpty) fragmentManager.popBackStack("Queue Protocol", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            GivlingQueueRulesFragment fragment = GivlingQueueRulesFragment.newInstance(activity);
            transaction.addToBackStack("Queue Protocol");
            currentFragmentName = "Queue Protocol";
            transaction.replace(R.id.content_frame, fragment, "Queue Protocol").commit();
        } catch (Exception e) {

        }
    }


    /**
     * Tag Top Funders. Example with stack Home, Top Funders: the immediate pop finds it on top and
     * returns false, the tag lookup succeeds, and the inclusive pop plus commit leave Home, Top
     * Funders with a new fragment.
     */
    public void loadTopThreeFunderFragment(Activity activity) {
        try {
            boolean isTopThreeFunderFragmentEmpty = !fragmentManager.popBackStackImmediate("Top Funders", 0) && fragmentManager.findFragmentByTag("Top Funders") == null;
            if (!isTopThreeFunderFragmentEmpty)
                fragmentManager.popBackStack("Top Funders", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            TopThreeFundersFragment fragment = TopThreeFundersFragment.newInstance(activity);
            transaction.addToBackStack("Top Funders");
            currentFragmentName = "Top Funders";
            transaction.replace(R.id.content_frame, fragment, "Top Funders").commit();
        } catch (Exception e) {

        }
    }


    /**
     * Plain loader under the tag About. About is also the first name maintainBackStack pops, so an
     * error screen removes it and anything stacked above it.
     */
    public void loadAboutFragment(Activity activity) {
        try {
            boolean isAboutFragmentEmpty = !fragmentManager.popBackStackImmediate("About", 0) && fragmentManager.findFragmentByTag("About") == null;
            if (!isAboutFragmentEmpty) fragmentManager.popBackStack("About", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AboutFragment fragment = AboutFragment.newInstance(activity);
            transaction.addToBackStack("About");
            currentFragmentName = "About";
            transaction.replace(R.id.content_frame, fragment, "About").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Uses the tag Contact, not the fragment's class name. Calling it again while Contact is shown
     * replaces the fragment without growing the stack.
     */
    public void loadContactFragment(Activity activity) {
        try {
            boolean isContactUsFragmentEmpty = !fragmentManager.popBackStackImmediate("Contact", 0) && fragmentManager.findFragmentByTag("Contact") == null;
            if (!isContactUsFragmentEmpty) fragmentManager.popBackStack("Contact", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ContactUsFragment fragment = ContactUsFragment.newInstance(activity);
            transaction.addToBackStack("Contact");
            currentFragmentName = "Contact";
            transaction.replace(R.id.content_frame, fragment, "Contact").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Does not touch the FragmentManager or currentFragmentName. It first sends an ACTION_VIEW
     * intent with the market: scheme, which a store app handles. If no activity resolves it,
     * startActivity throws ActivityNotFoundException and the https store page is opened instead.
     */
    public void openAppInGooglePlay(Context context) {
        // Both links are built from this app's own package name, so they point at whatever
        // application id the running build has.
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // This second call is outside any try, so if nothing can handle an https link either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Tag Trivia Game Rules. Example with stack Home, Trivia Game Rules, FAQ: the immediate pop
     * removes FAQ, the inclusive pop removes the rules entry, and the commit gives Home, Trivia
     * Game Rules.
     */
    public void loadRulesFragment(Activity activity) {
        try {
            boolean isRulesFragmentEmpty = !fragmentManager.popBackStackImmediate("Trivia Game Rules", 0) && fragmentManager.findFragmentByTag("Trivia Game Rules") == null;
            if (!isRulesFragmentEmpty)
                fragmentManager.popBackStack("Trivia Game Rules", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            RulesFragment fragment = RulesFragment.newInstance(activity);
            transaction.addToBackStack("Trivia Game Rules");
            currentFragmentName = "Trivia Game Rules";
            transaction.replace(R.id.content_frame, fragment, "Trivia Game Rules").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Shows LegalFragment under the tag Legal Rules. The check and pops work exactly as in the
     * other single-tag loaders, whatever the local variable is called.
     */
    public void loadLegalFragment(Activity activity) {
        try {
            boolean isRrivacyPolicyFragmentEmpty = !fragmentManager.popBackStackImmediate("Legal Rules", 0) && fragmentManager.findFragmentByTag("Legal Rules") == null;
            if (!isRrivacyPolicyFragmentEmpty)
                fragmentManager.popBackStack("Legal Rules", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            LegalFragment fragment = LegalFragment.newInstance(activity);
            transaction.addToBackStack("Legal Rules");
            currentFragmentName = "Legal Rules";
            transaction.replace(R.id.content_frame, fragment, "Legal Rules").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag Privacy Policy. It is kept separate from Legal Rules, so both screens can sit on the
     * stack together, and opening one does not remove the other.
     */
    public void loadPrivacyPolicyFragment(Activity activity) {
        try {
            boolean isRrivacyPolicyFragmentEmpty = !fragmentManager.popBackStackImmediate("Privacy Policy", 0) && fragmentManager.findFragmentByTag("Privacy Policy") == null;
            if (!isRrivacyPolicyFragmentEmpty)
                fragmentManager.popBackStack("Privacy Policy", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PrivacyPolicyFragment fragment = PrivacyPolicyFragment.newInstance(activity);
            transaction.addToBackStack("Privacy Policy");
            currentFragmentName = "Privacy Policy";
            transaction.replace(R.id.content_frame, fragment, "Privacy Policy").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag FAQ. No related entries are dropped, so whatever lay below an older FAQ entry stays on
     * the stack under the new one.
     */
    public void loadFAQFragment(Activity activity) {
        try {
            boolean isFAQFragmentEmpty = !fragmentManager.popBackStackImmediate("FAQ", 0) && fragmentManager.findFragmentByTag("FAQ") == null;
            if (!isFAQFragmentEmpty)
                fragmentManager.popBackStack("FAQ", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FAQsFragment fragment = FAQsFragment.newInstance(activity);
            transaction.addToBackStack("FAQ");
            currentFragmentName = "FAQ";
            transaction.replace(R.id.content_frame, fragment, "FAQ").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Shows InviteeFragment under the tag IAFREPORT. That tag is not in maintainBackStack's list,
     * so an error screen leaves this entry in place unless a listed entry lies below it.
     */
    public void loadIAFReport(Activity activity) {
        try {
            boolean isIAFReportFragmentEmpty = !fragmentManager.popBackStackImmediate("IAFREPORT", 0) && fragmentManager.findFragmentByTag("IAFREPORT") == null;
            if (!isIAFReportFragmentEmpty)
                fragmentManager.popBackStack("IAFREPORT", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            InviteeFragment fragment = InviteeFragment.newInstance(activity);
            transaction.addToBackStack("IAFREPORT");
            currentFragmentName = "IAFREPORT";
            transaction.replace(R.id.content_frame, fragment, "IAFREPORT").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag EditProfile. Only the activity is passed to the factory, so the fragment must get any
     * profile data on its own.
     */
    public void loadEditFragment(Activity activity) {
        try {
            boolean isEditProfileFragmentEmpty = !fragmentManager.popBackStackImmediate("EditProfile", 0) && fragmentManager.findFragmentByTag("EditProfile") == null;
            if (!isEditProfileFragmentEmpty)
                fragmentManager.popBackStack("EditProfile", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            EditProfileFragment fragment = EditProfileFragment.newInstance(activity);
            transaction.addToBackStack("EditProfile");
            currentFragmentName = "EditProfile";
            transaction.replace(R.id.content_frame, fragment, "EditProfile").commit();
        } catch (Exception e) {

        }
    }

    /**
     * newGame is handed to PlayGameFragment.newInstance. An existing PlayGame entry is removed
     * with everything above it, so starting a new game while an old one is on the stack discards
     * the old one. loadGameOverFragment later removes this entry as well.
     */
    public void loadPlayGameFragment(Activity activity, GetNewGameVO newGame) {
        try {
            boolean isPlayGameFragmentEmpty = !fragmentManager.popBackStackImmediate("PlayGame", 0) && fragmentManager.findFragmentByTag("PlayGame") == null;
            if (!isPlayGameFragmentEmpty)
                fragmentManager.popBackStack("PlayGame", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PlayGameFragment fragment = PlayGameFragment.newInstance(activity, newGame);
            transaction.addToBackStack("PlayGame");
            currentFragmentName = "PlayGame";
            transaction.replace(R.id.content_frame, fragment, "PlayGame").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Besides the usual clear, drops the AddFriend and ChallengeFriend entries, so once the
     * challenge game starts, the friend-picking screens can no longer be reached through the back
     * stack.
     */
    public void loadChallengePlayGameFragment(Activity activity, JsonStartChallenge jsonStartChallenge) {
        try {
            boolean isChallengePlayGameFragmentEmpty = !fragmentManager.popBackStackImmediate("ChallengePlayGame", 0) && fragmentManager.findFragmentByTag("ChallengePlayGame") == null;
            if (!isChallengePlayGameFragmentEmpty)
                fragmentManager.popBackStack("ChallengePlayGame", 1);
            // These pops are inclusive and also remove any entries above them. Example with stack
            // Challenges, ChallengeFriend, AddFriend: the AddFriend pop and then the
            // ChallengeFriend pop leave Challenges, and ChallengePlayGame is pushed on top of it.
            fragmentManager.popBackStack("AddFriend", 1);
            fragmentManager.popBackStack("ChallengeFriend", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChallengePlayGameFragment fragment = ChallengePlayGameFragment.newInstance(activity, jsonStartChallenge);
            transaction.addToBackStack("ChallengePlayGame");
            currentFragmentName = "ChallengePlayGame";
            transaction.replace(R.id.content_frame, fragment, "ChallengePlayGame").commit();
        } catch (Exception e) {

        }
    }

    /**
     * coin is passed to BuyCoinsFragment.newInstance. The same string is accepted by
     * loadBuyCoinsFormFragment, which removes this entry when it opens.
     */
    public void loadBuyCoinsFragment(Activity activity, String coin) {
        try {
            boolean isBuyCoinsFragmentEmpty = !fragmentManager.popBackStackImmediate("BuyCoins", 0) && fragmentManager.findFragmentByTag("BuyCoins") == null;
            if (!isBuyCoinsFragmentEmpty)
                fragmentManager.popBackStack("BuyCoins", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BuyCoinsFragment fragment = BuyCoinsFragment.newInstance(activity, coin);
            transaction.addToBackStack("BuyCoins");
            currentFragmentName = "BuyCoins";
            transaction.replace(R.id.content_frame, fragment, "BuyCoins").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Also removes the BuyCoins entry, so the form takes the picker's place instead of stacking on
     * it.
     */
    public void loadBuyCoinsFormFragment(Activity activity, String coin) {
        try {
            boolean isBuyCoinsFormFragmentEmpty = !fragmentManager.popBackStackImmediate("BuyCoinsForm", 0) && fragmentManager.findFragmentByTag("BuyCoinsForm") == null;
            if (!isBuyCoinsFormFragmentEmpty)
                fragmentManager.popBackStack("BuyCoinsForm", 1);
            // Example with stack Home, BuyCoins: the form's own check finds nothing, this pop
            // leaves Home, and the commit gives Home, BuyCoinsForm.
            fragmentManager.popBackStack("BuyCoins", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            BuyCoinsFormFragment fragment = BuyCoinsFormFragment.newInstance(activity, coin);
            transaction.addToBackStack("BuyCoinsForm");
            currentFragmentName = "BuyCoinsForm";
            transaction.replace(R.id.content_frame, fragment, "BuyCoinsForm").commit();
        } catch (Exception e) {

        }
    }

    /**
     * challengeType goes straight to AddFriendFragment.newInstance. The AddFriend entry is removed
     * again by loadChallengePlayGameFragment, loadChallengeGameOverFragment and
     * loadChallengePendingGameOverFragment.
     */
    public void loadAddFriendFragment(Activity activity, int challengeType) {
        try {
            boolean isAddFriendFragmentEmpty = !fragmentManager.popBackStackImmediate("AddFriend", 0) && fragmentManager.findFragmentByTag("AddFriend") == null;
            if (!isAddFriendFragmentEmpty)
                fragmentManager.popBackStack("AddFriend", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AddFriendFragment fragment = AddFriendFragment.newInstance(activity, challengeType);
            transaction.addToBackStack("AddFriend");
            currentFragmentName = "AddFriend";
            transaction.replace(R.id.content_frame, fragment, "AddFriend").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag ChallengeFriend. The three challenge-result and challenge-play loaders pop this name, so
     * it only stays on the stack until a challenge game starts.
     */
    public void loadChallengeFriendFragment(Activity activity) {
        try {
            boolean isChallengeFriendFragmentEmpty = !fragmentManager.popBackStackImmediate("ChallengeFriend", 0) && fragmentManager.findFragmentByTag("ChallengeFriend") == null;
            if (!isChallengeFriendFragmentEmpty)
                fragmentManager.popBackStack("ChallengeFriend", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChallengeFriendFragment fragment = ChallengeFriendFragment.newInstance(activity);
            transaction.addToBackStack("ChallengeFriend");
            currentFragmentName = "ChallengeFriend";
            transaction.replace(R.id.content_frame, fragment, "ChallengeFriend").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag ChallengeHistory. Because loadChallengePendingGameOverFragment pops Challenges
     * inclusively, a history entry above Challenges is removed at that point too.
     */
    public void loadChallengeHistoryFragment(Activity activity) {
        try {
            boolean isChallengeHistoryFragmentEmpty = !fragmentManager.popBackStackImmediate("ChallengeHistory", 0) && fragmentManager.findFragmentByTag("ChallengeHistory") == null;
            if (!isChallengeHistoryFragmentEmpty)
                fragmentManager.popBackStack("ChallengeHistory", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChallengeHistoryFragment fragment = ChallengeHistoryFragment.newInstance(activity);
            transaction.addToBackStack("ChallengeHistory");
            currentFragmentName = "ChallengeHistory";
            transaction.replace(R.id.content_frame, fragment, "ChallengeHistory").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Clears the challenge flow before showing the result, popping the ChallengePlayGame,
     * AddFriend and ChallengeFriend entries, each together with everything above it.
     */
    public void loadChallengeGameOverFragment(Activity activity, JsonResChallengeGameOverVO jsonResChallengeGameOverVO) {
        try {
            boolean isChallengeGameOverFragmentEmpty = !fragmentManager.popBackStackImmediate("ChallengeGameOver", 0) && fragmentManager.findFragmentByTag("ChallengeGameOver") == null;
            if (!isChallengeGameOverFragmentEmpty)
                fragmentManager.popBackStack("ChallengeGameOver", 1);
            // Each pop looks up its name in the stack as it stands when the pop runs, so a name
            // already removed by an earlier pop in this sequence matches nothing.
            fragmentManager.popBackStack("ChallengePlayGame", 1);
            fragmentManager.popBackStack("AddFriend", 1);
            fragmentManager.popBackStack("ChallengeFriend", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChallengeGameOverFragment fragment = ChallengeGameOverFragment.newInstance(activity, jsonResChallengeGameOverVO);
            transaction.addToBackStack("ChallengeGameOver");
            currentFragmentName = "ChallengeGameOver";
            transaction.replace(R.id.content_frame, fragment, "ChallengeGameOver").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag Challenges. A Challenges entry stays on the stack through a challenge game and its
     * ChallengeGameOver result; only the pending-result loader and maintainBackStack remove it.
     */
    public void loadChallengesFragment(Activity activity) {
        try {
            boolean isChallengesFragmentEmpty = !fragmentManager.popBackStackImmediate("Challenges", 0) && fragmentManager.findFragmentByTag("Challenges") == null;
            if (!isChallengesFragmentEmpty)
                fragmentManager.popBackStack("Challenges", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChallengesFragment fragment = ChallengesFragment.newInstance(activity);
            transaction.addToBackStack("Challenges");
            currentFragmentName = "Challenges";
            transaction.replace(R.id.content_frame, fragment, "Challenges").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag FreePlay, built from the activity alone. Reopening it drops any screens that were pushed
     * above the earlier FreePlay entry.
     */
    public void loadFreePlayFragment(Activity activity) {
        try {
            boolean isFreePlayFragmentEmpty = !fragmentManager.popBackStackImmediate("FreePlay", 0) && fragmentManager.findFragmentByTag("FreePlay") == null;
            if (!isFreePlayFragmentEmpty)
                fragmentManager.popBackStack("FreePlay", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FreePlayFragment fragment = FreePlayFragment.newInstance(activity);
            transaction.addToBackStack("FreePlay");
            currentFragmentName = "FreePlay";
            transaction.replace(R.id.content_frame, fragment, "FreePlay").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Two overloads share the PastResult tag, so either one replaces an entry pushed by the other.
     */
    public void loadPastResultFragment(Activity activity) {
        try {
            boolean isPastResultFragmentEmpty = !fragmentManager.popBackStackImmediate("PastResult", 0) && fragmentManager.findFragmentByTag("PastResult") == null;
            if (!isPastResultFragmentEmpty)
                fragmentManager.popBackStack("PastResult", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PastResultFragment fragment = PastResultFragment.newInstance(activity);
            transaction.addToBackStack("PastResult");
            currentFragmentName = "PastResult";
            transaction.replace(R.id.content_frame, fragment, "PastResult").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Same sequence as the no-list overload, but passes individualPastResultsVOArrayList to the
     * list-taking PastResultFragment factory.
     */
    public void loadPastResultFragment(Activity activity, ArrayList<GetIndividualPastResultsVO> individualPastResultsVOArrayList) {
        try {
            boolean isPastResultFragmentEmpty = !fragmentManager.popBackStackImmediate("PastResult", 0) && fragmentManager.findFragmentByTag("PastResult") == null;
            if (!isPastResultFragmentEmpty)
                fragmentManager.popBackStack("PastResult", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PastResultFragment fragment = PastResultFragment.newInstance(activity, individualPastResultsVOArrayList);
            transaction.addToBackStack("PastResult");
            currentFragmentName = "PastResult";
            transaction.replace(R.id.content_frame, fragment, "PastResult").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Uses its own PastResultMillionaire tag, so it can sit on the stack together with a
     * PastResult entry; loading one does not remove the other. Both lists are passed to the
     * factory.
     */
    public void loadPastResultMillionairFragment(Activity activity, ArrayList<GetIndividualPastResultsVO> individualPastResultsVOArrayList, GetLeaderBoardVO individualMatchWiseLeaderboardVO) {
        try {
            boolean isPastResultFragmentEmpty = !fragmentManager.popBackStackImmediate("PastResultMillionaire", 0) && fragmentManager.findFragmentByTag("PastResultMillionaire") == null;
            if (!isPastResultFragmentEmpty)
                fragmentManager.popBackStack("PastResultMillionaire", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            PastResultMillionaireFragment fragment = PastResultMillionaireFragment.newInstance(activity, individualPastResultsVOArrayList, individualMatchWiseLeaderboardVO);
            transaction.addToBackStack("PastResultMillionaire");
            currentFragmentName = "PastResultMillionaire";
            transaction.replace(R.id.content_frame, fragment, "PastResultMillionaire").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Clears almost every named screen through maintainBackStack before pushing ErrorGame, so the
     * error screen ends up near the bottom of the stack.
     */
    public void loadErrorFragment(Activity activity, String error, String errorDescription) {
        try {
            boolean isErrorFragmentEmpty = !fragmentManager.popBackStackImmediate("ErrorGame", 0) && fragmentManager.findFragmentByTag("ErrorGame") == null;
            if (!isErrorFragmentEmpty)
                fragmentManager.popBackStack("ErrorGame", 1);

            // Runs after the ErrorGame pops and before beginTransaction, and its pops are queued
            // too, so they execute before the error fragment is committed. Example with stack
            // Home, PlayGame: the ErrorGame check finds nothing, the PlayGame pop removes
            // PlayGame, and the commit gives Home, ErrorGame.
            maintainBackStack();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ErrorGameFragment fragment = ErrorGameFragment.newInstance(activity, error, errorDescription);
            transaction.addToBackStack("ErrorGame");
            currentFragmentName = "ErrorGame";
            transaction.replace(R.id.content_frame, fragment, "ErrorGame").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag RegistrationForm. Only the activity goes to the factory, so repeated calls always start
     * a fresh form.
     */
    public void loadRegistrationFragment(Activity activity) {
        try {
            boolean isRegistrationFormFragmentEmpty = !fragmentManager.popBackStackImmediate("RegistrationForm", 0) && fragmentManager.findFragmentByTag("RegistrationForm") == null;
            if (!isRegistrationFormFragmentEmpty)
                fragmentManager.popBackStack("RegistrationForm", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            RegistrationFormFragment fragment = RegistrationFormFragment.newInstance(activity);
            transaction.addToBackStack("RegistrationForm");
            currentFragmentName = "RegistrationForm";
            transaction.replace(R.id.content_frame, fragment, "RegistrationForm").commit();
        } catch (Exception e) {

        }
    }

    /**
     * historyId is passed to OfficialRulesFragment.newInstance. Reopening with a different id
     * replaces the earlier Official Rules entry instead of stacking a second one.
     */
    public void loadOfficialRulesFragment(Activity activity, String historyId) {
        try {
            boolean isOfficialRulesFragmentEmpty = !fragmentManager.popBackStackImmediate("Official Rules", 0) && fragmentManager.findFragmentByTag("Official Rules") == null;
            if (!isOfficialRulesFragmentEmpty)
                fragmentManager.popBackStack("Official Rules", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            OfficialRulesFragment fragment = OfficialRulesFragment.newInstance(activity, historyId);
            transaction.addToBackStack("Official Rules");
            currentFragmentName = "Official Rules";
            transaction.replace(R.id.content_frame, fragment, "Official Rules").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Removes the PlayGame entry, so the finished game cannot be reached through the back stack.
     * score, both lists, gameOverVO and isIndividualGame go to GameOverFragment.newInstance.
     */
    public void loadGameOverFragment(Activity activity, int score, ArrayList<ScoreVO> individualScoreVOs, ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOS, GameOverVO gameOverVO, boolean isIndividualGame) {
        try {
            boolean isGameOverFragmentEmpty = !fragmentManager.popBackStackImmediate("GameOver", 0) && fragmentManager.findFragmentByTag("GameOver") == null;
            if (!isGameOverFragmentEmpty)
                fragmentManager.popBackStack("GameOver", 1);
            // Example with stack Home, PlayGame: the GameOver check finds nothing, this pop leaves
            // Home, and the result is Home, GameOver. Anything pushed above PlayGame, such as
            // Spinner, is removed along with it.
            fragmentManager.popBackStack("PlayGame", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            GameOverFragment fragment = GameOverFragment.newInstance(activity, score, individualScoreVOs, resultLeaderBoardPartnersVOS, gameOverVO, isIndividualGame);
            transaction.addToBackStack("GameOver");
            currentFragmentName = "GameOver";
            transaction.replace(R.id.content_frame, fragment, "GameOver").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Takes the same game-result values as loadGameOverFragment plus an Advertisement, and passes
     * all of them to the factory. It does not pop PlayGame.
     */
    public void loadInHouseAdvertisingFragment(Activity activity, int score, ArrayList<ScoreVO> individualScoreVOs, ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOS, GameOverVO gameOverVO, Advertisement advertisement) {
        try {
            boolean isInHouseAdvertisingFragmentEmpty = !fragmentManager.popBackStackImmediate("InHouseAdvertising", 0) && fragmentManager.findFragmentByTag("InHouseAdvertising") == null;
            if (!isInHouseAdvertisingFragmentEmpty)
                fragmentManager.popBackStack("InHouseAdvertising", 1);
            // This unconditional inclusive pop of the same name removes any InHouseAdvertising
            // entry, whatever the check above decided. When the conditional pop has already run,
            // this one matches nothing.
            fragmentManager.popBackStack("InHouseAdvertising", 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            InHouseAdvertisingFragment fragment = InHouseAdvertisingFragment.newInstance(activity, score, individualScoreVOs, resultLeaderBoardPartnersVOS, gameOverVO, advertisement);
            transaction.addToBackStack("InHouseAdvertising");
            currentFragmentName = "InHouseAdvertising";
            transaction.replace(R.id.content_frame, fragment, "InHouseAdvertising").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Unlike most loaders, this one logs a caught exception's message through DebugLog under the
     * method name instead of discarding it. Only isIndividualGame reaches the factory.
     */
    public void loadSpinnerFragment(Activity activity, boolean isIndividualGame) {
        try {
            boolean isSpinnerFragmentEmpty = !fragmentManager.popBackStackImmediate("Spinner", 0) && fragmentManager.findFragmentByTag("Spinner") == null;
            if (!isSpinnerFragmentEmpty)
                fragmentManager.popBackStack("Spinner", 1);
            // Same unconditional inclusive pop as in loadInHouseAdvertisingFragment, so any
            // Spinner entry is removed before the new one is pushed.
            fragmentManager.popBackStack("Spinner", 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            SpinnerFragment fragment = SpinnerFragment.newInstance(activity, isIndividualGame);
            transaction.addToBackStack("Spinner");
            currentFragmentName = "Spinner";
            transaction.replace(R.id.content_frame, fragment, "Spinner").commit();
        } catch (Exception e) {
            DebugLog.e("loadSpinnerFragment", e.getLocalizedMessage());
        }
    }

    /**
     * Takes earnedMoney and the result lists and forwards them, with the flag, to the richer
     * SpinnerFragment factory. It shares the Spinner tag with the other overload, so each one
     * replaces the other's entry.
     */
    public void loadSpinnerFragment(Activity activity, int earnedMoney, ArrayList<ScoreVO> individualScoreVOs, ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOS, GameOverVO gameOverVO, boolean isIndividualGame) {
        try {
            boolean isSpinnerFragmentEmpty = !fragmentManager.popBackStackImmediate("Spinner", 0) && fragmentManager.findFragmentByTag("Spinner") == null;
            if (!isSpinnerFragmentEmpty)
                fragmentManager.popBackStack("Spinner", 1);
            fragmentManager.popBackStack("Spinner", 1);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            SpinnerFragment fragment = SpinnerFragment.newInstance(activity, earnedMoney, individualScoreVOs, resultLeaderBoardPartnersVOS, gameOverVO, isIndividualGame);
            transaction.addToBackStack("Spinner");
            currentFragmentName = "Spinner";
            transaction.replace(R.id.content_frame, fragment, "Spinner").commit();
        } catch (Exception e) {
            DebugLog.e("loadSpinnerFragment", e.getLocalizedMessage());
        }
    }

    /**
     * Clears the same challenge entries as loadChallengeGameOverFragment and also the Challenges
     * entry before pushing PendingGameOver.
     */
    public void loadChallengePendingGameOverFragment(Activity activity, JsonResChallengeGameOverVO jsonResChallengeGameOverVO) {
        try {
            boolean isChallengePendingGameOverFragmentEmpty = !fragmentManager.popBackStackImmediate("PendingGameOver", 0) && fragmentManager.findFragmentByTag("PendingGameOver") == null;
            if (!isChallengePendingGameOverFragmentEmpty)
                fragmentManager.popBackStack("PendingGameOver", 1);
            fragmentManager.popBackStack("ChallengePlayGame", 1);
            fragmentManager.popBackStack("AddFriend", 1);
            fragmentManager.popBackStack("ChallengeFriend", 1);
            // Because this pop is inclusive, everything above Challenges goes too. Example with
            // stack Home, Challenges, ChallengeHistory: the earlier pops match nothing, this one
            // leaves Home, and PendingGameOver is pushed on top.
            fragmentManager.popBackStack("Challenges", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChallengePendingGameOverFragment fragment = ChallengePendingGameOverFragment.newInstance(activity, jsonResChallengeGameOverVO);
            transaction.addToBackStack("PendingGameOver");
            currentFragmentName = "PendingGameOver";
            transaction.replace(R.id.content_frame, fragment, "PendingGameOver").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag ForgotPassword. No login-related entries are dropped, so whatever was below stays
     * reachable.
     */
    public void loadForgotPasswordFragment(Activity activity) {
        try {
            boolean isForgotPasswordFragmentEmpty = !fragmentManager.popBackStackImmediate("ForgotPassword", 0) && fragmentManager.findFragmentByTag("ForgotPassword") == null;
            if (!isForgotPasswordFragmentEmpty)
                fragmentManager.popBackStack("ForgotPassword", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(activity);
            transaction.addToBackStack("ForgotPassword");
            currentFragmentName = "ForgotPassword";
            transaction.replace(R.id.content_frame, fragment, "ForgotPassword").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag Analytic Progress with a space. maintainBackStack lists the identical string.
     */
    public void loadAnalyticProgressFragment(Activity activity) {
        try {
            boolean isAlalyticProgressFragmentEmpty = !fragmentManager.popBackStackImmediate("Analytic Progress", 0) && fragmentManager.findFragmentByTag("Analytic Progress") == null;
            if (!isAlalyticProgressFragmentEmpty)
                fragmentManager.popBackStack("Analytic Progress", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AnalyticProgressFragment fragment = AnalyticProgressFragment.newInstance(activity);
            transaction.addToBackStack("Analytic Progress");
            currentFragmentName = "Analytic Progress";
            transaction.replace(R.id.content_frame, fragment, "Analytic Progress").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag My Givling Deals. It is absent from maintainBackStack's list, so an error screen keeps
     * it unless a listed entry lies below it.
     */
    public void loadMyGivlingDealsFragment(Activity activity) {
        try {
            boolean isMyGivlingsDealsFragmentEmpty = !fragmentManager.popBackStackImmediate("My Givling Deals", 0) && fragmentManager.findFragmentByTag("My Givling Deals") == null;
            if (!isMyGivlingsDealsFragmentEmpty)
                fragmentManager.popBackStack("My Givling Deals", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            MyGivlingDealFragment fragment = MyGivlingDealFragment.newInstance(activity);
            transaction.addToBackStack("My Givling Deals");
            currentFragmentName = "My Givling Deals";
            transaction.replace(R.id.content_frame, fragment, "My Givling Deals").commit();
        } catch (Exception e) {

        }
    }


    /**
     * Tag Notifications. It is also absent from maintainBackStack's list and follows the same
     * survival rule as My Givling Deals.
     */
    public void loadNotificationFragment(Activity activity) {
        try {
            boolean isNotificationFragmentEmpty = !fragmentManager.popBackStackImmediate("Notifications", 0) && fragmentManager.findFragmentByTag("Notifications") == null;
            if (!isNotificationFragmentEmpty)
                fragmentManager.popBackStack("Notifications", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            NotificationFragment fragment = NotificationFragment.newInstance(activity);
            transaction.addToBackStack("Notifications");
            currentFragmentName = "Notifications";
            transaction.replace(R.id.content_frame, fragment, "Notifications").commit();
        } catch (Exception e) {

        }
    }

    /**
     * dealId goes to DealDetailFragment.newInstance. Opening a second deal removes the first Deal
     * detail entry, so this loader keeps at most one on the stack. The tag's lowercase d must
     * match exactly.
     */
    public void loadDealDetailFragment(Activity activity, int dealId) {
        try {
            boolean isDealDetailFragmentEmpty = !fragmentManager.popBackStackImmediate("Deal detail", 0) && fragmentManager.findFragmentByTag("Deal detail") == null;
            if (!isDealDetailFragmentEmpty)
                fragmentManager.popBackStack("Deal detail", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            DealDetailFragment fragment = DealDetailFragment.newInstance(activity, dealId);
            transaction.addToBackStack("Deal detail");
            currentFragmentName = "Deal detail";
            transaction.replace(R.id.content_frame, fragment, "Deal detail").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag Game Leaderboard. It is kept apart from Queue Leaderboard, so both can be stacked
     * together.
     */
    public void loadGameLeaderboardFragment(Activity activity) {
        try {
            boolean isGameLeaderboardFragmentEmpty = !fragmentManager.popBackStackImmediate("Game Leaderboard", 0) && fragmentManager.findFragmentByTag("Game Leaderboard") == null;
            if (!isGameLeaderboardFragmentEmpty)
                fragmentManager.popBackStack("Game Leaderboard", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            GameLeaderboardFragment fragment = GameLeaderboardFragment.newInstance(activity);
            transaction.addToBackStack("Game Leaderboard");
            currentFragmentName = "Game Leaderboard";
            transaction.replace(R.id.content_frame, fragment, "Game Leaderboard").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag Queue Leaderboard. Reopening it drops anything pushed after the earlier entry, such as a
     * Game Leaderboard opened from it.
     */
    public void loadQueueLeaderboardFragment(Activity activity) {
        try {
            boolean isQueueLeaderboardFragmentEmpty = !fragmentManager.popBackStackImmediate("Queue Leaderboard", 0) && fragmentManager.findFragmentByTag("Queue Leaderboard") == null;
            if (!isQueueLeaderboardFragmentEmpty)
                fragmentManager.popBackStack("Queue Leaderboard", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            QueueLeaderboardFragment fragment = QueueLeaderboardFragment.newInstance(activity);
            transaction.addToBackStack("Queue Leaderboard");
            currentFragmentName = "Queue Leaderboard";
            transaction.replace(R.id.content_frame, fragment, "Queue Leaderboard").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Tag Current Loan, built from the activity alone, with no related entries dropped.
     */
    public void loadCurrentLoanFragment(Activity activity) {
        try {
            boolean isCurrentLoanFragmentEmpty = !fragmentManager.popBackStackImmediate("Current Loan", 0) && fragmentManager.findFragmentByTag("Current Loan") == null;
            if (!isCurrentLoanFragmentEmpty)
                fragmentManager.popBackStack("Current Loan", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            CurrentLoanFragment fragment = CurrentLoanFragment.newInstance(activity);
            transaction.addToBackStack("Current Loan");
            currentFragmentName = "Current Loan";
            transaction.replace(R.id.content_frame, fragment, "Current Loan").commit();
        } catch (Exception e) {

        }
    }

    /**
     * url and addHeader go to WebViewFragment.newInstance. A second call replaces the previous
     * Generic Web View entry instead of stacking another one, so the back stack does not return to
     * the earlier URL.
     */
    public void loadGenericWebViewFragment(Activity activity, String url, boolean addHeader) {
        try {
            boolean isWebViewFragmentEmpty = !fragmentManager.popBackStackImmediate("Generic Web View", 0) && fragmentManager.findFragmentByTag("Generic Web View") == null;
            if (!isWebViewFragmentEmpty)
                fragmentManager.popBackStack("Generic Web View", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            WebViewFragment fragment = WebViewFragment.newInstance(activity, url, addHeader);
            transaction.addToBackStack("Generic Web View");
            currentFragmentName = "Generic Web View";
            transaction.replace(R.id.content_frame, fragment, "Generic Web View").commit();
        } catch (Exception e) {

        }
    }

    /**
     * Shows MessageCardFragment under the tag Messages, which maintainBackStack does not list.
     */
    public void loadMessageCardFragment(Activity activity) {
        try {
            boolean isMessageCardFragmentEmpty = !fragmentManager.popBackStackImmediate("Messages", 0) && fragmentManager.findFragmentByTag("Messages") == null;
            if (!isMessageCardFragmentEmpty)
                fragmentManager.popBackStack("Messages", 1);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            MessageCardFragment fragment = MessageCardFragment.newInstance(activity);
            transaction.addToBackStack("Messages");
            currentFragmentName = "Messages";
            transaction.replace(R.id.content_frame, fragment, "Messages").commit();
        } catch (Exception e) {

        }
    }


    /**
     * Queues an inclusive pop for each listed name, in the listed order. Names not on the stack
     * match nothing, and each pop also removes everything above its entry. Tags from this class
     * that are not listed (Home, StartGame, QHistory, IAFREPORT, InHouseAdvertising, Spinner, My
     * Givling Deals, Notifications, Deal detail, Generic Web View, Messages) survive only when no
     * listed entry lies below them. It is public and does not update currentFragmentName.
     */
    public void maintainBackStack() {
        try {
            // Example with stack Home, About, Spinner, GameOver: this first pop removes About
            // together with Spinner and GameOver above it, leaving Home, and the later GameOver
            // pop then matches nothing.
            fragmentManager.popBackStack("About", 1);
            fragmentManager.popBackStack("BuyCoinsForm", 1);
            fragmentManager.popBackStack("BuyCoins", 1);
            fragmentManager.popBackStack("Contact", 1);
            fragmentManager.popBackStack("EditProfile", 1);
            // ErrorGame is listed as well, so calling this method directly also removes an error
            // screen and everything above it.
            fragmentManager.popBackStack("ErrorGame", 1);
            fragmentManager.popBackStack("FAQ", 1);
            fragmentManager.popBackStack("ForgotPassword", 1);
            fragmentManager.popBackStack("FreePlay", 1);
            fragmentManager.popBackStack("GameOver", 1);
            fragmentManager.popBackStack("GivlingQueue", 1);
            fragmentManager.popBackStack("Queue Protocol", 1);
            fragmentManager.popBackStack("How It Works", 1);
            fragmentManager.popBackStack("Legal Rules", 1);
            fragmentManager.popBackStack("Official Rules", 1);
            fragmentManager.popBackStack("PastResult", 1);
            fragmentManager.popBackStack("PastResultMillionaire", 1);
            fragmentManager.popBackStack("PlayGame", 1);
            fragmentManager.popBackStack("Privacy Policy", 1);
            fragmentManager.popBackStack("RegistrationForm", 1);
            fragmentManager.popBackStack("Trivia Game Rules", 1);
            fragmentManager.popBackStack("Terminology", 1);
            fragmentManager.popBackStack("Top Funders", 1);
            fragmentManager.popBackStack("Queue Leaderboard", 1);
            fragmentManager.popBackStack("Game Leaderboard", 1);
            fragmentManager.popBackStack("Current Loan", 1);
            fragmentManager.popBackStack("ChallengePlayGame", 1);
            fragmentManager.popBackStack("Challenges", 1);
            fragmentManager.popBackStack("ChallengeHistory", 1);
            fragmentManager.popBackStack("ChallengeFriend", 1);
            fragmentManager.popBackStack("ChallengeGameOver", 1);
            fragmentManager.popBackStack("AddFriend", 1);
            fragmentManager.popBackStack("PendingGameOver", 1);
            fragmentManager.popBackStack("Analytic Progress", 1);

        } catch (Exception e) {

        }
    }

}
