/*
 * Lists notification strings, one text row each, binding every row by its index into the list
 * given to setNotifications.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevex.drnajeeblecture.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cast in onBindViewHolder holds because createNotificationViewHolder makes only
 * NotificationItemViewHolder, ignoring the view type.
 */
public class NotificationItemAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Empty by default, so the count is 0 until setNotifications.
     */
    private List<String> notifications = new ArrayList<>();

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNotificationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NotificationItemViewHolder) holder, position);
    }

    public void bindViewHolder(NotificationItemViewHolder holder, int position) {
        holder.bindTitle(notifications.get(position));
    }

    /**
     * Stores the caller's list as is and refreshes all rows; from then on the item count follows
     * that list's size.
     */
    public void setNotifications(List<String> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public NotificationItemViewHolder createNotificationViewHolder(ViewGroup parent, int type) {
        if (inflater == null) {
            // The inflater comes from the first parent's context and is reused.
            inflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return new NotificationItemViewHolder(inflater.inflate(R.layout.item_dashboard_notification, parent, false), parent.getContext());
    }

    /*
    View Holders
     */

    public static class NotificationItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.notification_text_tv)
        AppCompatTextView titleTv;

        public NotificationItemViewHolder(View itemView, Context context) {
            super(itemView);
            // Fills titleTv through the generated binding class for this holder.
            ButterKnife.bind(this, itemView);
        }

        // Title
        public void bindTitle(String title) {
            titleTv.setText(title);
        }
    }
}
