/*
 * Binds challenge history records to list rows, where each row shows the opponent's display name,
 * a coin change, a status icon and a short day-and-month label. getView reuses inflated rows
 * through a ViewHolder stored in the row tag. It then passes the record's winner flag to setCoins
 * and setStatusImg, and the last-updated string to formatDate, which builds its label with
 * appendMonth and getDayNumberSuffix. Every lookup reads the adapter's own list field rather than
 * the superclass's, so setChallengeLIst changes what getCount, getItem and getView see.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.vo.HistoryChallengeDataVO;
import com.dordetix.givling.vo.HistoryUserInfoVO;
import com.dordetix.givling.vo.JsonResChallengeHistoryVO;

import java.util.ArrayList;
import java.util.List;

public class ChallengeHistoryAdapter extends ArrayAdapter<JsonResChallengeHistoryVO> {
	private final String TAG = ChallengeHistoryAdapter.class.getSimpleName();
	private ArrayList<JsonResChallengeHistoryVO> jsonResChallengeHistoryVOs;
	private Context context;
	private int layoutId;

	/**
	 * Holds the four child views found once per inflated row, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView txtDate;
		TextView txtUser;
		TextView txtCoins;
		ImageView imgStatus;
	}

	public ChallengeHistoryAdapter(Context context, int textViewResourceId, List<JsonResChallengeHistoryVO> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		layoutId = textViewResourceId;
		// A plain cast, not a copy: callers must pass an ArrayList or construction throws
		// ClassCastException, and later changes to that list show up here.
		jsonResChallengeHistoryVOs = (ArrayList<JsonResChallengeHistoryVO>) objects;
	}

	public int getCount() {
		return jsonResChallengeHistoryVOs.size();
	}

	public int getPosition(JsonResChallengeHistoryVO item) {
		return jsonResChallengeHistoryVOs.indexOf(item);
	}

	@Override
	public JsonResChallengeHistoryVO getItem(int position) {
		return jsonResChallengeHistoryVOs.get(position);
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		View rowView = v;
		ViewHolder viewHolder = null;
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(layoutId, null);
			viewHolder = new ViewHolder();
			viewHolder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
			viewHolder.txtUser = (TextView) rowView.findViewById(R.id.txtUser);
			viewHolder.txtCoins = (TextView) rowView.findViewById(R.id.txtCoins);
			viewHolder.imgStatus = (ImageView) rowView.findViewById(R.id.imgStatus);
			// The holder rides on the row's tag so the else branch can recover it when the list
			// hands back a recycled view.
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// Apply the regular font to the row's text views
		CustomFont.overrideFonts(context, viewHolder.txtDate, Constants.BRANDON_REGULAR);
		CustomFont.overrideFonts(context, viewHolder.txtUser, Constants.BRANDON_REGULAR);
		CustomFont.overrideFonts(context, viewHolder.txtCoins, Constants.BRANDON_REGULAR);

		// Alternate row colours; the last row gets a rounded-edge background
		if (pos % 2 == 0) {
			if (pos == (jsonResChallengeHistoryVOs.size() - 1)) {
				rowView.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_two_edge_rectangle_selector));
			} else
				rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
		} else {
			if (pos == (jsonResChallengeHistoryVOs.size() - 1)) {
				rowView.setBackground(ContextCompat.getDrawable(context, R.drawable.white_two_edge_rectangle_selector));
			} else
				rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		}

		if (jsonResChallengeHistoryVOs.size() > 0) {
			JsonResChallengeHistoryVO jsonResChallengeHistoryVO = jsonResChallengeHistoryVOs.get(pos);
			HistoryChallengeDataVO challengeDataVO = jsonResChallengeHistoryVO.getChallengeData();
			HistoryUserInfoVO userInfoVO = jsonResChallengeHistoryVO.getUserInfo();
			// Show userNickname if exist, otherwise show email, otherwise show phone
			String username = userInfoVO.getUserNickname();
			String userEmail = userInfoVO.getUserEmail();
			// Falls back from nickname to email to phone; a value counts as missing when it is
			// null or equals Constants.BLANK_STRING, ignoring case.
			if (username != null && !username.equalsIgnoreCase(Constants.BLANK_STRING)) {
				viewHolder.txtUser.setText(userInfoVO.getUserNickname());
			} else if (userEmail != null && !userEmail.equalsIgnoreCase(Constants.BLANK_STRING)) {
				viewHolder.txtUser.setText(userInfoVO.getUserEmail());
			} else {
				viewHolder.txtUser.setText(userInfoVO.getUserPhone());
			}

			// The same winner flag drives both the coin text and the status icon, so setCoins and
			// setStatusImg must agree on the codes.
			int status = challengeDataVO.getWinnerFlag();

			setCoins(status, viewHolder.txtCoins, challengeDataVO.getCredit());

			setStatusImg(status, viewHolder.imgStatus);

			String date = formatDate(challengeDataVO.getLastUpdated());
			// The label carries <sup> markup from getDayNumberSuffix, so it is rendered through
			// Html.fromHtml instead of being set as plain text.
			viewHolder.txtDate.setText(Html.fromHtml(date));
		}

		return rowView;
	}

	/**
	 * Flag 0 shows pending, 1 won, 2 lost and 4 tie, while both 3 and 5 show the decline icon; any
	 * other value sets no image.
	 */
	private void setStatusImg(int status, ImageView view) {
		switch (status) {
		case 0:
			view.setImageResource(R.drawable.pending);
			break;

		case 1:
			view.setImageResource(R.drawable.won);
			break;

		case 2:
			view.setImageResource(R.drawable.lost);
			break;

		case 3:
			view.setImageResource(R.drawable.decline);
			break;

		case 4:
			view.setImageResource(R.drawable.tie);
			break;

		case 5:
			view.setImageResource(R.drawable.decline);
			break;
		}
	}

	/**
	 * Returns the ordinal suffix wrapped in <sup> tags. Days 11 to 13 are checked first because
	 * their last digit would otherwise give st, nd or rd. For example, 11 gives th, 21 gives st,
	 * 22 gives nd, 3 gives rd and 14 gives th.
	 */
	private String getDayNumberSuffix(int day) {
		if (day >= 11 && day <= 13) {
			return "<sup>"+Constants.STRING_TH+"</sup>";
		}
		switch (day % 10) {
		case 1:
			return "<sup>"+Constants.STRING_ST+"</sup>";
		case 2:
			return "<sup>"+Constants.STRING_ND+"</sup>";
		case 3:
			return "<sup>"+Constants.STRING_RD+"</sup>";
		default:
			return "<sup>"+Constants.STRING_TH+"</sup>";
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Reads fixed character positions: indexes 5–6 as the two-digit month and 8–9 as the day. The
	 * input must therefore be at least ten characters long or substring throws. A leading zero is
	 * dropped from the day, so day digits 07 become 7 followed by the th suffix, and the result is
	 * month name, space, day and suffix. Null or blank input returns BLANK_STRING.
	 */
	public String formatDate(String dateStr) {
		String date = Constants.BLANK_STRING;
		if (dateStr != null && !dateStr.equals(Constants.BLANK_STRING)) {
			String month = dateStr.substring(5, 7);
			date = dateStr.substring(8, 10);

			if (date.charAt(0) == '0') {
				date = date.substring(1);
			}
			month = appendMonth(month);
			date = month + " " + date + getDayNumberSuffix(Integer.parseInt(date));
		}
		return date;
	}

	/**
	 * Turns month digits into a name, for example 03 into Mar; July is the one name spelled out in
	 * full. A number outside 1–12 returns BLANK_STRING, and non-numeric text throws
	 * NumberFormatException.
	 */
	private String appendMonth(String monthStr) {
		String month = Constants.BLANK_STRING;
		int monthNo = Integer.parseInt(monthStr);
		switch (monthNo) {
		case 1:
			month = "Jan";
			break;
		case 2:
			month = "Feb";
			break;
		case 3:
			month = "Mar";
			break;
		case 4:
			month = "Apr";
			break;
		case 5:
			month = "May";
			break;
		case 6:
			month = "Jun";
			break;
		case 7:
			month = "July";
			break;
		case 8:
			month = "Aug";
			break;
		case 9:
			month = "Sep";
			break;
		case 10:
			month = "Oct";
			break;
		case 11:
			month = "Nov";
			break;
		case 12:
			month = "Dec";
			break;

		default:
			break;
		}
		return month;
	}

	/**
	 * A won record (1) shows the credit with a plus, so coin 50 gives +50, and a lost record (2)
	 * gives -50. Codes 0, 3, 4 and 5 show --, and any other code leaves the text as it was.
	 */
	private void setCoins(int status, TextView view, int coin) {
		switch (status) {
		case 0:
			view.setText("--");
			break;

		case 1:
			view.setText("+" + coin);
			break;

		case 2:
			view.setText("-" + coin);
			break;

		case 3:
			view.setText("--");
			break;

		case 4:
			view.setText("--");
			break;

		case 5:
			view.setText("--");
			break;

		}
	}

	/**
	 * Replaces only this class's reference; the ArrayAdapter superclass keeps the list given to
	 * the constructor, and nothing here refreshes the view.
	 */
	public void setChallengeLIst(ArrayList<JsonResChallengeHistoryVO> jsonResChallengeHistoryVOs) {
		this.jsonResChallengeHistoryVOs = jsonResChallengeHistoryVOs;
	}

}
