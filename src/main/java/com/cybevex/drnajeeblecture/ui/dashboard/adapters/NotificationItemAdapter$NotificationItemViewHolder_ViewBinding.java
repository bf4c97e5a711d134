/*
 * Butter Knife binding that finds the notification row's text view by id and stores it in the
 * holder; unbind clears it and may run only once.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class NotificationItemAdapter$NotificationItemViewHolder_ViewBinding implements Unbinder {
  private NotificationItemAdapter.NotificationItemViewHolder target;

  public NotificationItemAdapter$NotificationItemViewHolder_ViewBinding(
      NotificationItemAdapter.NotificationItemViewHolder target, View source) {
    this.target = target;

    // Throws if notification_text_tv is absent or is not an AppCompatTextView.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.notification_text_tv, "field 'titleTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NotificationItemAdapter.NotificationItemViewHolder target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
