/*
 * Shows queue leaderboard entries as ranked rows with position, nickname, a grouped total and an
 * avatar, coloured by queue type. getView reuses rows through a ViewHolder and applies fonts only
 * when a row is first inflated. It then alternates background colours and binds the entry at that
 * position. The count and lookup overrides all read recordList, which setNewData replaces.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.vo.QueueLeaderboard;
import com.dordetix.givling.vo.QueueTypeEnum;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("ALL")
public class QueueLeaderboardListAdapter extends ArrayAdapter<QueueLeaderboard> {

    //region Variables
    private Context context;
    /**
     * Source of every row; once setNewData has run it can differ from the list the superclass
     * holds.
     */
    private List<QueueLeaderboard> recordList;
    private int layoutId;


    public QueueLeaderboardListAdapter(Context context, int layoutId, List<QueueLeaderboard> list) {
        super(context, layoutId, list);
        this.context = context;
        this.layoutId = layoutId;
        this.recordList = list;
    }

    /**
     * getCount, getItem and getPosition read recordList rather than the superclass storage that
     * clear() empties, so rows come from the new list; notifyDataSetInvalidated then makes the
     * list view rebuild.
     */
    public void setNewData(List<QueueLeaderboard> list) {
        recordList = list;
        this.clear();
        this.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return recordList.size();
    }


    @Override
    public int getPosition(QueueLeaderboard item) {
        return recordList.indexOf(item);
    }


    @Override
    public QueueLeaderboard getItem(int position) {
        return recordList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();
            holder.txtPosition = (TextView) convertView.findViewById(R.id.textQueueLeaderboardPosition);
            holder.txtNickName = (TextView) convertView.findViewById(R.id.textQueueLeaderboardNickName);
            holder.txtQueueTotal = (TextView) convertView.findViewById(R.id.textQueueLeaderboardScore);
            holder.imgPlayer = (CircularImageView) convertView.findViewById(R.id.imageQueueLeaderboardPlayer);
            holder.layoutImageBorder = (RelativeLayout) convertView.findViewById(R.id.layoutQueueLeaderboardPlayerBorder);
            // Fonts are set once at inflation because the held views keep them across recycling.
            CustomFont.overrideFonts(context, holder.txtPosition, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, holder.txtNickName, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, holder.txtQueueTotal, Constants.BRANDON_BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        if (recordList.size() > 0) {
            final QueueLeaderboard record = recordList.get(position);
            // Rank is the one-based position, so the list must already be in ranking order.
            holder.txtPosition.setText(String.valueOf((position + 1)));
            holder.txtNickName.setText(record.getUserNickname());
            // US grouping gives totals such as 12,345 whatever the device locale.
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
            String leaderboardResult = numberFormat.format(record.getQueueFactorTotal());
            holder.txtQueueTotal.setText(leaderboardResult);

            // Disk caching is off, so avatars are not read back from disk; the bear image covers
            // both loading and failure.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.img_bear_avatar)
                    .error(R.drawable.img_bear_avatar).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.HIGH);
            Glide.with(context).load(record.getAvatarURL()).apply(options).into(holder.imgPlayer);

            // NonCompetitive queues get an orange border and total text; every other type gets
            // green.
            if (QueueTypeEnum.fromId(record.getQueueType()).equals(QueueTypeEnum.NonCompetitive)) {
                holder.layoutImageBorder.setBackground(context.getDrawable(R.drawable.orange_round_selector));
                holder.txtQueueTotal.setTextColor(context.getResources().getColor(R.color.light_orange));
            } else {
                holder.layoutImageBorder.setBackground(context.getDrawable(R.drawable.green_round_selector));
                holder.txtQueueTotal.setTextColor(context.getResources().getColor(R.color.competitive_green));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView txtPosition;
        TextView txtNickName;
        TextView txtQueueTotal;
        CircularImageView imgPlayer;
        RelativeLayout layoutImageBorder;
    }
}
