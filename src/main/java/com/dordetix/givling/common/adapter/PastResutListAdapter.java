/*
 * Shows one row per past game result: completion time, game number, rank, team score and the
 * scores of three players. The first player comes from the result itself, and the other two come
 * from the first two partner entries in that result. getView inflates a row once, caches its
 * fifteen text views in a holder, and sets their fonts and background a single time. Every later
 * call only rewrites the text. Each result must carry at least two partners, because the row reads
 * them by fixed index.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.vo.GetIndividualPastResultsVO;
import com.dordetix.givling.vo.ResultLeaderBoardPartnersVO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PastResutListAdapter extends BaseAdapter {
    private final String TAG = PastResutListAdapter.class.getSimpleName();
    private Context context;
    private int layoutId;
    /**
     * Shared scratch field, overwritten on each getView call with the result for the row being
     * drawn; it holds nothing useful between calls.
     */
    private GetIndividualPastResultsVO getIndividualPastResultsVO;
    private ArrayList<GetIndividualPastResultsVO> getIndividualPastResultsVOs;


    public PastResutListAdapter(Context context, int layoutResourceId, ArrayList<GetIndividualPastResultsVO> getIndividualPastResultsVOs) {
        this.context = context;
        this.layoutId = layoutResourceId;
        this.getIndividualPastResultsVOs = getIndividualPastResultsVOs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created before any results
        // arrive.
        int count = 0;
        try {
            if (null != getIndividualPastResultsVOs) {
                count = getIndividualPastResultsVOs.size();
            }
        } catch (Exception e) {
            Log.e(TAG, "getCount: Exception");
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the result object, so callers get an Integer
        // back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is enabled, so it can be tapped and highlighted by the selector background set
        // in getView.
        return true;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        ViewHolder viewHolder;

        // Only a new row has its views looked up, its fonts set and its background applied; a
        // recycled row keeps all three and just gets new text.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            listItem = layoutInflater.inflate(layoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.txtPastResultsDateTime = listItem.findViewById(R.id.txtPastResultsDateTime);
            viewHolder.txtPastResultsDateTimeValue = listItem.findViewById(R.id.txtPastResultsDateTimeValue);
            viewHolder.txtPastResultsGivlingNo = listItem.findViewById(R.id.txtPastResultsGivlingNo);
            viewHolder.txtPastResultsGivlingNoValue = listItem.findViewById(R.id.txtPastResultsGivlingNoValue);
            viewHolder.txtPastResultsRanking = listItem.findViewById(R.id.txtPastResultsRanking);
            viewHolder.txtPastResultsRankingValue = listItem.findViewById(R.id.txtPastResultsRankingValue);
            viewHolder.txtPastResultsTeamScore = listItem.findViewById(R.id.txtPastResultsTeamScore);
            viewHolder.txtPastResultsTeamScoreValue = listItem.findViewById(R.id.txtPastResultsTeamScoreValue);
            viewHolder.txtPastResultsTeamMembersScores = listItem.findViewById(R.id.txtPastResultsTeamMembersScores);
            viewHolder.txtPastResultsUser1 = listItem.findViewById(R.id.txtPastResultsUser1);
            viewHolder.txtPastResultsUser1Point = listItem.findViewById(R.id.txtPastResultsUser1Point);
            viewHolder.txtPastResultsUser2 = listItem.findViewById(R.id.txtPastResultsUser2);
            viewHolder.txtPastResultsUser2Point = listItem.findViewById(R.id.txtPastResultsUser2Point);
            viewHolder.txtPastResultsUser3 = listItem.findViewById(R.id.txtPastResultsUser3);
            viewHolder.txtPastResultsUser3Point = listItem.findViewById(R.id.txtPastResultsUser3Point);
            setTypeface(viewHolder);
            listItem.setBackgroundResource(R.drawable.transparent_rectangle_selector);
            listItem.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Throws if the list is null or the position is out of range; getCount keeps the list view
        // within its size.
        getIndividualPastResultsVO = getIndividualPastResultsVOs.get(position);

        String time_completed = getIndividualPastResultsVO.getTime_completed();
        // The pattern uses kk, the 1 to 24 hour field. Parsing and formatting both use the
        // device's default time zone and locale, so the clock time is carried over unchanged.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        Date date = null;
        try {
            // A null time_completed throws NullPointerException and a malformed one throws
            // ParseException. Both are caught, leaving date null.
            date = originalFormat.parse(time_completed);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        SimpleDateFormat targetTimeFormat = new SimpleDateFormat("MM-dd-yy kk:mm:ss");
        // Reformats "2020-03-05 14:07:09" to "03-05-20 14:07:09". If the parse above failed, the
        // value is left empty.
        String formattedTime = date != null ? targetTimeFormat.format(date) : Constants.BLANK_STRING;
        // Joining with a String constant turns each value into text, including numeric ones.
        viewHolder.txtPastResultsDateTimeValue.setText(Constants.BLANK_STRING + formattedTime);
        viewHolder.txtPastResultsGivlingNoValue.setText(Constants.BLANK_STRING + getIndividualPastResultsVO.getGivling_id());
        // The rank is shown after the hash constant, so rank 3 is written with that prefix before
        // the 3.
        viewHolder.txtPastResultsRankingValue.setText(Constants.BLANK_STRING + Constants.STRING_HASH + getIndividualPastResultsVO.getRank());
        viewHolder.txtPastResultsTeamScoreValue.setText(Constants.BLANK_STRING + getIndividualPastResultsVO.getTeam_score());

        // Partners are read by fixed index, so a null list throws NullPointerException and fewer
        // than two entries throws IndexOutOfBoundsException.
        ArrayList<ResultLeaderBoardPartnersVO> resultLeaderBoardPartnersVOs = getIndividualPastResultsVO.getResultLeaderBoardPartnersVOs();

        // The first user line is the result owner's own nickname and game score; the second and
        // third come from partners 0 and 1.
        viewHolder.txtPastResultsUser1.setText(Constants.BLANK_STRING + getIndividualPastResultsVO.getUser_nickname() + Constants.STRING_COLON);
        viewHolder.txtPastResultsUser2.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(0).getUser_nickname() + Constants.STRING_COLON);
        viewHolder.txtPastResultsUser3.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(1).getUser_nickname() + Constants.STRING_COLON);
        viewHolder.txtPastResultsUser1Point.setText(Constants.BLANK_STRING + getIndividualPastResultsVO.getGame_score() + Constants.PTS_STRING);
        viewHolder.txtPastResultsUser2Point.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(0).getGame_score() + Constants.PTS_STRING);
        viewHolder.txtPastResultsUser3Point.setText(Constants.BLANK_STRING + resultLeaderBoardPartnersVOs.get(1).getGame_score() + Constants.PTS_STRING);
        return listItem;
    }

    /**
     * Gives all fifteen text views in the holder the same font. It is called only when a row is
     * first built, so recycled rows keep it.
     */
    private void setTypeface(PastResutListAdapter.ViewHolder holder) {
        CustomFont.overrideFonts(context, holder.txtPastResultsDateTime, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsDateTimeValue, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsGivlingNo, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsGivlingNoValue, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsRanking, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsRankingValue, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsTeamScore, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsTeamScoreValue, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsTeamMembersScores, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsUser1, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsUser1Point, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsUser2, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsUser2Point, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsUser3, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, holder.txtPastResultsUser3Point, Constants.BRANDON_BLACK);
    }


    /**
     * Holds direct references to the row's label and value views so repeated binds skip
     * findViewById.
     */
    static class ViewHolder {
        TextView txtPastResultsDateTime;
        TextView txtPastResultsDateTimeValue;
        TextView txtPastResultsGivlingNo;
        TextView txtPastResultsGivlingNoValue;
        TextView txtPastResultsRanking;
        TextView txtPastResultsRankingValue;
        TextView txtPastResultsTeamScore;
        TextView txtPastResultsTeamScoreValue;
        TextView txtPastResultsTeamMembersScores;
        TextView txtPastResultsUser1;
        TextView txtPastResultsUser1Point;
        TextView txtPastResultsUser2;
        TextView txtPastResultsUser2Point;
        TextView txtPastResultsUser3;
        TextView txtPastResultsUser3Point;
    }
}
