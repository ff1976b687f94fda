package com.dordetix.givling.common.customcomponent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordetix.givling.R;

/**
 * A small popup with a line of help text, shown below the view it explains; a tap outside or
 * dismiss() closes it.
 */
public class CustomTooltipPopup {
    private final PopupWindow popupWindow;

    public CustomTooltipPopup(Activity activity, String text) {
        TextView txtTooltip = new TextView(activity);
        txtTooltip.setText(text);
        // These values are pixels, not dp, so the padding looks smaller on denser screens.
        txtTooltip.setPadding(16, 16, 16, 16);
        txtTooltip.setTextColor(activity.getResources().getColor(R.color.white));
        txtTooltip.setBackgroundColor(activity.getResources().getColor(R.color.light_black));
        // The popup is sized to wrap the text, so long text makes it wider.
        popupWindow = new PopupWindow(txtTooltip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets a touch outside the popup reach the popup, which then closes it.
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // Placed just below the anchor, aligned with its left edge.
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
