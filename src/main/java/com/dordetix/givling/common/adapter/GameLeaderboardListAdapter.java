/*
 * Shows a ranked leaderboard in which each row holds a position, a team score, and the nickname
 * and avatar of a player and two partners. Rows come from gameRecordList, which getCount, getItem,
 * getPosition and getView all read instead of ArrayAdapter's own list. setNewData swaps that field
 * to show a new set of records. Rows are striped by position, and avatars load asynchronously
 * through Glide with a shared placeholder.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.customcomponent.CircularImageView;
import com.dordetix.givling.vo.TimedJackpot.GameRecord;

import java.util.List;

/**
 * Adapter for the game leaderboard list
 */
public class GameLeaderboardListAdapter extends ArrayAdapter<GameRecord> {

    private Context context;
    private int layoutId;
    /**
     * The current data source for every override. setNewData replaces it; it is never copied.
     */
    private List<GameRecord> gameRecordList;

    public GameLeaderboardListAdapter(Context context, int layout, List<GameRecord> objects) {
        super(context, layout, objects);
        this.context = context;
        layoutId = layout;
        gameRecordList = objects;
    }

    /**
     * Pass the full new list. It becomes the source the overrides read, clear() empties
     * ArrayAdapter's base list, which they never read, and notifyDataSetInvalidated makes attached
     * views rebuild their rows.
     */
    public void setNewData(List<GameRecord> objects) {
        gameRecordList = objects;
        clear();
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return gameRecordList.size();
    }

    @Override
    public int getPosition(GameRecord item) {
        return gameRecordList.indexOf(item);
    }

    @Override
    public GameRecord getItem(int position) {
        return gameRecordList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups and fonts run only on inflation; recycled rows reuse the ViewHolder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder = new ViewHolder();

            holder.txtPosition = (TextView) convertView.findViewById(R.id
                    .textGameLeaderboardPosition);
            holder.txtNickName = (TextView) convertView.findViewById(R.id.textNickName);

            holder.txtNickNamePartner1 = (TextView) convertView.findViewById(R.id
                    .textNickNamePartnerOne);
            holder.txtNickNamePartner2 = (TextView) convertView.findViewById(R.id
                    .textNickNamePartnerTwo);

            holder.txtScore = (TextView) convertView.findViewById(R.id.textGameLeaderboardScore);

            holder.imgPlayer = (CircularImageView) convertView.findViewById(R.id
                    .imageGameLeaderboardPlayer);

            holder.imgPartnerOne = (CircularImageView) convertView.findViewById(R.id
                    .imageGameLeaderboardPartnerOne);
            holder.imgPartnerTwo = (CircularImageView) convertView.findViewById(R.id
                    .imageGameLeaderboardPartnerTwo);

            CustomFont.overrideFonts(context, holder.txtPosition, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, holder.txtNickName, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, holder.txtNickNamePartner1, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, holder.txtNickNamePartner2, Constants.BRANDON_BLACK);
            CustomFont.overrideFonts(context, holder.txtScore, Constants.BRANDON_BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind because recycled views keep their old color. Even
        // positions get light grey and odd ones white, so rows 0, 1 and 2 read grey, white, grey.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        if (gameRecordList.size() > 0) {
            GameRecord gameRecord = gameRecordList.get(position);
            // The rank shown comes from the record, not from position, so it need not equal
            // position + 1.
            holder.txtPosition.setText(String.valueOf(gameRecord.getRankingNumber()));
            holder.txtNickName.setText(gameRecord.getUserNickname());
            holder.txtNickNamePartner1.setText(gameRecord.getPartner1UserNickname());
            holder.txtNickNamePartner2.setText(gameRecord.getPartner2UserNickname());
            holder.txtScore.setText(String.valueOf(gameRecord.getTeamScore()));

            // One set of options serves all three images. The bear avatar shows while loading and
            // on failure, nothing is cached on disk so each bind fetches again, and the request is
            // marked high priority.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_bear_avatar)
                    .error(R.drawable.img_bear_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.HIGH);

            //setting player image
            Glide.with(context).load(gameRecord.getAvatarURL()).apply(options).into
                    (holder.imgPlayer);

            //setting partner 1 image
            Glide.with(context).load(gameRecord.getPartner1AvatarURL()).apply(options)
                    .into(holder.imgPartnerOne);

            //setting partner 2 image
            Glide.with(context).load(gameRecord.getPartner2AvatarURL()).apply(options)
                    .into(holder.imgPartnerTwo);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView txtPosition, txtNickName, txtNickNamePartner1, txtNickNamePartner2, txtScore;
        CircularImageView imgPlayer, imgPartnerOne, imgPartnerTwo;
    }
}
