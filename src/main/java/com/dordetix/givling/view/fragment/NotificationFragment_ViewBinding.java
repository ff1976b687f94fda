/*
 * Butter Knife view binding for NotificationFragment. The constructor looks up the list and the
 * text view in the source view and assigns them to the target's fields, and unbind clears those
 * fields.
 */
package com.dordetix.givling.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordetix.givling.R;

public class NotificationFragment_ViewBinding implements Unbinder {
    private NotificationFragment target;

    @UiThread
    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or has another type, and the
        // field name in quotes appears in its message.
        target.listNotifications = Utils.findRequiredViewAsType(source, R.id.list_notifications, "field 'listNotifications'", ListView.class);
        target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txtNotification, "field 'txtNotification'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationFragment target = this.target;
        // A second unbind throws, because the target reference was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listNotifications = null;
        target.txtNotification = null;
    }
}
