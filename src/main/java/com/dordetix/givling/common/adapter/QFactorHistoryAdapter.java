/*
 * Binds a list of QEntry records to rows that show a formatted day, a time, a point value and a
 * type code. getView reuses rows through a ViewHolder stored as the view tag and shades the rows
 * in alternating colours. It gives the final row its own drawable, then fills the texts from the
 * entry at that position. formatDate, appendMonth and getDayNumberSuffix turn the createdOn string
 * into HTML: a short month name and the day with a superscript ordinal, which getView renders with
 * Html.fromHtml. Count and item lookups read this class's own list field, which setChallengeLIst
 * can swap.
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
import com.dordetix.givling.vo.QEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QFactorHistoryAdapter extends ArrayAdapter<QEntry>{

    private final String TAG = QFactorHistoryAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<QEntry> jsonResChallengeHistoryVOs;
    private int height = 0;
    private int layoutId;

    public QFactorHistoryAdapter(Context context, int layoutId, List<QEntry>
        list) {
        super(context, layoutId, list);
        this.context = context;
        this.layoutId = layoutId;
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        jsonResChallengeHistoryVOs = (ArrayList<QEntry>) list;
    }

    @Override
    public int getCount() {
        return jsonResChallengeHistoryVOs.size();
    }

    @Override
    public int getPosition(QEntry item) {
        return jsonResChallengeHistoryVOs.indexOf(item);
    }

    @Override
    public QEntry getItem(int position) {
        return jsonResChallengeHistoryVOs.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Date date = null;

        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();

            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtPoints = (TextView) convertView.findViewById(R.id.txtPoints);
            holder.txtType = (TextView) convertView.findViewById(R.id.txtType);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

         // Fonts are reapplied on every bind, for recycled rows as well as new ones; txtType keeps
         // its layout font.
         CustomFont.overrideFonts(context, holder.txtDate, Constants.BRANDON_REGULAR);
         CustomFont.overrideFonts(context, holder.txtTime, Constants.BRANDON_REGULAR);
         CustomFont.overrideFonts(context, holder.txtPoints, Constants.BRANDON_REGULAR);

        // Even positions get grey and odd ones white, so rows alternate. The last row uses a
        // two-edge selector drawable in the matching colour instead of a flat colour. With five
        // entries, position 4 is both even and last, so it gets the grey two-edge drawable.
        if (position % 2 == 0) {
            if ( position == jsonResChallengeHistoryVOs.size()-1) {
                convertView
                        .setBackground(ContextCompat.getDrawable(context, R.drawable.grey_two_edge_rectangle_selector));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.light_grey));
            }
        } else {
            if ( position == jsonResChallengeHistoryVOs.size()-1) {
                convertView.setBackground(ContextCompat.getDrawable(context,R.drawable.white_two_edge_rectangle_selector));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
        }

        // Guards the item lookup; when the list is empty no entry is read and the row keeps
        // whatever texts it had.
        if (jsonResChallengeHistoryVOs.size() > 0) {
            final QEntry jsonResChallengeHistoryVO = jsonResChallengeHistoryVOs.get(position);

            String createdOn = jsonResChallengeHistoryVO.getCreatedOn();
            int type = jsonResChallengeHistoryVO.getFactorType();
            int points = jsonResChallengeHistoryVO.getPoints();

            // Type 9 entries are shown as a deduction
            if(type == 9){
                points = points * -1;
            }


            // Concatenating with an empty string turns the int into its decimal text, including a
            // minus sign for negated type 9 points.
            holder.txtPoints.setText("" + points);

            holder.txtType.setText(jsonResChallengeHistoryVO.getFactorTypeCode());

            String t = formatDate(createdOn);
            holder.txtDate.setText(Html.fromHtml(t));
            // createdOn must follow yyyy-MM-dd HH:mm:ss for the time column. If parsing fails,
            // date stays null and the time text is blanked rather than left over from a recycled
            // row.
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = targetFormat.parse(createdOn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                String formattedDateTemp = new SimpleDateFormat("HH:mm:ss").format(date);
                holder.txtTime.setText(formattedDateTemp);
            } else {
                holder.txtTime.setText(Constants.BLANK_STRING);
            }
        }



        return convertView;
    }

    public int getHeight(){
        return height;
    }

    static class ViewHolder {
        TextView txtDate;
        TextView txtTime;
        TextView txtPoints;
        TextView txtType;

    }

    private void setStatusImg(int status, ImageView imgStatus) {


        switch (status) {

            case 0:
                imgStatus.setImageResource(R.drawable.pending);
                break;
            case 1:
                imgStatus.setImageResource(R.drawable.won);
                break;
            case 2:
                imgStatus.setImageResource(R.drawable.lost);
                break;
            case 3:
                imgStatus.setImageResource(R.drawable.decline);
                break;
            case 4:
                imgStatus.setImageResource(R.drawable.tie);
                break;
            case 5:
                imgStatus.setImageResource(R.drawable.decline);
                break;
        }
    }

    /**
     * Returns an HTML superscript ordinal chosen by the last digit: 1, 21 and 31 give st, 2 and 22
     * give nd, 3 and 23 give rd. Days 11 to 13 are checked first because their last digit would
     * otherwise pick st, nd or rd; they return the th constant.
     */
    private String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return Constants.STRING_TH;
        }
        switch (day % 10) {
            case 1:
                return "<sup>" + Constants.STRING_ST + "</sup>";
            case 2:
                return "<sup>" + Constants.STRING_ND + "</sup>";
            case 3:
                return "<sup>" + Constants.STRING_RD + "</sup>";
            default:
                return "<sup>" + Constants.STRING_TH + "</sup>";
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Reads the month from characters 5 to 6 and the day from characters 8 to 9, so input must
     * start with a yyyy-MM-dd layout; shorter text throws StringIndexOutOfBoundsException. A
     * leading zero is dropped from the day, so month digits 03 and day digits 02 give Mar 2
     * followed by a superscript nd. Null or blank input returns the blank constant.
     */
    public String formatDate(String date) {
        String formateddate = Constants.BLANK_STRING;

        if (null != date && !date.equals(Constants.BLANK_STRING)) {

            String targetMonth = date.substring(5, 7);
            String targetDate = date.substring(8, 10);

            if(targetDate.charAt(0) == '0'){
                targetDate = targetDate.substring(1);
            }

            targetMonth = appendMonth(targetMonth);
            String targetSuffix = getDayNumberSuffix(Integer.parseInt(targetDate));
            formateddate = targetMonth + " " + targetDate + targetSuffix;

        }

        return formateddate;
    }


    /**
     * Maps a month number from 1 to 12 to its label; any other number leaves the blank constant,
     * and non-numeric text throws NumberFormatException.
     */
    private String appendMonth(String targetMonth) {
        int month = Integer.parseInt(targetMonth);
        String monthValue = Constants.BLANK_STRING;

        switch (month) {

            case 1:
                monthValue = "Jan";
                break;
            case 2:
                monthValue = "Feb";
                break;
            case 3:
                monthValue = "Mar";
                break;
            case 4:
                monthValue = "Apr";
                break;
            case 5:
                monthValue = "May";
                break;
            case 6:
                monthValue = "Jun";
                break;
            case 7:
                monthValue = "July";
                break;
            case 8:
                monthValue = "Aug";
                break;
            case 9:
                monthValue = "Sep";
                break;
            case 10:
                monthValue = "Oct";
                break;
            case 11:
                monthValue = "Nov";
                break;
            case 12:
                monthValue = "Dec";
                break;
        }
        return monthValue;
    }

    /**
     * Shows the points with a plus for status 1 and a minus for status 2, and two dashes for
     * statuses 0, 3, 4 and 5; any other status leaves the text unchanged.
     */
    private void setCoins(int status, TextView txtCoins, int points) {

        switch (status) {
            case 0:
                txtCoins.setText("--");
                break;
            case 1:
                txtCoins.setText("+" + points);
                break;
            case 2:
                txtCoins.setText("-" + points);
                break;
            case 3:
                txtCoins.setText("--");
                break;
            case 4:
                txtCoins.setText("--");
                break;
            case 5:
                txtCoins.setText("--");
                break;
        }
    }

    /**
     * Replaces only this class's list field, so the count and rows follow the new list once the
     * caller triggers notifyDataSetChanged.
     */
    public void setChallengeLIst(ArrayList<QEntry> jsonResChallengeHistoryVOs) {
        this.jsonResChallengeHistoryVOs = jsonResChallengeHistoryVOs;
    }


}
