/*
 * Shows a list of video sections, one row per DashboardSection, each with a title and a nested
 * list of that section's videos. setSections() replaces the whole list, and onBindViewHolder hands
 * each section to ItemViewHolder.bind. That method builds a vertical nested list for the section
 * titled aa_free_videos and a horizontal one for any other title. A tap on a nested video reaches
 * the constructor's listener as onVideoClick(videoPosition, sectionPosition), and a tap on see-all
 * reaches it as onSeeAllClick(sectionPosition).
 */
package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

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
import com.cybevex.drnajeeblecture.ui.dashboard.adapters.VideosAdapter;

import java.util.ArrayList;
import java.util.List;

public class FreeVideoItemAdapter extends RecyclerView.Adapter<FreeVideoItemAdapter.ItemViewHolder> {

    /**
     * Starts empty, so getItemCount() returns 0 until setSections() is called.
     */
    private List<DashboardSection> sections = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemActionListener clickListener;

    public FreeVideoItemAdapter(ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The caller's list is kept and every row is redrawn; it must be non-null, since
     * getItemCount() calls size() on it.
     */
    public void setSections(List<DashboardSection> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public FreeVideoItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FreeVideoItemAdapter.ItemViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(sections.get(position));
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = inflater.inflate(R.layout.item_videos_container, parent, false);
        return new ItemViewHolder(itemView, parent.getContext(), clickListener);
    }

    /**
     * Holds one section row. A new nested layout manager and adapter are set on every bind, so a
     * recycled row shows only its new section's videos.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private ItemActionListener clickListener;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        @BindView(R.id.videos_horizontal_rv)
        RecyclerView videosHorizontalRv;
        @BindView(R.id.videos_vertical_rv)
        RecyclerView videosVerticalRv;
        @BindView(R.id.notifications_vertical_rv)
        RecyclerView notificationsRv;
        @BindView(R.id.see_all_ll)
        LinearLayout seeAll;

        public ItemViewHolder(View itemView, Context context, ItemActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The notifications list and the see-all layout are hidden once here; bind() never
            // makes either of them visible.
            notificationsRv.setVisibility(View.GONE);
            seeAll.setVisibility(View.GONE);
            this.context = context;
            this.clickListener = listener;
        }

        public void bind(DashboardSection section) {
            // The title resource id both sets the text and, compared with aa_free_videos, picks
            // the vertical or horizontal layout below.
            titleTv.setText(section.getTitleResId());
            if (section.getTitleResId() == R.string.aa_free_videos) {
                videosVerticalRv.setLayoutManager(new LinearLayoutManager(context));
                VideosAdapter videosVerticalAdapter = new VideosAdapter(false, null, null, new ItemActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position is the video's index in the nested list and getAdapterPosition()
                        // is this row's index. Together they give the (videoPosition,
                        // sectionPosition) order the listener expects. Nothing is forwarded while
                        // getAdapterPosition() equals NO_POSITION.
                        if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                            clickListener.onVideoClick(position, getAdapterPosition());
                        }
                    }

                    // The nested adapter's own onVideoClick and onSeeAllClick events are ignored;
                    // only onItemClick is forwarded.
                    @Override
                    public void onVideoClick(int videoPosition, int sectionPosition) {
                    }

                    @Override
                    public void onSeeAllClick(int position) {
                    }
                });
                videosVerticalRv.setAdapter(new WrapperAdapter(videosVerticalAdapter));
                // A recycled row keeps its divider, so it is added only once.
                if (videosVerticalRv.getItemDecorationCount() == 0) {
                    videosVerticalRv.addItemDecoration(new DividerItemDecoration(context, 0));
                }
                videosVerticalAdapter.setVideos(section.getVideos());
                // Every row holds both nested lists, so the unused one is hidden here; a recycled
                // row may have shown the other kind before.
                videosHorizontalRv.setVisibility(View.GONE);
                videosVerticalRv.setVisibility(View.VISIBLE);
            } else {
                // Horizontal sections get no divider decoration, unlike the vertical one.
                videosHorizontalRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                VideosAdapter videosHorizontalAdapter = new VideosAdapter(true, null, null, new ItemActionListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Same forwarding as the vertical listener: the nested video index first,
                        // this row's index second.
                        if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                            clickListener.onVideoClick(position, getAdapterPosition());
                        }
                    }

                    @Override
                    public void onVideoClick(int videoPosition, int sectionPosition) {

                    }

                    @Override
                    public void onSeeAllClick(int position) {

                    }
                });
                videosHorizontalRv.setAdapter(new WrapperAdapter(videosHorizontalAdapter));
                videosHorizontalAdapter.setVideos(section.getVideos());
                videosVerticalRv.setVisibility(View.GONE);
                videosHorizontalRv.setVisibility(View.VISIBLE);
                // seeAll is hidden again for horizontal sections; the vertical branch leaves it as
                // the constructor set it.
                seeAll.setVisibility(View.GONE);
            }
        }

        /**
         * Reached through the click listener on see_all_ll. It is skipped while
         * getAdapterPosition() equals NO_POSITION.
         */
        @OnClick(R.id.see_all_ll)
        public void onClickSeeAllVideoLayout() {
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                clickListener.onSeeAllClick(getAdapterPosition());
            }
        }
    }
}
