/*
 * Supplies ViewPager pages, each showing a name, rank, description and image resource taken from
 * four parallel arrays at the page's index. instantiateItem inflates viewpager_item, fills it,
 * adds it to the container and returns the view itself as the page key. isViewFromObject compares
 * that key by identity, and destroyItem removes it.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.customcomponent.CircularImageView;

@SuppressWarnings("ALL")
public class ViewPagerAdapter extends PagerAdapter {
    // Declare Variables
    Context context;
    /**
     * The four arrays are indexed together; getCount uses userName's length, so the others must be
     * at least as long.
     */
    String[] userName;
    String[] userDescription;
    String[] userRank;
    int[] userImage;
    LayoutInflater inflater;


    public ViewPagerAdapter(Context context, String[] userName, String[] userDescription, String[] userRank, int[] userImage) {
        this.context = context;
        this.userName = userName;
        this.userDescription = userDescription;
        this.userRank = userRank;
        this.userImage = userImage;
    }

    @Override
    public int getCount() {
        return userName.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated view itself, so an identity check is enough; the cast
        // requires the layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TextView txtName;
        TextView txtDescription;
        TextView txtRank;
        CircularImageView imgProfile;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching so that the view can be added explicitly below and returned
        // as the key.
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);
        txtName = (TextView) itemView.findViewById(R.id.txtQueueUserNameAddreses);
        txtRank = (TextView) itemView.findViewById(R.id.txtQueueRank);
        txtDescription = (TextView) itemView.findViewById(R.id.txtQueueDescription);
        txtName.setText(userName[position]);
        txtRank.setText(userRank[position]);
        txtDescription.setText(userDescription[position]);
        imgProfile = (CircularImageView) itemView.findViewById(R.id.imgProfilePic);
        imgProfile.setImageResource(userImage[position]);
        ((ViewPager) container).addView(itemView);
        CustomFont.overrideFonts(context, txtName, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, txtRank, Constants.BRANDON_BLACK);
        CustomFont.overrideFonts(context, txtDescription, Constants.BRANDON_REGULAR);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
