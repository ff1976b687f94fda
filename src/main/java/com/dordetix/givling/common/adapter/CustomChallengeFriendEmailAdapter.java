package com.dordetix.givling.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dordetix.givling.R;
import com.dordetix.givling.common.Util.Constants;
import com.dordetix.givling.common.Util.CustomFont;
import com.dordetix.givling.common.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests email contacts that match the typed text.
 */
public class CustomChallengeFriendEmailAdapter extends ArrayAdapter<String> {

    /**
     * Copy of the constructor's list; filtering always reads this copy, never the adapter's own
     * items, which publishResults replaces.
     */
    private static final String TAG = CustomChallengeFriendEmailAdapter.class.getSimpleName();
    List<String> mContacts;
    private LayoutInflater layoutInflater;
    private Context mContext;
    private ArrayList<String> suggestions = new ArrayList<String>();

    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object value) {
            return value.toString();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Each pass fills its own list and hands it out as results.values; publishResults
            // copies it into suggestions on the UI thread, where getView reads it.
            ArrayList<String> filteredList = new ArrayList<String>();

            // A null constraint leaves count at zero, so publishResults leaves the list empty.
            if (constraint != null) {
                for (String item : mContacts) {
                    if (item.toLowerCase().trim().contains(constraint.toString().toLowerCase().trim())) {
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
            // Clearing before addAll keeps the shown items equal to the latest suggestions, with
            // no rows left from an earlier pass.
            clear();
            suggestions.clear();
            if (results != null && results.count > 0) {
                suggestions.addAll((ArrayList<String>) results.values);
                addAll((ArrayList<String>) results.values);
            }
            notifyDataSetChanged();
        }
    };

    /**
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView to use when
     * instantiating views.
     * @param contacts The list of contacts from which to calculate the suggestions from
     */
    public CustomChallengeFriendEmailAdapter(Context context, int resource, List<String> contacts) {
        super(context, resource, contacts);
        mContacts = new ArrayList<String>(contacts.size());
        mContacts.addAll(contacts);//cloning contact list
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.adapter_challenge_friend_email_contact_item,
                        null);
            }

            TextView txtEmail = (TextView) convertView.findViewById(R.id.txt_email);

            CustomFont.overrideFonts(mContext, txtEmail, Constants.BRANDON_REGULAR);

            // The position check guards against a row asked for after suggestions shrank; such a
            // row keeps whatever text the recycled view already had.
            if (suggestions != null && suggestions.size() > 0 && position < suggestions.size()) {
                txtEmail.setText(suggestions.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(TAG, "Error at inflating adapter");
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
