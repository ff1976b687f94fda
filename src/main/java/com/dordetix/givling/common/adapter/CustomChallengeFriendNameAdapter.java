/*
 * Offers contact suggestions for a typed name or phone number, and reports which contact the user
 * taps. A Filter runs performFiltering over a private copy of the contacts made in the
 * constructor. publishResults copies the matches both into suggestions and into the adapter's own
 * list. getView reads suggestions to fill each row with a name and phone, and binds a click
 * listener that passes that row's contact to the IOnPhoneClick callback. Because clear() empties
 * the adapter's own list on every publish, later filter passes search the copy instead.
 */
package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.callback.IOnPhoneClick;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.log.DebugLog;
import com.dordetix.givling.vo.ChallengeFriendNameVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomChallengeFriendNameAdapter extends ArrayAdapter<ChallengeFriendNameVO> {

    private static final String TAG = CustomChallengeFriendNameAdapter.class.getSimpleName();
    /**
     * Source for every filter pass. It is a separate list from the one given to super, so clear()
     * in publishResults leaves it intact.
     */
    List<ChallengeFriendNameVO> mContacts;
    HashMap<String, String> mContactsName;
    private LayoutInflater layoutInflater;
    private Context mContext;
    /**
     * Holds the matches of the latest published pass. getView indexes it by position, so it must
     * stay in step with the adapter's own list, which publishResults fills with the same items.
     */
    private ArrayList<ChallengeFriendNameVO> suggestions = new ArrayList<ChallengeFriendNameVO>();
    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object value) {
            // A chosen result turns into the contact's phone as text, not its name.
            return ((ChallengeFriendNameVO) value).getContactPhone();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Each pass fills its own list and hands it out as results.values; publishResults
            // copies it into suggestions on the UI thread, where getView reads it.
            ArrayList<ChallengeFriendNameVO> filteredList = new ArrayList<ChallengeFriendNameVO>();

            // A null constraint skips the loop and leaves count at zero, so publishResults empties
            // both lists.
            if (constraint != null) {
                // Matching is a case-insensitive substring test after trimming both sides. The
                // name is tried first, and the phone only when the name misses. For example, " AN
                // " matches a contact named "Dan" through its name, and "555" matches one with
                // phone "555-0100" through its phone.
                for (ChallengeFriendNameVO item : mContacts) {
                    if (item.getContactName().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
                        // contains() relies on ChallengeFriendNameVO.equals, so an item equal to
                        // one already added is dropped, and each appears once per pass.
                        if (!filteredList.contains(item))
                            filteredList.add(item);
                    } else if (item.getContactPhone().toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
                        if (!filteredList.contains(item))
                            filteredList.add(item);
                    }
                }

                results.values = filteredList;
                results.count = filteredList.size();
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Both lists are emptied first, so a pass with no matches shows nothing rather than
            // the previous suggestions.
            clear();
            suggestions.clear();
            if (results != null && results.count > 0) {
                suggestions.addAll((ArrayList<ChallengeFriendNameVO>) results.values);
                addAll((ArrayList<ChallengeFriendNameVO>) results.values);
            }
            notifyDataSetChanged();
        }
    };
    /**
     * Receives the contact of a clicked row. getView calls it without a null check, so it must be
     * non-null by the time a row is clicked.
     */
    private IOnPhoneClick iOnPhoneClick;

    /**
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     * instantiating views.
     * @param contacts Only its size is used, as the initial capacity of the cloned contact list
     * @param contactList The contacts from which to calculate the suggestions from
     * @param iOnPhoneClick Notified when a suggestion row is clicked
     */
    public CustomChallengeFriendNameAdapter(Context context, int resource,
                                            List<String> contacts, ArrayList<ChallengeFriendNameVO> contactList,
                                            IOnPhoneClick iOnPhoneClick) {
        super(context, resource, contactList);
        mContacts = new ArrayList<ChallengeFriendNameVO>(contacts.size());
        mContacts.addAll(contactList);//cloning contact list
        mContactsName = new HashMap<String, String>();
        this.iOnPhoneClick = iOnPhoneClick;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_challenge_friend_name_contact_item, null);
            }

            TextView txtEmail = (TextView) convertView.findViewById(R.id.txt_email);
            TextView txtContactName = (TextView) convertView.findViewById(R.id.txt_ContactName);

            CustomFont.overrideFonts(mContext, txtEmail, Constants.BRANDON_REGULAR);
            CustomFont.overrideFonts(mContext, txtContactName, Constants.BRANDON_REGULAR);

            if (suggestions != null && suggestions.size() > 0) {
                final ChallengeFriendNameVO challengeFriendNameVO = suggestions.get(position);
                txtContactName.setText(challengeFriendNameVO.getContactName());
                txtEmail.setText(challengeFriendNameVO.getContactPhone());
                // A recycled row gets a new listener on each bind, so a click reports the contact
                // now shown in it, not the one it held before.
                convertView.setOnClickListener(new
                                                       View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               iOnPhoneClick.onSelected(challengeFriendNameVO);
                                                           }
                                                       });
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "Error at inflating adapter");
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
