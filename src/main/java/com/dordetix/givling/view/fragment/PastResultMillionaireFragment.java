/*
 * Shows a team's past results as a ListView whose rows come from a list of individual past
 * results, with two header views above them built from a leaderboard object: the most recent
 * 24-hour team and the champion team. newInstance keeps both data sets on the instance and also as
 * Gson JSON in the arguments. When the leaderboard field is null, onActivityCreated decodes both
 * sets from that JSON. It then runs uiInitialize, which finds views, adds the headers, sets the
 * adapter and calls displayResultData, and then setTypeface. Each step catches and prints its own
 * exceptions, so a failure leaves the rest of the screen as inflated.
 */
package com.dordetix.givling.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.AnalyticsUtil;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.Util.Utility;
import com.dordetix.givling.common.adapter.PastResutListAdapter;
import com.dordetix.givling.common.core.CoreActivity;
import com.dordetix.givling.vo.GetIndividualPastResultsVO;
import com.dordetix.givling.vo.GetLeaderBoardTopThreeVO;
import com.dordetix.givling.vo.GetLeaderBoardTopTwentyfourVO;
import com.dordetix.givling.vo.GetLeaderBoardVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My Givling Team - Past Result - Millionaire Screen
 *
 */
public class PastResultMillionaireFragment extends Fragment {

	/**
	 * Inflated layout saved by onCreateView and handed to uiInitialize from onActivityCreated.
	 */
	private View rootView;
	/**
	 * Host activity, set by newInstance and again in onAttach; most methods do nothing while it is
	 * null, and onResume casts it to CoreActivity.
	 */
	private Activity mActivity;
	private PastResutListAdapter mAdapter;
	private ListView lstPastResultMillionaire;
	private TextView txtPastResultsMillionaire, txtPastResultCurrent24HourTeam, txt24HourGivlingNo, txt24HourGivlingNoValue,
					txtPastResult24HourRecent, txt24HourTeamScore, txt24HourTeamScoreValue, txt24HourTeamMembersScores, txt24HourUser1, txt24HourUser2, 
					txt24HourUser3, txt24HourUser1Point, txt24HourUser2Point, txt24HourUser3Point, txtPastResultCurrentChampionTeam, txtPastResultRecent, 
					txtMillionaireDateTime, txtMillionaireDateTimeValue, txtMillionaireGivlingNo, txtMillionaireGivlingNoValue, txtMillionaireTeamScore, 
					txtMillionaireTeamScoreValue, txtMillionaireTeamMembersScores, txtMillionaireUser1, txtMillionaireUser2, txtMillionaireUser3, 
					txtMillionaireUser1Point, txtMillionaireUser2Point, txtMillionaireUser3Point, txtUserName;
	/**
	 * Rows for the list adapter; when null, the recent-results label in the champion header is
	 * hidden.
	 */
	private ArrayList<GetIndividualPastResultsVO> getIndividualPastResultsVOs;
	/**
	 * Source of both headers: the Givling ID, the top-24 entries and the top-three entries.
	 */
	private GetLeaderBoardVO getLeaderBoardVO;
	/**
	 * headerView24 holds the 24-hour team block and headerView the champion team block; both are
	 * added as list headers, not as adapter rows.
	 */
	private View headerView, headerView24;
	private LinearLayout lnrTop24Root;
	/**
	 * Argument keys under which the two data sets are kept as JSON strings.
	 */
	private static final String ARG_PAST_RESULTS = "past_results";
	private static final String ARG_LEADER_BOARD = "leader_board";

	/**
	 * Stores the result lists and the activity directly on the new instance, and the lists in the
	 * arguments Bundle too, from which onActivityCreated restores them when the system recreates
	 * the fragment.
	 */
	public static PastResultMillionaireFragment newInstance(Activity mActivity, ArrayList<GetIndividualPastResultsVO> getIndividualPastResultsVOs,
			GetLeaderBoardVO getLeaderBoardVO) {
		// Fields set here are lost when the system recreates the fragment through its no-argument
		// constructor; only the arguments Bundle is kept.
		PastResultMillionaireFragment fragment = new PastResultMillionaireFragment();
		fragment.getIndividualPastResultsVOs = getIndividualPastResultsVOs;
		fragment.getLeaderBoardVO = getLeaderBoardVO;
		fragment.mActivity = mActivity;
		Bundle args = new Bundle();
		// Written with Utility's shared Gson instance, which onActivityCreated also uses to read
		// the values back.
		args.putString(ARG_PAST_RESULTS, Utility.getGson().toJson(getIndividualPastResultsVOs));
		args.putString(ARG_LEADER_BOARD, Utility.getGson().toJson(getLeaderBoardVO));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		// When the fragment was not built through newInstance, this is where mActivity gets its
		// value.
		super.onAttach(context);
		if (getActivity() != null) {
			mActivity = getActivity();
		}
	}

	// Called after onCreate()
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null leaderboard means the fields were not set by newInstance, so both values are
		// decoded from the arguments; the TypeToken keeps the list's element type, which a plain
		// class literal would lose to erasure.
		if (getLeaderBoardVO == null && getArguments() != null) {
			getIndividualPastResultsVOs = Utility.getGson().fromJson(getArguments().getString(ARG_PAST_RESULTS),
					new TypeToken<ArrayList<GetIndividualPastResultsVO>>() {}.getType());
			getLeaderBoardVO = Utility.getGson().fromJson(getArguments().getString(ARG_LEADER_BOARD), GetLeaderBoardVO.class);
		}
		// uiInitialize must find the views before setTypeface changes their fonts.
		if (mActivity != null) {
			try {
				uiInitialize(rootView);
				setTypeface();

				AnalyticsUtil.getInstance(mActivity).startTrackingScreen(
						"PastResultMillionaire");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_past_result_millionaire,
				container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Passes false to the host's showLoadingView; a host that is not a CoreActivity throws a
		// ClassCastException, which is caught and printed.
		if (mActivity != null) {
			try {
				((CoreActivity) mActivity).showLoadingView(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Find views, add the list headers and fill in the result data
	private void uiInitialize(View viewParent) {
		if (mActivity != null) {
			try {
				txtPastResultsMillionaire = (TextView) viewParent.findViewById(R.id.txtPastResultsMillionaire);

				lstPastResultMillionaire = (ListView) viewParent.findViewById(R.id.lstPastResultMillionaire);
				headerView24 = View.inflate(mActivity, R.layout.view_past_result_list_24_hour_header, null);
				// Headers are added before setAdapter because older Android versions reject
				// addHeaderView once an adapter is set; this one is added first, so it shows above
				// the champion header.
				lstPastResultMillionaire.addHeaderView(headerView24);

				txtPastResultCurrent24HourTeam = (TextView) headerView24.findViewById(R.id.txtPastResultCurrent24HourTeam);
				txtPastResult24HourRecent = (TextView) headerView24.findViewById(R.id.txtPastResult24HourRecent);
				txt24HourGivlingNo = (TextView) headerView24.findViewById(R.id.txt24HourGivlingNo);
				txt24HourGivlingNoValue = (TextView) headerView24.findViewById(R.id.txt24HourGivlingNoValue);

				txt24HourTeamScore = (TextView) headerView24.findViewById(R.id.txt24HourTeamScore);
				txt24HourTeamScoreValue = (TextView) headerView24.findViewById(R.id.txt24HourTeamScoreValue);
				txt24HourTeamMembersScores = (TextView) headerView24.findViewById(R.id.txt24HourTeamMembersScores);
				txt24HourUser1Point = (TextView) headerView24.findViewById(R.id.txt24HourUser1Point);
				txt24HourUser2Point = (TextView) headerView24.findViewById(R.id.txt24HourUser2Point);
				txt24HourUser3Point = (TextView) headerView24.findViewById(R.id.txt24HourUser3Point);
				txt24HourUser1 = (TextView) headerView24.findViewById(R.id.txt24HourUser1);
				txt24HourUser2 = (TextView) headerView24.findViewById(R.id.txt24HourUser2);
				txt24HourUser3 = (TextView) headerView24.findViewById(R.id.txt24HourUser3);
				// The user-name view is looked up in the fragment layout, not in either header.
				txtUserName = (TextView) viewParent.findViewById(R.id.txtPastResultMUserName);

				lnrTop24Root = (LinearLayout) headerView24.findViewById(R.id.lnrTop24Root);
				// The 24-hour block is made visible and its recent label hidden regardless of the
				// data.
				lnrTop24Root.setVisibility(View.VISIBLE);
				txtPastResult24HourRecent.setVisibility(View.GONE);

				headerView = View.inflate(mActivity, R.layout.view_past_result_list_header, null);
				lstPastResultMillionaire.addHeaderView(headerView);

				txtPastResultCurrentChampionTeam = (TextView) headerView.findViewById(R.id.txtPastResultCurrentChampionTeam);
				txtPastResultRecent = (TextView) headerView.findViewById(R.id.txtPastResultRecent);
				txtMillionaireDateTime = (TextView) headerView.findViewById(R.id.txtMillionaireDateTime);
				txtMillionaireDateTimeValue = (TextView) headerView.findViewById(R.id.txtMillionaireDateTimeValue);
				txtMillionaireGivlingNo = (TextView) headerView.findViewById(R.id.txtMillionaireGivlingNo);
				txtMillionaireGivlingNoValue = (TextView) headerView.findViewById(R.id.txtMillionaireGivlingNoValue);
				txtMillionaireTeamScore = (TextView) headerView.findViewById(R.id.txtMillionaireTeamScore);
				txtMillionaireTeamScoreValue = (TextView) headerView.findViewById(R.id.txtMillionaireTeamScoreValue);
				txtMillionaireTeamMembersScores = (TextView) headerView.findViewById(R.id.txtMillionaireTeamMembersScores);
				txtMillionaireUser1 = (TextView) headerView.findViewById(R.id.txtMillionaireUser1);
				txtMillionaireUser1Point = (TextView) headerView.findViewById(R.id.txtMillionaireUser1Point);
				txtMillionaireUser2 = (TextView) headerView.findViewById(R.id.txtMillionaireUser2);
				txtMillionaireUser2Point = (TextView) headerView.findViewById(R.id.txtMillionaireUser2Point);
				txtMillionaireUser3 = (TextView) headerView.findViewById(R.id.txtMillionaireUser3);
				txtMillionaireUser3Point = (TextView) headerView.findViewById(R.id.txtMillionaireUser3Point);

				// The recent label is shown only when a past-results list was passed.
				if (getIndividualPastResultsVOs == null) {
					txtPastResultRecent.setVisibility(View.GONE);
				} else {
					txtPastResultRecent.setVisibility(View.VISIBLE);
				}

				// The adapter receives the list as it is, even when it is null.
				mAdapter = new PastResutListAdapter(mActivity, R.layout.view_past_result, getIndividualPastResultsVOs);
				lstPastResultMillionaire.setAdapter(mAdapter);

				displayResultData();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills both headers from getLeaderBoardVO; if it is null, the first line throws, the catch
	 * prints it, and no header value is set.
	 */
	private void displayResultData() {

		try {
			// Concatenating with BLANK_STRING turns the int into a String, so setText uses the
			// CharSequence overload and does not treat the number as a resource id.
			txt24HourGivlingNoValue.setText(Constants.BLANK_STRING + getLeaderBoardVO.getGivlingID());

			// Current 24 Hour Team Data
			ArrayList<GetLeaderBoardTopTwentyfourVO> getLeaderBoardTopTwentyfourVOs = getLeaderBoardVO.getGetLeaderBoardTopTwentyfourVOs();

			// Only the first 24-hour entry is shown; with no entries, the whole 24-hour header is
			// removed from the list.
			if (getLeaderBoardTopTwentyfourVOs != null && getLeaderBoardTopTwentyfourVOs.size() > 0) {
				GetLeaderBoardTopTwentyfourVO leaderBoardTopTwentyfourVO = getLeaderBoardTopTwentyfourVOs.get(0);
				int scoreNo = leaderBoardTopTwentyfourVO.getGame_score();
				txt24HourTeamScoreValue.setText(Constants.BLANK_STRING + scoreNo);

				// Nicknames arrive as one string split on STRING_COMMA, and only the first name is
				// used, for the first member.
				List<String> usersList = Arrays.asList(leaderBoardTopTwentyfourVO.getNicknames().split(Constants.STRING_COMMA));
				String userName_1 = usersList.get(0);

				ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs = leaderBoardTopTwentyfourVO.getResultLeaderBoardPartnersVOs();
				// The second and third members come from partner positions 0 and 1; an empty
				// partner list puts the empty-result message in the first slot and hides the other
				// five views.
				if (resultLeaderBoardPartnersVOs.size() > 0) {
					txt24HourUser1.setText(Constants.BLANK_STRING + userName_1
							+ Constants.STRING_COLON);
					txt24HourUser2.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(0).getUser_nickname()
							+ Constants.STRING_COLON);
					txt24HourUser3.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(1).getUser_nickname()
							+ Constants.STRING_COLON);

					int userName_2_point = resultLeaderBoardPartnersVOs.get(0).getGame_score();
					int userName_3_point = resultLeaderBoardPartnersVOs.get(1).getGame_score();
					// The first member's points are not stored but derived as the team score minus
					// both partners' scores, e.g. 90 - (30 + 25) = 35.
					int point_1 = scoreNo - (userName_2_point + userName_3_point);

					txt24HourUser1Point.setText(Constants.BLANK_STRING + point_1 + Constants.PTS_STRING);
					txt24HourUser2Point.setText(Constants.BLANK_STRING + userName_2_point + Constants.PTS_STRING);
					txt24HourUser3Point.setText(Constants.BLANK_STRING + userName_3_point + Constants.PTS_STRING);
				} else {
					txt24HourUser1.setText(Constants.BLANK_STRING + getResources().getString(R.string.err_past_result_empty));
					txt24HourUser1Point.setVisibility(View.GONE);
					txt24HourUser2.setVisibility(View.GONE);
					txt24HourUser2Point.setVisibility(View.GONE);
					txt24HourUser3.setVisibility(View.GONE);
					txt24HourUser3Point.setVisibility(View.GONE);
				}
			} else {
				lstPastResultMillionaire.removeHeaderView(headerView24);
			}

			// Millionaire Team
			txtMillionaireGivlingNoValue.setText(Constants.BLANK_STRING + getLeaderBoardVO.getGivlingID());

			ArrayList<GetLeaderBoardTopThreeVO> getLeaderBoardTopThreeVOs = getLeaderBoardVO.getGetLeaderBoardTopThreeVOs();
			// The champion block always uses the first top-three entry.
			GetLeaderBoardTopThreeVO leaderBoardTopThreeVO = getLeaderBoardTopThreeVOs.get(0);
			txtMillionaireDateTimeValue.setText(Constants.BLANK_STRING + leaderBoardTopThreeVO.getTime_completed());

			int scoreNo_Millionaire = leaderBoardTopThreeVO.getGame_score();
			txtMillionaireTeamScoreValue.setText(Constants.BLANK_STRING + scoreNo_Millionaire);

			List<String> usersList = Arrays.asList(leaderBoardTopThreeVO.getNicknames().split(Constants.STRING_COMMA));
			String userName_1 = usersList.get(0);
			ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs = leaderBoardTopThreeVO.getResultLeaderBoardPartnersVOs();
			if (resultLeaderBoardPartnersVOs.size() > 0) {
				txtMillionaireUser1.setText(Constants.BLANK_STRING + userName_1
						+ Constants.STRING_COLON);
				txtMillionaireUser2.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(0).getUser_nickname()
						+ Constants.STRING_COLON);
				txtMillionaireUser3.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(1).getUser_nickname()
						+ Constants.STRING_COLON);

				int userName_2_point = resultLeaderBoardPartnersVOs.get(0).getGame_score();
				int userName_3_point = resultLeaderBoardPartnersVOs.get(1).getGame_score();
				// Same derivation as the 24-hour block, e.g. a team score of 120 with partners at
				// 50 and 40 gives the first member 120 - 90 = 30.
				int point_1 = scoreNo_Millionaire - (userName_2_point + userName_3_point);

				txtMillionaireUser1Point.setText(Constants.BLANK_STRING + point_1 + Constants.PTS_STRING);
				txtMillionaireUser2Point.setText(Constants.BLANK_STRING + userName_2_point + Constants.PTS_STRING);
				txtMillionaireUser3Point.setText(Constants.BLANK_STRING + userName_3_point + Constants.PTS_STRING);

				// The user's full name is read from shared preferences with BLANK_STRING as the
				// default, and it is shown only when the champion team has partners.
				String mUserName = SharedData.getSharedPrefString(mActivity, Constants.PREF_USER_FULL_NAME, Constants.BLANK_STRING);
				if (mUserName != null) {
					txtUserName.setText(Constants.BLANK_STRING + mUserName);
				}
			} else {
				txtMillionaireUser1.setText(Constants.BLANK_STRING + getResources().getString(R.string.err_past_result_empty));
				txtMillionaireUser1Point.setVisibility(View.GONE);
				txtMillionaireUser2.setVisibility(View.GONE);
				txtMillionaireUser2Point.setVisibility(View.GONE);
				txtMillionaireUser3.setVisibility(View.GONE);
				txtMillionaireUser3Point.setVisibility(View.GONE);
			}

			headerView.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same font constant to the title, the user name and every label and value in both
	 * headers; it depends on uiInitialize having assigned these fields first.
	 */
	private void setTypeface() {
		if (mActivity != null) {
			try {
				CustomFont.overrideFonts(mActivity, txtPastResultsMillionaire, Constants.BRANDON_BLACK);

				CustomFont.overrideFonts(mActivity, txtPastResultCurrentChampionTeam, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtPastResultRecent, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtUserName, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireDateTime, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireDateTimeValue, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireGivlingNo, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireGivlingNoValue, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireTeamScore, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireTeamScoreValue, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireTeamMembersScores, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireUser1, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireUser1Point, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireUser2, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireUser2Point, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireUser3, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtMillionaireUser3Point, Constants.BRANDON_BLACK);

				CustomFont.overrideFonts(mActivity, txtPastResultCurrent24HourTeam, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txtPastResult24HourRecent, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourGivlingNo, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourGivlingNoValue, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourTeamScore, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourTeamScoreValue, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourTeamMembersScores, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourUser1, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourUser1Point, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourUser2, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourUser2Point, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourUser3, Constants.BRANDON_BLACK);
				CustomFont.overrideFonts(mActivity, txt24HourUser3Point, Constants.BRANDON_BLACK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
