/*
 * Connects a notification row holder to the views inside one inflated row. The constructor looks
 * up the title text view and the image view by id and checks their types, failing at once if
 * either is missing. unbind sets both back to null and throws if the bindings were already
 * cleared.
 */
package com.dordetix.givling.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordetix.givling.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  @UiThread
  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A view that is absent or has another type raises an error that names the quoted field.
    target.txtNotificationTitle = Utils.findRequiredViewAsType(source, R.id.txt_notification_title, "field 'txtNotificationTitle'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'imgAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call hit the check above.
    this.target = null;

    target.txtNotificationTitle = null;
    target.imgAvatar = null;
  }
}
