/*
 * Shows notification items in a RecyclerView, one row per item. setItems stores the caller's list
 * and refreshes every row. The holder class fills a row's two text views from an item, with the
 * time shown relative to now. Rows are inflated with a LayoutInflater taken from the first parent
 * seen.
 */
package com.cybevex.drnajeeblecture.ui.notification.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.notification.model.NotificationItem;
import com.cybevex.drnajeeblecture.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationItemAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, not a copy. The presenter refills that same list and calls
     * setItems again, which triggers the full refresh.
     */
    private List<NotificationItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder came from createItemViewHolder, which is the only holder
        // type this adapter creates.
        bindItem((NotificationItemViewHolder) holder, position);
    }

    public void bindItem(NotificationItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setItems(List<NotificationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public NotificationItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if(inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // Passing false lets RecyclerView attach the row itself, while the parent still supplies
        // the layout params.
        View view = inflater.inflate(R.layout.item_dashboard_notification, parent, false);

        return new NotificationItemViewHolder(view, parent.getContext());
    }

    public static class NotificationItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.notification_text_tv)
        AppCompatTextView titleTv;

        @BindView(R.id.notification_date_tv)
        AppCompatTextView dateTv;

        public NotificationItemViewHolder(View itemView, Context mContext) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(NotificationItem item) {
            titleTv.setText(item.getDescription());

            // The stored time string is parsed into a Date, then turned into text relative to
            // DateUtils.now().
            Date d = DateUtils.parseUtc(item.getNotificationTime());
            String timeAgo = DateUtils.timeAgo(DateUtils.now(), d);

            dateTv.setText(timeAgo);
        }
    }
}
