/*
 * Shows the end-of-game screen: the team score, rank badges for the player and two partners,
 * partner avatars and names, and the leading entry of a leaderboard list, followed by a timed
 * sequence of star particle bursts and sounds. newInstance stores the caller's data and sorts the
 * partner list, onCreateView inflates the layout, and onActivityCreated calls uiInitialize to bind
 * and fill the views and then applies fonts. The state shared across these steps is the stored
 * activity, the score lists and the two flags that decide which action button appears. Play again
 * returns to the start screen. Watch video hands the same data to a spinner screen.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.plattysoft.leonids.ParticleSystem;
import com.dordetix.givling.R;
import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.vo.GameOverVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;
import com.dordetix.givling.vo.ScoreVO;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import static com.dordetix.givling.common.Util.Constants.BLANK_STRING;
import static com.dordetix.givling.common.Util.Constants.BRANDON_BLACK;
import static com.dordetix.givling.common.Util.Constants.BRANDON_REGULAR;
import static com.dordetix.givling.common.Util.Constants.JSON_ERROR_SERVER;
import static com.dordetix.givling.common.Util.Constants.MESSAGE_GIVLING_NO;
import static com.dordetix.givling.common.Util.Constants.MESSAGE_LEADER_BOARD;
import static com.dordetix.givling.common.Util.Constants.MESSAGE_SCORE_LIST;
import static com.dordetix.givling.common.Util.Constants.MESSAGE_TIMEOUT_ERROR;
import static com.dordetix.givling.common.Util.Constants.PREF_Q_FACTOR_TOTAL;
import static com.dordetix.givling.common.Util.Constants.PTS_STRING;
import static com.dordetix.givling.common.Util.Constants.STRING_1_ST;
import static com.dordetix.givling.common.Util.Constants.STRING_2_ND;
import static com.dordetix.givling.common.Util.Constants.STRING_3_RD;

public class GameOverFragment extends Fragment {
    /**
     * These views are bound by uiInitialize and stay null until it runs. setTypeface, setUserRank
     * and the button helpers therefore depend on uiInitialize having run first.
     */
    private TextView txtUserName, txtGameOver, txtRank1Golden, txtGameOverUserName1, txtRank2Silver, txtGameOverUserName2,
            txtRank3Bronze, txtGameOverUserName3, txtTeamScoreTitle, txtTeamScore, txtPlayAgain, txtGameOverAmountRaised,
            txtGameOverGivlingNo, txtLeadingFundingTeam, txtUser1MM, txtUser2MM, txtUser3MM, txtUser1Name,
            txtUser2Name, txtUser3Name, txtUser1PTS, txtUser2PTS,
            txtUser3PTS, txtLeading24Hours, txtTotalUserName, txtTotalUserPTS, txtHighestScore,
            txtHighestScoreUser1Points, txtHighestScoreUser2Points, txtHighestScoreUser3Points, txtHighestScoreUser4Points,
            txtHighestScoreUser5Points, txtHighestScoreUser6Points, txtHighestScoreUser1Name, txtHighestScoreUser2Name,
            txtHighestScoreUser3Name, txtHighestScoreUser4Name, txtHighestScoreUser5Name, txtHighestScoreUser6Name,
            txtHighestScoreUser1PTS, txtHighestScoreUser2PTS, txtHighestScoreUser3PTS, txtHighestScoreUser4PTS,
            txtHighestScoreUser5PTS, txtHighestScoreUser6PTS, txtCurrentStanding, txtCurrentStandingUser1Points,
            txtCurrentStandingUser2Points, txtCurrentStandingUser3Points, txtCurrentStandingUser4Points,
            txtCurrentStandingUser5Points, txtCurrentStandingUser6Points, txtCurrentStandingUser1Name,
            txtCurrentStandingUser2Name, txtCurrentStandingUser3Name, txtCurrentStandingUser4Name,
            txtCurrentStandingUser5Name, txtCurrentStandingUser6Name, txtCurrentStandingUser1PTS, txtCurrentStandingUser2PTS,
            txtCurrentStandingUser3PTS, txtCurrentStandingUser4PTS, txtCurrentStandingUser5PTS, txtCurrentStandingUser6PTS,
            txtBtnPlayAgain, txtBtnWatchVideo;
    /**
     * Each bar covers an avatar while it loads. showUserImages hides it on success, on error, or
     * at once when the URL is missing.
     */
    private ProgressBar progressBarGameOverUser1, progressBarGameOverUser2, progressBarGameOverYou;
    /**
     * Set in onCreateView and read in onActivityCreated. If inflation throws, it stays null and
     * uiInitialize skips all binding.
     */
    private View rootView;
    /**
     * Shown in txtTeamScore and passed unchanged to the spinner fragment when the player chooses
     * to watch the video.
     */
    private int teamScore;
    private CircularImageView imgGameOverUser1, imgGameOverUser2, imgGameOverUserYou;
    private String TAG = GameOverFragment.class.getSimpleName();
    /**
     * calculateUserRank sorts this list in place and assignRank writes a rank into each entry. The
     * same list object then goes to the spinner fragment, so that fragment receives the sorted and
     * ranked entries.
     */
    private ArrayList<ScoreVO> scoreVOs = new ArrayList<>();
    /**
     * onPause sets this to true and nothing in this class sets it back. Once set, a later
     * onActivityCreated skips the game-over sound.
     */
    private boolean isDestroyed = false;
    /**
     * The watch-video click sets this to true. Together with isReturnFromInHouseAdvertising it
     * decides which of the two buttons is shown and enabled.
     */
    private boolean isAdShown = false;
    private boolean isReturnFromInHouseAdvertising = false;
    /**
     * newInstance sorts this list from highest to lowest game score. setImage then reads entries 0
     * and 1 for the two partner slots.
     */
    private ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs;
    private GameOverVO gameOverVO;
    /**
     * First set by newInstance and replaced in onAttach. Almost every method returns early or does
     * nothing when this is null.
     */
    private Activity mActivity;
    private RelativeLayout relativeLayoutWatchVideo;

    /**
     * Data is handed over through fields instead of an arguments Bundle. The partner list is
     * sorted in place, so the caller's list is reordered too. Because Collections.sort needs a
     * list, resultLeaderBoardPartnersVOs must not be null here.
     */
    public static GameOverFragment newInstance(Activity mActivity, int teamScore, ArrayList<ScoreVO> scoreVOs, ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs, GameOverVO gameOverVO, boolean isReturnFromInHouseAdvertising) {
        GameOverFragment gameOverFragment = new GameOverFragment();
        gameOverFragment.teamScore = teamScore;
        gameOverFragment.scoreVOs = scoreVOs;
        gameOverFragment.gameOverVO = gameOverVO;
        gameOverFragment.resultLeaderBoardPartnersVOs = resultLeaderBoardPartnersVOs;
        gameOverFragment.isReturnFromInHouseAdvertising = isReturnFromInHouseAdvertising;
        // Highest score first
        Collections.sort(gameOverFragment.resultLeaderBoardPartnersVOs, new Comparator<ResultLeaderBoardPartnersVO>() {
            @Override
            public int compare(ResultLeaderBoardPartnersVO lhs, ResultLeaderBoardPartnersVO rhs) {
                // Scores 40, 90 and 60 come out as 90, 60, 40. Equal scores compare as 0, and
                // Collections.sort is stable, so tied partners keep the order the caller gave.
                if (lhs.getGame_score() > rhs.getGame_score()) return -1;
                if (lhs.getGame_score() < rhs.getGame_score()) return 1;
                return 0;
            }
        });
        // Storing the activity here lets it be used before onAttach has run.
        gameOverFragment.mActivity = mActivity;
        return gameOverFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Once super.onAttach has run, getActivity returns the host, so the activity the fragment
        // is actually attached to replaces the one given to newInstance.
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // By now onCreateView has set rootView. uiInitialize must run before setTypeface because
        // setTypeface styles the views that uiInitialize binds.
        if (mActivity != null) {
            try {
                uiInitialize(rootView);
                setTypeface();
                // Writes Constants.ERROR_STRING under the PREF_GAME key every time this screen is
                // set up.
                SharedData.setSharedPrefString(mActivity, Constants.PREF_GAME, Constants.ERROR_STRING);
                if (!isDestroyed) {
                    Utility.playSound(mActivity, R.raw.gameover);
                }

                // Marks the screen as "GameOver" for analytics.
                AnalyticsUtil.getInstance(mActivity).startTrackingScreen("GameOver");
            } catch (Exception e) {
                // Any failure above is only printed, so the screen can end up partly set up, for
                // example with views bound but without fonts.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a modal dialog that neither the back key nor an outside tap can close; only the
     * accept button dismisses it. The dialog reuses the dialog_invite_user layout and fills its
     * detail text with the message.
     */
    public void showErrorDialog(String message) {
        if (mActivity != null) {
            final Dialog dialog = new Dialog(mActivity, R.style.SignInDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_invite_user);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.txtDetail);
            ImageButton btnAccept = (ImageButton) dialog.findViewById(R.id.btnAccept);
            txtDetail.setText(message);
            CustomFont.overrideFonts(mActivity, txtDetail, Constants.BRANDON_REGULAR);
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void toast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // attachToRoot is false so the container can attach the view itself. If inflation
            // throws, null is returned and no view is shown.
            rootView = inflater.inflate(R.layout.fragment_game_over, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActivity != null) {
            try {
                // Setting the flag before the sound call keeps a later onActivityCreated from
                // replaying the game-over sound.
                isDestroyed = true;
                Utility.playSound(mActivity, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Hides the host's loading view. The cast requires the host to be a CoreActivity; any
        // other host throws ClassCastException, which is caught and printed.
        super.onResume();
        if (mActivity != null) {
            try {
                ((CoreActivity) mActivity).showLoadingView(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // Only delegates to the framework; this fragment adds no start-up work here.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mActivity != null) {
            try {
                // Makes the same playSound call with 0 as onPause, without touching isDestroyed.
                Utility.playSound(mActivity, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds every view first, then fills them. The fill order is score, leaderboard entry,
     * avatars, ranks, Givling number and buttons. displayResultData, setImage and
     * calculateUserRank each catch their own exceptions, so a failure in one does not stop the
     * rest. A missing button view, however, aborts the remainder through this method's catch.
     */
    private void uiInitialize(View view) {
        if (mActivity != null && view != null) {
            try {
                txtUserName = (TextView) view.findViewById(R.id.txtUserName);
                txtGameOver = (TextView) view.findViewById(R.id.txtGameOver);
                txtRank1Golden = (TextView) view.findViewById(R.id.txtRank1Golden);
                txtGameOverUserName1 = (TextView) view.findViewById(R.id.txtGameOverUserName1);
                txtRank2Silver = (TextView) view.findViewById(R.id.txtRank2Silver);
                txtGameOverUserName2 = (TextView) view.findViewById(R.id.txtGameOverUserName2);
                txtRank3Bronze = (TextView) view.findViewById(R.id.txtRank3Bronze);
                txtGameOverUserName3 = (TextView) view.findViewById(R.id.txtGameOverUserName3);
                txtTeamScoreTitle = (TextView) view.findViewById(R.id.txtTeamScoreTitle);
                txtTeamScore = (TextView) view.findViewById(R.id.txtTeamScore);
                txtPlayAgain = (TextView) view.findViewById(R.id.txtPlayAgain);
                txtGameOverAmountRaised = (TextView) view.findViewById(R.id.txtGameOverAmountRaised);
                txtGameOverGivlingNo = (TextView) view.findViewById(R.id.txtGameOverGivlingNo);
                txtLeadingFundingTeam = (TextView) view.findViewById(R.id.txtLeadingFundingTeam);
                txtUser1MM = (TextView) view.findViewById(R.id.txtUser1MM);
                txtUser2MM = (TextView) view.findViewById(R.id.txtUser2MM);
                txtUser3MM = (TextView) view.findViewById(R.id.txtUser3MM);
                txtUser1Name = (TextView) view.findViewById(R.id.txtUser1Name);
                txtUser2Name = (TextView) view.findViewById(R.id.txtUser2Name);
                txtUser3Name = (TextView) view.findViewById(R.id.txtUser3Name);
                txtUser1PTS = (TextView) view.findViewById(R.id.txtUser1PTS);
                txtUser2PTS = (TextView) view.findViewById(R.id.txtUser2PTS);
                txtUser3PTS = (TextView) view.findViewById(R.id.txtUser3PTS);
                txtLeading24Hours = (TextView) view.findViewById(R.id.txtLeading24Hours);
                txtTotalUserName = (TextView) view.findViewById(R.id.txtTotalUserName);
                txtTotalUserPTS = (TextView) view.findViewById(R.id.txtTotalUserPTS);
                txtHighestScore = (TextView) view.findViewById(R.id.txtHighestScore);
                txtHighestScoreUser1Points = (TextView) view.findViewById(R.id.txtHighestScoreUser1Points);
                txtHighestScoreUser2Points = (TextView) view.findViewById(R.id.txtHighestScoreUser2Points);
                txtHighestScoreUser3Points = (TextView) view.findViewById(R.id.txtHighestScoreUser3Points);
                txtHighestScoreUser4Points = (TextView) view.findViewById(R.id.txtHighestScoreUser4Points);
                txtHighestScoreUser5Points = (TextView) view.findViewById(R.id.txtHighestScoreUser5Points);
                txtHighestScoreUser6Points = (TextView) view.findViewById(R.id.txtHighestScoreUser6Points);
                txtHighestScoreUser1Name = (TextView) view.findViewById(R.id.txtHighestScoreUser1Name);
                txtHighestScoreUser2Name = (TextView) view.findViewById(R.id.txtHighestScoreUser2Name);
                txtHighestScoreUser3Name = (TextView) view.findViewById(R.id.txtHighestScoreUser3Name);
                txtHighestScoreUser4Name = (TextView) view.findViewById(R.id.txtHighestScoreUser4Name);
                txtHighestScoreUser5Name = (TextView) view.findViewById(R.id.txtHighestScoreUser5Name);
                txtHighestScoreUser6Name = (TextView) view.findViewById(R.id.txtHighestScoreUser6Name);
                txtHighestScoreUser1PTS = (TextView) view.findViewById(R.id.txtHighestScoreUser1PTS);
                txtHighestScoreUser2PTS = (TextView) view.findViewById(R.id.txtHighestScoreUser2PTS);
                txtHighestScoreUser3PTS = (TextView) view.findViewById(R.id.txtHighestScoreUser3PTS);
                txtHighestScoreUser4PTS = (TextView) view.findViewById(R.id.txtHighestScoreUser4PTS);
                txtHighestScoreUser5PTS = (TextView) view.findViewById(R.id.txtHighestScoreUser5PTS);
                txtHighestScoreUser6PTS = (TextView) view.findViewById(R.id.txtHighestScoreUser6PTS);
                txtCurrentStanding = (TextView) view.findViewById(R.id.txtCurrentStanding);
                txtCurrentStandingUser1Points = (TextView) view.findViewById(R.id.txtCurrentStandingUser1Points);
                txtCurrentStandingUser2Points = (TextView) view.findViewById(R.id.txtCurrentStandingUser2Points);
                txtCurrentStandingUser3Points = (TextView) view.findViewById(R.id.txtCurrentStandingUser3Points);
                txtCurrentStandingUser4Points = (TextView) view.findViewById(R.id.txtCurrentStandingUser4Points);
                txtCurrentStandingUser5Points = (TextView) view.findViewById(R.id.txtCurrentStandingUser5Points);
                txtCurrentStandingUser6Points = (TextView) view.findViewById(R.id.txtCurrentStandingUser6Points);
                txtCurrentStandingUser1Name = (TextView) view.findViewById(R.id.txtCurrentStandingUser1Name);
                txtCurrentStandingUser2Name = (TextView) view.findViewById(R.id.txtCurrentStandingUser2Name);
                txtCurrentStandingUser3Name = (TextView) view.findViewById(R.id.txtCurrentStandingUser3Name);
                txtCurrentStandingUser4Name = (TextView) view.findViewById(R.id.txtCurrentStandingUser4Name);
                txtCurrentStandingUser5Name = (TextView) view.findViewById(R.id.txtCurrentStandingUser5Name);
                txtCurrentStandingUser6Name = (TextView) view.findViewById(R.id.txtCurrentStandingUser6Name);
                txtCurrentStandingUser1PTS = (TextView) view.findViewById(R.id.txtCurrentStandingUser1PTS);
                txtCurrentStandingUser2PTS = (TextView) view.findViewById(R.id.txtCurrentStandingUser2PTS);
                txtCurrentStandingUser3PTS = (TextView) view.findViewById(R.id.txtCurrentStandingUser3PTS);
                txtCurrentStandingUser4PTS = (TextView) view.findViewById(R.id.txtCurrentStandingUser4PTS);
                txtCurrentStandingUser5PTS = (TextView) view.findViewById(R.id.txtCurrentStandingUser5PTS);
                txtCurrentStandingUser6PTS = (TextView) view.findViewById(R.id.txtCurrentStandingUser6PTS);
                txtBtnPlayAgain = (TextView) view.findViewById(R.id.txtBtnPlayAgain);
                txtBtnWatchVideo = (TextView) view.findViewById(R.id.txtBtnWatchVideo);
                relativeLayoutWatchVideo = (RelativeLayout) view.findViewById(R.id.relativeLayoutWatchVideo);

                // Both buttons share one listener, which tells them apart by view id.
                txtBtnPlayAgain.setOnClickListener(onClick);
                txtBtnWatchVideo.setOnClickListener(onClick);

                // setTypeface applies the same font to this view again.
                CustomFont.overrideFonts(mActivity, txtBtnWatchVideo, Constants.BRANDON_BLACK);

                imgGameOverUserYou = (CircularImageView) view.findViewById(R.id.imgGameOverUserYou);
                imgGameOverUser1 = (CircularImageView) view.findViewById(R.id.imgGameOverUser1);
                imgGameOverUser2 = (CircularImageView) view.findViewById(R.id.imgGameOverUser2);
                progressBarGameOverYou = (ProgressBar) view.findViewById(R.id.progressBarGameOverYou);
                progressBarGameOverUser1 = (ProgressBar) view.findViewById(R.id.progressBarGameOverUser1);
                progressBarGameOverUser2 = (ProgressBar) view.findViewById(R.id.progressBarGameOverUser2);

                // Fills txtUserName through Utility.setUsername.
                Utility.setUsername(mActivity, txtUserName);
                // Joining BLANK_STRING with the int makes a String, so setText shows the number.
                // Passing a bare int would make TextView treat it as a string resource id.
                txtTeamScore.setText(BLANK_STRING + teamScore);
                displayResultData();
                setImage();
                calculateUserRank();

                // With result data the text is the MESSAGE_GIVLING_NO prefix, then the Givling id,
                // then MESSAGE_LEADER_BOARD. Without result data only the prefix is shown.
                if (gameOverVO != null) {
                    txtGameOverGivlingNo.setText(BLANK_STRING + MESSAGE_GIVLING_NO + gameOverVO.getGivlingID() + MESSAGE_LEADER_BOARD);
                } else {
                    txtGameOverGivlingNo.setText(BLANK_STRING + MESSAGE_GIVLING_NO);
                }
                // Chooses which button is visible and leaves both disabled. They are enabled only
                // by the delayed step below.
                displayButtons(isAdShown || isReturnFromInHouseAdvertising);


                // Timeline after setup: at 250 ms the first particle wave and the fireworks sound
                // start. At 750 ms the applause plays and one button becomes usable. The callbacks
                // use getActivity(), which returns null if the fragment has been detached by then,
                // and none of these posts is cancelled on pause or stop.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEmission();
                        Utility.playSound(getActivity(), R.raw.fireworks_three);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Utility.playSound(getActivity(), R.raw.applause);
                                // The flags are read when this step runs rather than when it was
                                // posted.
                                enableButtons(isAdShown || isReturnFromInHouseAdvertising);
                            }
                        }, 500);
                    }
                }, 250);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes only the play-again button and leaves the watch-video button as it is.
     */
    private void enablePlayAgainButton(boolean isEnabled) {
        txtBtnPlayAgain.setEnabled(isEnabled);
    }

    /**
     * The parameter hides the field of the same name. For true, play again is visible and the
     * whole watch-video container is gone. For false it is the other way round. Both buttons end
     * up disabled in either case.
     */
    private void displayButtons(boolean isAdShown) {
        txtBtnPlayAgain.setEnabled(false);
        txtBtnWatchVideo.setEnabled(false);
        if (isAdShown) {
            txtBtnPlayAgain.setVisibility(View.VISIBLE);
            relativeLayoutWatchVideo.setVisibility(View.GONE);
        } else {
            txtBtnPlayAgain.setVisibility(View.GONE);
            relativeLayoutWatchVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exactly one button is ever enabled: true enables play again and disables watch video, false
     * does the opposite.
     */
    private void enableButtons(boolean isAdShown) {
        txtBtnPlayAgain.setEnabled(isAdShown);
        txtBtnWatchVideo.setEnabled(!isAdShown);
    }

    /**
     * Only the first entry of the top-24 list is shown. A null list logs one message and a missing
     * result logs another. An empty list makes get(0) throw, which the catch turns into the
     * display-error log.
     */
    private void displayResultData() {
        try {
            if (gameOverVO != null && mActivity != null) {
                if (gameOverVO.getGetLeaderBoardTopTwentyfourVOs() != null) {
                    txtTotalUserName.setText(BLANK_STRING + gameOverVO.getGetLeaderBoardTopTwentyfourVOs().get(0).getNicknames());
                    txtTotalUserPTS.setText(BLANK_STRING + gameOverVO.getGetLeaderBoardTopTwentyfourVOs().get(0).getGame_score() + PTS_STRING);
                } else {
                    DebugLog.e(TAG, getString(R.string.msg_log_getGetLeaderBoardTopTwentyfour_empty));
                }
            } else {
                DebugLog.e(TAG, getString(R.string.msg_log_gameOver_empty));
            }
        } catch (Exception e) {
            DebugLog.e(TAG, getString(R.string.msg_log_error_at_displaying_data));
        }
    }

    /**
     * The sort must come before assignRank, because assignRank only starts a new rank when the
     * score differs from the previous entry. That requires equal scores to be next to each other.
     * The order itself comes from ScoreVO's own compareTo.
     */
    private void calculateUserRank() {
        if (mActivity != null) {
            try {
                Collections.sort(scoreVOs);
                assignRank(scoreVOs);
                // Prints the ranked list to standard output, not through DebugLog.
                System.out.println(MESSAGE_SCORE_LIST + scoreVOs);
                for (ScoreVO scoreVO : scoreVOs) {
                    setUserRank(scoreVO);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the player name, ignoring case, against three string resources and styles one badge.
     * The current user goes to txtRank3Bronze, the top-score player to txtRank1Golden and the
     * bottom-score player to txtRank2Silver. Background and label come from the rank, not from the
     * view, so txtRank3Bronze can show a gold "1st". Ranks above 3 and unmatched names leave the
     * badges unchanged.
     */
    private void setUserRank(ScoreVO scoreVO) {
        if (mActivity != null) {
            try {
                // Rank 0 counts as first. assignRank gives rank 0 to every entry whose score is 0
                // while no non-zero score has been seen yet.
                if (scoreVO.getPlayerRank() == 1 || scoreVO.getPlayerRank() == 0) {
                    if (scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_currentuser))) {
                        txtRank3Bronze.setBackground(getResources().getDrawable(R.drawable.rank_1_golden_round_selector));
                        txtRank3Bronze.setText(STRING_1_ST);
                    } else if (scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_usertopscore))) {
                        txtRank1Golden.setBackground(getResources().getDrawable(R.drawable.rank_1_golden_round_selector));
                        txtRank1Golden.setText(STRING_1_ST);
                    } else if (scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_userbottomscore))) {
                        txtRank2Silver.setBackground(getResources().getDrawable(R.drawable.rank_1_golden_round_selector));
                        txtRank2Silver.setText(STRING_1_ST);
                    }
                }
                // Rank 2 uses the silver drawable and the STRING_2_ND label on whichever badge the
                // name maps to.
                if (scoreVO.getPlayerRank() == 2 && scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_currentuser))) {
                    txtRank3Bronze.setBackground(getResources().getDrawable(R.drawable.rank_2_silver_round_selector));
                    txtRank3Bronze.setText(STRING_2_ND);
                } else if (scoreVO.getPlayerRank() == 2 && scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_usertopscore))) {
                    txtRank1Golden.setBackground(getResources().getDrawable(R.drawable.rank_2_silver_round_selector));
                    txtRank1Golden.setText(STRING_2_ND);
                } else if (scoreVO.getPlayerRank() == 2 && scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_userbottomscore))) {
                    txtRank2Silver.setBackground(getResources().getDrawable(R.drawable.rank_2_silver_round_selector));
                    txtRank2Silver.setText(STRING_2_ND);
                }
                // Rank 3 uses the bronze drawable and the STRING_3_RD label, with the same
                // name-to-badge mapping as the branches above.
                if (scoreVO.getPlayerRank() == 3 && scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_currentuser))) {
                    txtRank3Bronze.setBackground(getResources().getDrawable(R.drawable.rank_3_bronze_round_selector));
                    txtRank3Bronze.setText(STRING_3_RD);
                } else if (scoreVO.getPlayerRank() == 3 && scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_usertopscore))) {
                    txtRank1Golden.setBackground(getResources().getDrawable(R.drawable.rank_3_bronze_round_selector));
                    txtRank1Golden.setText(STRING_3_RD);
                } else if (scoreVO.getPlayerRank() == 3 && scoreVO.getPlayerName().equalsIgnoreCase(getString(R.string.txt_userbottomscore))) {
                    txtRank2Silver.setBackground(getResources().getDrawable(R.drawable.rank_3_bronze_round_selector));
                    txtRank2Silver.setText(STRING_3_RD);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires three waves of stars, at 0, 500 and 1000 ms after the call, which is 250, 750 and 1250
     * ms after setup. Each wave shoots 70 particles from each of three host views: the logo, the
     * menu button and the user button. Each emitter has its own pool of 100. Later waves use
     * shorter lifetimes (6000, 5500, 5000 ms) and fade-outs (30, 20, 10 ms), so all three end at
     * about the same time. The host must be a CoreActivity that exposes these three views.
     */
    public void showEmission() {
        ParticleSystem particleSystem = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 6000);
        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedRange(0.1f, 0.5f);
        particleSystem.setScaleRange(1f, 3f);
        particleSystem.setFadeOut(30, new AccelerateInterpolator());
        particleSystem.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

        ParticleSystem particleSystem1 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 6000);
        particleSystem1.setScaleRange(0.7f, 1.3f);
        particleSystem1.setSpeedRange(0.1f, 0.5f);
        particleSystem1.setScaleRange(1f, 3f);
        particleSystem1.setFadeOut(30, new AccelerateInterpolator());
        particleSystem1.oneShot(((CoreActivity) mActivity).btnMenu, 70);

        ParticleSystem particleSystem2 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 6000);
        particleSystem2.setScaleRange(0.7f, 1.3f);
        particleSystem2.setSpeedRange(0.1f, 0.5f);
        particleSystem2.setScaleRange(1f, 3f);
        particleSystem2.setFadeOut(30, new AccelerateInterpolator());
        particleSystem2.oneShot(((CoreActivity) mActivity).btnUser, 70);

        // Second wave: the same three emitters with a 5500 ms lifetime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParticleSystem particleSystem = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 5500);
                particleSystem.setScaleRange(0.7f, 1.3f);
                particleSystem.setSpeedRange(0.1f, 0.5f);
                particleSystem.setScaleRange(1f, 3f);
                particleSystem.setFadeOut(20, new AccelerateInterpolator());
                particleSystem.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

                ParticleSystem particleSystem1 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 5500);
                particleSystem1.setScaleRange(0.7f, 1.3f);
                particleSystem1.setSpeedRange(0.1f, 0.5f);
                particleSystem1.setScaleRange(1f, 3f);
                particleSystem1.setFadeOut(20, new AccelerateInterpolator());
                particleSystem1.oneShot(((CoreActivity) mActivity).btnMenu, 70);

                ParticleSystem particleSystem2 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 5500);
                particleSystem2.setScaleRange(0.7f, 1.3f);
                particleSystem2.setSpeedRange(0.1f, 0.5f);
                particleSystem2.setScaleRange(1f, 3f);
                particleSystem2.setFadeOut(20, new AccelerateInterpolator());
                particleSystem2.oneShot(((CoreActivity) mActivity).btnUser, 70);
            }
        }, 500);

        // Third wave, 1000 ms after the call: a 5000 ms lifetime and the shortest fade-out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ParticleSystem particleSystem = new ParticleSystem(mActivity, 100, R.drawable.ic_star, 5000);
                particleSystem.setScaleRange(0.7f, 1.3f);
                particleSystem.setSpeedRange(0.1f, 0.5f);
                particleSystem.setScaleRange(1f, 3f);
                particleSystem.setFadeOut(10, new AccelerateInterpolator());
                particleSystem.oneShot(((CoreActivity) mActivity).imgBtnGivlingLogo, 70);

                ParticleSystem particleSystem1 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_one, 5000);
                particleSystem1.setScaleRange(0.7f, 1.3f);
                particleSystem1.setSpeedRange(0.1f, 0.5f);
                particleSystem1.setScaleRange(1f, 3f);
                particleSystem1.setFadeOut(10, new AccelerateInterpolator());
                particleSystem1.oneShot(((CoreActivity) mActivity).btnMenu, 70);

                ParticleSystem particleSystem2 = new ParticleSystem(mActivity, 100, R.drawable.ic_star_three, 5000);
                particleSystem2.setScaleRange(0.7f, 1.3f);
                particleSystem2.setSpeedRange(0.1f, 0.5f);
                particleSystem2.setScaleRange(1f, 3f);
                particleSystem2.setFadeOut(10, new AccelerateInterpolator());
                particleSystem2.oneShot(((CoreActivity) mActivity).btnUser, 70);
            }
        }, 1000);
    }

    // Players with equal scores share the same rank
    private void assignRank(List<ScoreVO> scores) {
        // Dense ranking over an already sorted list. Scores 90, 90, 70, 50 get ranks 1, 1, 2, 3.
        // Because lastScore starts at 0, entries scoring 0 before any non-zero score keep rank 0.
        // So 0, 0, 40 gets ranks 0, 0, 1.
        if (mActivity != null) {
            try {
                int rank = 0;
                int lastScore = 0;
                for (ScoreVO scoreVO : scores) {
                    // A new rank starts only when the score differs from the previous entry's
                    // score. Equal neighbours reuse the current rank.
                    if (lastScore != scoreVO.getPlayerScore()) {
                        rank++;
                        scoreVO.setPlayerRank(rank);
                        lastScore = scoreVO.getPlayerScore();
                    } else {
                        scoreVO.setPlayerRank(rank);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The player's own avatar comes from the host's user info. The partner slots take the two
     * highest scorers from the list sorted in newInstance. With only one partner, get(1) throws
     * after slot 1's image has started loading, so slot 2's image and both names stay unset and
     * the error is printed.
     */
    private void setImage() {
        try {
            if (mActivity != null) {
                showUserImages(((CoreActivity) mActivity).getUserInfo(mActivity).getAvatarURL(), imgGameOverUserYou, progressBarGameOverYou);
                ResultLeaderBoardPartnersVO resultLeaderBoardPartnersVO = resultLeaderBoardPartnersVOs.get(0);
                showUserImages(resultLeaderBoardPartnersVO.getAvatarURL(), imgGameOverUser1, progressBarGameOverUser1);
                resultLeaderBoardPartnersVO = resultLeaderBoardPartnersVOs.get(1);
                showUserImages(resultLeaderBoardPartnersVO.getAvatarURL(), imgGameOverUser2, progressBarGameOverUser2);
                txtGameOverUserName1.setText(resultLeaderBoardPartnersVOs.get(0).getUser_nickname());
                txtGameOverUserName2.setText(resultLeaderBoardPartnersVOs.get(1).getUser_nickname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picasso skips both its memory cache and the HTTP cache, so each call fetches the image
     * again. fit() scales the image to the view's measured size. The launcher icon serves as
     * placeholder and as error image. A null URL, or one equal to BLANK_STRING ignoring case,
     * shows the launcher icon at once without a request.
     */
    private void showUserImages(final String strURL, final ImageView imageView, final ProgressBar progressBar) {
        if (mActivity != null) {
            try {
                if (strURL != null && !strURL.equalsIgnoreCase(BLANK_STRING)) {
                    Picasso.with(mActivity)
                            .load(strURL)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .fit()
                            .error(R.drawable.ic_launcher)
                            .placeholder(R.drawable.ic_launcher)
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                } else {
                    imageView.setImageResource(R.drawable.ic_launcher);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one image on a background thread and puts it into the given ImageView on the UI
     * thread. A null result leaves the view unchanged.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used. Calling execute with no arguments throws
            // ArrayIndexOutOfBoundsException here.
            return downloadImageMedia(urls[0]);
        }

        @Override
        protected void onPostExecute(Bitmap resultStr) {
            if (resultStr != null) {
                imageView.setImageBitmap(resultStr);
            }
        }

        /**
         * Any failure while connecting, reading or decoding is swallowed and yields null.
         * BitmapFactory.decodeStream also returns null when the data is not an image.
         */
        private Bitmap downloadImageMedia(String strURL) {
            Bitmap downloadedBitmap = null;
            try {
                URL url = new URL(strURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = connection.getInputStream();
                downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                if (downloadedBitmap != null) {
                    return downloadedBitmap;
                }
            } catch (Exception e) {
            }
            return downloadedBitmap;
        }
    }

    /**
     * Most labels get BRANDON_BLACK. Only the team score, the play-again label and the
     * amount-raised label get BRANDON_REGULAR.
     */
    private void setTypeface() {
        if (mActivity != null) {
            try {
                CustomFont.overrideFonts(mActivity, txtUserName, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGameOver, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtRank1Golden, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGameOverUserName1, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtRank2Silver, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGameOverUserName2, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtRank3Bronze, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtGameOverUserName3, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTeamScoreTitle, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTeamScore, BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtPlayAgain, BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameOverAmountRaised, BRANDON_REGULAR);
                CustomFont.overrideFonts(mActivity, txtGameOverGivlingNo, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtLeadingFundingTeam, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser1MM, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser2MM, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser3MM, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser1Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser2Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser3Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser1PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser2PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtUser3PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtLeading24Hours, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTotalUserName, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtTotalUserPTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScore, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser1Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser2Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser3Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser4Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser5Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser6Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser1Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser2Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser3Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser4Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser5Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser6Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser1PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser2PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser3PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser4PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser5PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtHighestScoreUser6PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStanding, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser1Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser2Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser3Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser4Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser5Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser6Points, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser1Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser2Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser3Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser4Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser5Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser6Name, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser1PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser2PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser3PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser4PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser5PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtCurrentStandingUser6PTS, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtBtnPlayAgain, BRANDON_BLACK);
                CustomFont.overrideFonts(mActivity, txtBtnWatchVideo, BRANDON_BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles replies by request URL. For a virtual-currency reply whose "response" is true, the
     * q_factor inside "json" replaces the stored total rather than adding to it, and a toast is
     * shown. The host's bar is re-enabled whether or not the server reports success. Log-event
     * replies are ignored. Any other URL just hides the loading view.
     */
    IResponseCallback iResponseCallback = new IResponseCallback() {
        @Override
        public void onResponseSuccess(String url, String packageName, Object object) {
            if (mActivity != null) {
                try {
                    if (url != null) {
                        switch (url) {
                            case Constants.URL_SEND_VIRTUAL_CURRENCY:
                                // A malformed body makes org.json throw JSONException. That is not
                                // Gson's JsonSyntaxException, so it ends in the general catch and
                                // shows the generic error.
                                JSONObject jsonObject = new JSONObject(object.toString());
                                if (jsonObject.getBoolean("response")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("json");
                                    Integer qFactorTotal = jsonObject1.getInt("q_factor");
                                    // If the stored total is not a number, parseInt throws
                                    // NumberFormatException and the general catch shows the
                                    // generic error.
                                    Integer qPreviousFactorTotal = Integer.parseInt(SharedData.getSharedPrefString(mActivity, PREF_Q_FACTOR_TOTAL, "0"));
                                    Toast.makeText(mActivity, R.string.earned_qfactor_msg, Toast.LENGTH_SHORT).show();
                                    SharedData.setSharedPrefString(mActivity, PREF_Q_FACTOR_TOTAL, "" + qFactorTotal);
                                    ((CoreActivity) getActivity()).enableBar(true);
                                } else {
                                    ((CoreActivity) getActivity()).enableBar(true);
                                }
                                break;
                            case Constants.URL_LOG_EVENT_OF_USER:
                                break;
                            default:
                                ((CoreActivity) mActivity).showLoadingView(false);
                        }
                    } else {
                        ((CoreActivity) mActivity).showLoadingView(false);
                        ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), getString(R.string.err_error_occurred));
                    }
                } catch (JsonSyntaxException e) {
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_server), JSON_ERROR_SERVER);
                    // Records the URL, the package name and the raw body alongside the parse
                    // error.
                    Utility.logJsonException(mActivity, url, packageName, object.toString(), e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((CoreActivity) mActivity).showLoadingView(false);
                    ((CoreActivity) mActivity).showErrorView(mActivity.getResources().getString(R.string.err_error_occurred), mActivity.getString(R.string.err_error_occurred));
                }
            }
        }

        @Override
        public void onResponseError(String url, String packageName, Object object) {
            if (mActivity != null) {
                try {
                    // A null url makes the String switch throw NullPointerException. The catch
                    // below only prints it, so no error view appears.
                    switch (url) {
                        case Constants.URL_LOG_EVENT_OF_USER:
                            break;
                        default:
                            // When the fragment is added, the host shows an error view with the
                            // timeout message and hides its loading view. Otherwise only a short
                            // toast is shown.
                            if (isAdded()) {
                                ((CoreActivity) mActivity).showErrorView(getResources().getString(R.string.err_error_occurred), MESSAGE_TIMEOUT_ERROR);
                                ((CoreActivity) mActivity).showLoadingView(false);
                            } else {
                                Toast.makeText(mActivity, getString(R.string.err_error_occurred), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Play again asks the host's fragmentHelper to load the start screen. Watch video first sets
     * isAdShown and swaps which button is enabled, then loads the spinner screen with this
     * screen's score, lists and result, plus true.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity != null) {
                try {
                    switch (v.getId()) {
                        case R.id.txtBtnPlayAgain:
                            ((CoreActivity) mActivity).fragmentHelper.loadStartFragment(mActivity);
                            break;
                        case R.id.txtBtnWatchVideo:
                            // Setting the flag before the delayed enableButtons step at 750 ms
                            // runs keeps that step from re-enabling the watch-video button.
                            isAdShown = true;
                            enableButtons(isAdShown);
                            ((CoreActivity) mActivity).fragmentHelper.loadSpinnerFragment(mActivity, teamScore, scoreVOs, resultLeaderBoardPartnersVOs, gameOverVO, true);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
