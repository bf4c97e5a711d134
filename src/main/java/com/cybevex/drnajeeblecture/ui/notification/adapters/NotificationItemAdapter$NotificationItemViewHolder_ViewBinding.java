/*
 * Connects a notification row's two text views to the holder's fields, and later releases them.
 * The constructor looks up each id in the row view and casts the view to AppCompatTextView. unbind
 * clears both fields and the stored holder.
 */
package com.cybevex.drnajeeblecture.ui.notification.adapters;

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

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.notification_text_tv, "field 'titleTv'", AppCompatTextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.notification_date_tv, "field 'dateTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NotificationItemAdapter.NotificationItemViewHolder target = this.target;
    // A second unbind call throws here, because the first call already cleared the holder
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.dateTv = null;
  }
}
