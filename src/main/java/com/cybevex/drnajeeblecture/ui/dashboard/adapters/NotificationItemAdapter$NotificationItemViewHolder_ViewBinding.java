package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.cybevex.drnajeeblecture.R;

public class NotificationItemAdapter$NotificationItemViewHolder_ViewBinding implements Unbinder {
  private NotificationItemAdapter.NotificationItemViewHolder target;

  public NotificationItemAdapter$NotificationItemViewHolder_ViewBinding(
      NotificationItemAdapter.NotificationItemViewHolder target, View source) {
    this.target = target;

    target.titleTv = b_2.a(source, R.id.notification_text_tv, "field 'titleTv'", AppCompatTextView.class);
  }
}
