/*
 * Shows a flat list of videos, all in one of two row layouts fixed by the vertical flag given to
 * the constructor. onCreateViewHolder and onBindViewHolder both branch on that flag, so each row
 * is created and bound by the same holder type. A tap on any row sends its position to the
 * listener's onItemClick. Horizontal rows also carry a popup menu whose four actions work on the
 * video last bound to that row: queue a download, share a store link, add to watch later through
 * the API, or open the playlist dialog.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.AddToPlaylistDialogFragment;
import com.cybevex.drnajeeblecture.util.ShareUtils;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FreeVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows nothing until setVideos() is called.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * getItemViewType is not overridden, so every row uses the layout that this flag picks.
     */
    private boolean vertical;
    private LayoutInflater inflater;
    private ItemActionListener clickListener;

    public FreeVideosAdapter(boolean vertical, ItemActionListener clickListener) {
        this.vertical = vertical;
        this.clickListener = clickListener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // videos must be non-null, since size() is called on it.
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the first parent's context and is reused afterwards.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        if (vertical) {
            View itemView = inflater.inflate(R.layout.item_video_layout_vertical, parent, false);
            // The parent's context is the one each holder later uses for Glide, resources and
            // preferences.
            return new VideoLayoutVerticalViewHolder(itemView, parent.getContext(), clickListener);
        } else {
            View itemView = inflater.inflate(R.layout.item_video_layout_horizontal, parent, false);
            return new VideoLayoutHorizontalViewHolder(itemView, parent.getContext(), clickListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts hold because the same flag chose the holder type in onCreateViewHolder.
        if (vertical) {
            ((VideoLayoutVerticalViewHolder) holder).bind(videos.get(position));
        } else {
            ((VideoLayoutHorizontalViewHolder) holder).bind(videos.get(position));
        }
    }


    /**
     * Vertical row with a title, thumbnail, duration and lock overlay, and the whole row as its
     * click target.
     */
    public static class VideoLayoutVerticalViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        @BindView(R.id.thumb_iv)
        AppCompatImageView thumbIv;
        @BindView(R.id.video_duration_tv)
        AppCompatTextView videoDurationTv;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        @BindView(R.id.video_locked_layout)
        FrameLayout videoLockedLayout;

        private Context context;
        private ItemActionListener clickListener;

        public VideoLayoutVerticalViewHolder(View itemView, Context context,
                                             ItemActionListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.clickListener = clickListener;
            // The holder itself handles taps anywhere on the row.
            itemView.setOnClickListener(this);
        }

        public void bind(final Video video) {
            titleTv.setText(video.getTitle());

            // The play-circle icon shows while the thumbnail loads and stays in place if loading
            // fails.
            Glide.with(context)
                    .load(video.getThumbnailUrl())
                    .placeholder(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .error(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .into(thumbIv);

            // getDuration() has to be non-null here, since length() is called on it.
            String videoDuration = video.getDuration();
            // Only a duration of exactly two characters gets ":00": "45" becomes "45:00", while
            // "5" and "45:10" are shown unchanged.
            if (videoDuration.length() == 2) {
                videoDuration += ":00";
            }
            videoDurationTv.setText(videoDuration);

            // The overlay is shown for a paid video when the stored user is a free user. It is
            // hidden in every other case, which also resets a recycled row.
            if ((!video.isFree()) && AppPreferences.getInstance(context).getUser().isFreeUser()) {
                videoLockedLayout.setVisibility(View.VISIBLE);
            } else {
                videoLockedLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Reports the position only while getAdapterPosition() differs from NO_POSITION.
         */
        @Override
        public void onClick(View v) {
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Horizontal row that adds a category, a free/premium label and a popup menu, and keeps its
     * own API service, preferences and bound video for the menu actions.
     */
    public static class VideoLayoutHorizontalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.thumb_iv)
        AppCompatImageView thumbIv;
        @BindView(R.id.video_duration_tv)
        AppCompatTextView videoDurationTv;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        @BindView(R.id.popup_menu_iv)
        AppCompatImageView popupMenuIv;
        @BindView(R.id.category_name_tv)
        AppCompatTextView categoryNameTv;
        @BindView(R.id.free_premium_tv)
        AppCompatTextView freePremiumTv;
        @BindView(R.id.video_locked_layout)
        FrameLayout videoLockedLayout;

        private Context context;
        private ApiService apiService;
        private ItemActionListener clickListener;
        private AppPreferences offlineStore;
        /**
         * Set by bind(); every popup action reads it, so the actions work on the video this row
         * currently shows.
         */
        private Video video;

        public VideoLayoutHorizontalViewHolder(View itemView, Context context,
                                               ItemActionListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.clickListener = clickListener;
            // Each horizontal holder builds its own ApiService from the context's client.
            this.apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(context));
            this.offlineStore = AppPreferences.getInstance(context);
            itemView.setOnClickListener(this);
        }

        public void bind(final Video video) {
            // Stored so that menu actions use the row's current video after the row is recycled.
            this.video = video;

            Glide.with(context)
                    .load(video.getThumbnailUrl())
                    .placeholder(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .error(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .into(thumbIv);

            // ":00" is appended to whole minutes only, e.g. "45" shows as "45:00" and "45:10" as
            // given.
            String videoDuration = video.getDuration();
            if (!videoDuration.contains(":")) {
                videoDuration += ":00";
            }
            videoDurationTv.setText(videoDuration);
            titleTv.setText(video.getTitle());
            // The category label is shown only for a non-empty name and is hidden otherwise, so a
            // recycled row does not keep an old category.
            if (!TextUtils.isEmpty(video.getCategoryName())) {
                categoryNameTv.setText(video.getCategoryName());
                categoryNameTv.setVisibility(View.VISIBLE);
            } else {
                categoryNameTv.setVisibility(View.GONE);
            }
            // Every horizontal row is shown unlocked, with the menu icon and a green free label,
            // whatever video.isFree() returns.
            videoLockedLayout.setVisibility(View.GONE);
            popupMenuIv.setVisibility(View.VISIBLE);
            freePremiumTv.setText(R.string.free);
            freePremiumTv.setBackgroundColor(context.getResources().getColor(R.color.green));
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive while getAdapterPosition() is NO_POSITION are ignored.
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }

        @OnClick(R.id.popup_menu_iv)
        public void onClickPopupMenuIv() {
            // The menu is anchored to the menu icon and styled with the theme's overflow-menu
            // attribute.
            PopupMenu popup = new PopupMenu(context, popupMenuIv,
                    0, R.attr.actionOverflowMenuStyle, 0);
            popup.getMenuInflater().inflate(R.menu.menu_video_item, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.download:
                            startDownload();
                            break;
                        case R.id.share:
                            shareVideo();
                            break;
                        case R.id.add_to_watch_later:
                            addToWatchLater();
                            break;
                        case R.id.add_to_playlist:
                            addToPlaylist();
                            break;
                    }
                    // Returns true for every item, including ids not listed, so the click always
                    // counts as handled.
                    return true;
                }
            });
            popup.show();
        }

        private void startDownload() {
            // Checks run in order, first already downloaded and then already queued; only a video
            // that is neither gets added to the queue.
            if (offlineStore.isOfflineVideo(video))
                showToast(R.string.video_already_downloaded);
           else if (offlineStore.isPendingDownload(video))
                showToast(R.string.video_is_in_download_queue);
            else {
                showToast(R.string.video_added_in_download_queue);
                offlineStore.addPendingDownload(video);
            }
            // The download service is started in all three cases, not only when a video was added.
            VideoDownloadService.enqueue(context);
        }

        private void shareVideo() {
            final String linkToOpen;
            // The shared link is the app's store page built from its package name, not a link to
            // the video itself.
            linkToOpen = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

            final String shareText;
            // The format string receives the video title first and the link second.
            shareText = String.format(context.getString(R.string.share_app_text_video),
                    video.getTitle(), linkToOpen);
            ShareUtils.shareText(context, shareText);
        }

        private void showToast(int strID) {
            Toast.makeText(context, strID, Toast.LENGTH_SHORT).show();
        }

        private void addToWatchLater() {
            // The video id is sent as a string; the request runs asynchronously and reports back
            // through this callback.
            apiService.addToWatchLater(String.valueOf(video.getId())).enqueue(new retrofit2.Callback<Void>() {
                @Override
                public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                    // A confirmation shows only when isSuccessful() holds. Other responses are silent.
                    if(response.isSuccessful())
                        showToast(R.string.added_to_watch_later);
                }

                @Override
                public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                    // Matching is on toString(), which begins with the exception class name. Only
                    // a timeout or an unknown host shows a toast, and any other failure stays
                    // silent.
                    if (t.toString() != null) {
                        if (t.toString().contains("SocketTimeoutException")) {
                            showToast(R.string.poor_internet_connection);
                        } else if (t.toString().contains("UnknownHostException")) {
                            showToast(R.string.please_check_your_internet_connection);
                        }
                    }
                }
            });
        }

        private void addToPlaylist() {
            // context has to be an AppCompatActivity; any other context throws ClassCastException here.
            AddToPlaylistDialogFragment
                    .newInstance(video)
                    .show(((AppCompatActivity) context).getSupportFragmentManager(), AddToPlaylistDialogFragment.class.getName());
        }
    }
}
