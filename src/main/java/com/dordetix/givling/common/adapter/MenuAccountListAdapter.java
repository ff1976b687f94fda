/*
 * Drives two kinds of menu list from one string array: an account list, chosen when the mode
 * string equals STRING_ACCOUNT_LIST ignoring case, and any other list. The mode decides which rows
 * isEnabled allows to be clicked, and how getView aligns, sizes and colors the labels. On each
 * bind, getView also reads shared preferences, once for a pending-challenge badge and once for a
 * stored payout response that supplies the daily award amount.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.Util.SharedData;
import com.dordetix.givling.common.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuAccountListAdapter extends BaseAdapter {

    private final String TAG = MenuAccountListAdapter.class.getSimpleName();
    private Context context;
    private int layoutId;
    private String[] listItems;
    /**
     * whichList must be non-null, since isEnabled and getView call equalsIgnoreCase on it.
     */
    private String whichList, dailyAward;

    public MenuAccountListAdapter(Context context, int layoutId, String[] items, String value) {
        this.context = context;
        this.layoutId = layoutId;
        this.listItems = items;

        this.whichList = value;
    }

    @Override
    public int getCount() {
        int totalCounts = 0;

        // A null array is caught and reported as zero rows.
        try {
            totalCounts = listItems.length;
        } catch (Exception e) {
            DebugLog.e(TAG, "getCount: Exception");
            e.printStackTrace();
        }

        return totalCounts;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void setDailyAwards(String dailyAwards) {
        dailyAward = dailyAwards;
    }

    @Override
    public boolean isEnabled(int position) {
        // In the account list every row can be clicked; in any other list row 0 is disabled and
        // the rest are enabled.
        if (whichList.equalsIgnoreCase(Constants.STRING_ACCOUNT_LIST)) {
            return true;
        }

        if (position == 0) {
            return false;
        }

        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            viewHolder = new ViewHolder();

            viewHolder.txtLbl = (TextView) convertView.findViewById(R.id.txtLbl);
            viewHolder.txtLblDetail = (TextView) convertView.findViewById(R.id.txtLblDetail);
            viewHolder.lnrListRoot = (LinearLayout) convertView.findViewById(R.id.lnrListRoot);

            viewHolder.txtUnreadCount = (TextView) convertView.findViewById(R.id.txt_pending_count);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.txtLbl.setText(listItems[position]);

        // The count is read fresh on each bind, so the badge follows the stored value whenever
        // rows are redrawn. The default of -1 for a missing value hides the badge.
        int pending_challenge = SharedData.getSharedPrefInteger(context, Constants
                .PREF_PENDING_NOTIFICATION, -1);

        // Only a label exactly equal to "Challenges", matched with case, can show the badge. A
        // stored count of 3 shows "3" plus BLANK_STRING, and a count of 0 or less hides it.
        if (listItems[position].equals("Challenges") && pending_challenge > 0) {
            viewHolder.txtUnreadCount.setText(pending_challenge + Constants.BLANK_STRING);
            viewHolder.txtUnreadCount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtUnreadCount.setVisibility(View.GONE);
        }

        // Each branch sets gravity, size and color anew, because a recycled row may have been
        // styled for a different label.
        if (whichList.equalsIgnoreCase(Constants.STRING_ACCOUNT_LIST)) {
            viewHolder.lnrListRoot.setGravity(Gravity.LEFT | Gravity.START);
            viewHolder.txtLbl.setTextSize(16);

            if (listItems[position].equalsIgnoreCase(Constants.STRING_LOGOUT)) {
                viewHolder.txtLbl.setTextColor(context.getResources().getColor(R.color
                        .light_orange));
            } else {
                viewHolder.txtLbl.setTextColor(context.getResources().getColor(R.color.light_black));
            }
        } else {
            // Outside the account list, the label's text color is never set here, so it comes from
            // the layout.
            viewHolder.lnrListRoot.setGravity(Gravity.CENTER);
            viewHolder.txtLblDetail.setGravity(Gravity.CENTER);
            //textSize 14 default
            viewHolder.txtLbl.setTextSize(14);

            // Both sides are trimmed and compared ignoring case, so spaces around the label or the
            // constant do not stop the match.
            if (listItems[position].trim().equalsIgnoreCase(Constants.STRING_DAILY_AWARD.trim())) {
                viewHolder.txtLbl.setTextSize(17);
                viewHolder.txtLblDetail.setVisibility(View.VISIBLE);

                String payoutDetailResponse = SharedData.getSharedPrefString(context, Constants
                        .PREF_PAYOUT_DETAIL, Constants.BLANK_STRING);

                // The stored response must hold an object under JSON_OBJ with a
                // game_current_jackpot value. A blank or malformed response throws JSONException,
                // which is printed, and the detail text stays as it was.
                try {
                    JSONObject jObjAwards = new JSONObject(payoutDetailResponse);
                    JSONObject jsonObject = jObjAwards.getJSONObject(Constants.JSON_OBJ);
                    String currentJackpot = jsonObject.getString("game_current_jackpot");

                    if (currentJackpot != null) {
                        // For example, a jackpot of "250" shows as STRING_DOLLER followed by 250.
                        viewHolder.txtLblDetail.setText(Constants.STRING_DOLLER + currentJackpot);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.txtLbl.setTextSize(14);
                viewHolder.txtLblDetail.setVisibility(View.GONE);
            }
        }

        CustomFont.overrideFonts(context, viewHolder.txtLbl, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, viewHolder.txtLblDetail, Constants.BRANDON_BLACK);

        return convertView;
    }

    static class ViewHolder {
        LinearLayout lnrListRoot;
        TextView txtLbl, txtLblDetail, txtUnreadCount;
    }
}
