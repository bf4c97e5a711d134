/*
 * Shows the dashboard as a vertical list with one row per DashboardSection, each row holding an
 * inner list chosen by the section's title resource. Sections titled top_videos or aa_free_videos
 * get a vertical video list with dividers, latest_news gets a notification list or an empty-state
 * message, and any other title gets a horizontal video list. Each bind builds a fresh inner
 * adapter wrapped in WrapperAdapter, shows only the view for its case and hides the rest, because
 * row views are recycled between sections. Taps on inner videos reach the outer ItemActionListener
 * as onVideoClick with the video's position and the row's position.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.DividerItemDecoration;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.custom.WrapperAdapter;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared with the raw adapter type; the cast in onBindViewHolder holds because
 * createItemViewHolder returns only ItemViewHolder, whatever the viewType.
 */
public class DashboardItemAdapter extends RecyclerView.Adapter {

    /**
     * Empty until setSections, so the list shows no rows before data arrives.
     */
    private List<DashboardSection> sections = new ArrayList<>();
    /**
     * Built from the first parent's context and reused for later rows.
     */
    private LayoutInflater inflater;
    private ItemActionListener listener;

    public DashboardItemAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        holder.bind(sections.get(position));
    }

    /**
     * Keeps the caller's list object and redraws every row; later changes to that list appear only
     * after another notify.
     */
    public void setSections(List<DashboardSection> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ItemViewHolder(inflater.inflate(R.layout.item_videos_container, parent, false), parent.getContext(), listener);
    }

    /*
    View Holders
     */

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;

        @BindView(R.id.zero_case_tv)
        AppCompatTextView zeroCaseTV;

        @BindView(R.id.videos_horizontal_rv)
        RecyclerView videosHorizontalRv;

        @BindView(R.id.videos_vertical_rv)
        RecyclerView videosVerticalRv;

        @BindView(R.id.notifications_vertical_rv)
        RecyclerView notificationsRv;

        @BindView(R.id.see_all_ll)
        LinearLayout seeAllAction;

        /**
         * Used for the inner layout managers and the divider; the listener receives the forwarded
         * clicks.
         */
        private Context context;
        private ItemActionListener listener;

        public ItemViewHolder(View itemView, Context context, ItemActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.listener = listener;
            // Starts hidden; only the latest_news branch with no notifications shows it.
            zeroCaseTV.setVisibility(View.GONE);
        }

        public void bind(DashboardSection section) {
            // Example: a section with titleResId top_videos fails the first test and takes the
            // final else, getting the vertical list. One with latest_news and an empty
            // notification list shows no_notification_to_show.
            titleTv.setText(section.getTitleResId());
            if (section.getTitleResId() != R.string.top_videos &&
                    section.getTitleResId() != R.string.aa_free_videos) {
                if (section.getTitleResId() == R.string.latest_news) {
                    // getNotifications must return a non-null list here, since isEmpty is called
                    // on it.
                    if (section.getNotifications().isEmpty()) {
                        zeroCaseTV.setVisibility(View.VISIBLE);
                        zeroCaseTV.setText(R.string.no_notification_to_show);
                        notificationsRv.setVisibility(View.GONE);
                    } else {
                        // The layout manager and adapter are replaced on each bind, so a recycled
                        // row never keeps a previous section's notifications.
                        notificationsRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        NotificationItemAdapter videosAdapter = new NotificationItemAdapter();
                        notificationsRv.setAdapter(new WrapperAdapter(videosAdapter));
                        videosAdapter.setNotifications(section.getNotifications());
                        zeroCaseTV.setVisibility(View.GONE);
                        notificationsRv.setVisibility(View.VISIBLE);
                    }
                    // A recycled row may still show another section's videos.
                    videosHorizontalRv.setVisibility(View.GONE);
                    videosVerticalRv.setVisibility(View.GONE);
                    seeAllAction.setVisibility(View.GONE);
                } else {
                    // The horizontal strip serves every title other than the three named above.
                    videosHorizontalRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    // Only onItemClick is handled; the other two callbacks are left empty.
                    VideosAdapter videosAdapter = new VideosAdapter(true, section, null, new ItemActionListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Inner item clicks are forwarded with this row's adapter position as the
                            // section position. Clicks while it is -1 are dropped.
                            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                                listener.onVideoClick(position, getAdapterPosition());
                            }
                        }

                        @Override
                        public void onVideoClick(int videoPosition, int sectionPosition) {
                        }

                        @Override
                        public void onSeeAllClick(int position) {
                        }
                    });
                    videosHorizontalRv.setAdapter(new WrapperAdapter(videosAdapter));
                    videosAdapter.setVideos(section.getVideos());
                    videosVerticalRv.setVisibility(View.GONE);
                    notificationsRv.setVisibility(View.GONE);
                    zeroCaseTV.setVisibility(View.GONE);
                    videosHorizontalRv.setVisibility(View.VISIBLE);
                    // See-all ends up hidden in every branch of bind.
                    seeAllAction.setVisibility(View.GONE);
                }
            } else {
                // Without further arguments LinearLayoutManager lays out vertically.
                videosVerticalRv.setLayoutManager(new LinearLayoutManager(context));
                VideosAdapter videosAdapter = new VideosAdapter(false, null, null, new ItemActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Same -1 guard as in the horizontal case.
                        if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                            listener.onVideoClick(position, getAdapterPosition());
                        }
                    }

                    @Override
                    public void onVideoClick(int videoPosition, int sectionPosition) {
                    }

                    @Override
                    public void onSeeAllClick(int position) {
                    }
                });
                videosVerticalRv.setAdapter(new WrapperAdapter(videosAdapter));
                // A recycled row keeps its divider, so it is added only once.
                if (videosVerticalRv.getItemDecorationCount() == 0) {
                    videosVerticalRv.addItemDecoration(new DividerItemDecoration(context, 0));
                }
                videosAdapter.setVideos(section.getVideos());
                // Hides the other lists so that a recycled row last bound as another section
                // does not show two.
                videosHorizontalRv.setVisibility(View.GONE);
                notificationsRv.setVisibility(View.GONE);
                zeroCaseTV.setVisibility(View.GONE);
                videosVerticalRv.setVisibility(View.VISIBLE);
                seeAllAction.setVisibility(View.GONE);
            }
        }

        /**
         * Ignores the click while the adapter position is -1, so no invalid section position
         * reaches the listener.
         */
        @OnClick(R.id.see_all_ll)
        public void onClickSeeAllVideoLayout() {
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                listener.onSeeAllClick(getAdapterPosition());
            }
        }
    }
}
