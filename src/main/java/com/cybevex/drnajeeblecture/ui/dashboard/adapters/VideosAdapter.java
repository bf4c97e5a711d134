/*
 * Feeds a RecyclerView with video rows in one of two shapes, chosen once per adapter: a vertical
 * card, or a horizontal row with badges and an overflow menu. The vertical card uses the featured
 * layout when the section is the featured-videos section. onCreateViewHolder and onBindViewHolder
 * both branch on the same verticalLayout flag, and each holder receives the Video at its position.
 * Holders report row taps to the shared ItemActionListener by adapter position. The horizontal
 * holder also runs its menu actions itself (watch-later API call, download queue, share, add to
 * playlist) and sends confirmed removals back through the listener.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.dashboard.model.DashboardSection;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;
import com.cybevex.drnajeeblecture.ui.videoPlaying.views.AddToPlaylistDialogFragment;
import com.cybevex.drnajeeblecture.util.ShareUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the adpter class for RecyclerView which contains list of videos with horizontal as well as vertival layout.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;
    /**
     * May be null. Its title resource id chooses the featured layout, the popup menu variant and
     * whether the free/premium badge is hidden for downloaded videos.
     */
    private DashboardSection section;
    /**
     * When non-null, horizontal rows get the playlist menu, which takes precedence over every menu
     * chosen by section.
     */
    private Playlist playlist;
    /**
     * Fixed at construction. Creation and binding both branch on it, so the cast in
     * onBindViewHolder only matches because it never changes.
     */
    private boolean verticalLayout;
    /**
     * Affects the vertical layout choice only; horizontal rows ignore it.
     */
    private boolean featured;
    /**
     * Starts empty, so getItemCount returns 0 before setVideos is called.
     */
    private List<Video> videos;
    private ItemActionListener listener;

    public VideosAdapter(boolean isVertical, DashboardSection section, Playlist playlist, ItemActionListener listener) {
        this.section = section;
        this.playlist = playlist;
        this.verticalLayout = isVertical;
        // A null section counts as not featured.
        this.featured = section != null && section.getTitleResId() == R.string.featured_videos;
        this.videos = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // viewType is ignored, so every holder in one adapter has the same class. Featured and
        // regular vertical layouts share VideoLayoutVerticalViewHolder, so both layouts must
        // contain its four bound ids.
        if (verticalLayout) {
            if (featured) {
                View view = inflater.inflate(R.layout.item_featured_video_layout, parent, false);
                return new VideoLayoutVerticalViewHolder(view, parent.getContext(), listener);
            } else {
                View view = inflater.inflate(R.layout.item_video_layout_vertical, parent, false);
                return new VideoLayoutVerticalViewHolder(view, parent.getContext(), listener);
            }
        } else {
            View view = inflater.inflate(R.layout.item_video_layout_horizontal, parent, false);
            // Section and playlist are passed down so each row can choose its overflow menu and
            // badge behavior.
            return new VideoLayoutHorizontalViewHolder(view, parent.getContext(), section,playlist, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder class that onCreateViewHolder builds for the same flag.
        if (verticalLayout) {
            ((VideoLayoutVerticalViewHolder) holder).bind(videos.get(position));
        } else {
            ((VideoLayoutHorizontalViewHolder) holder).bind(videos.get(position));
        }
    }

    /**
     * Stores the given list as is and redraws every row, without item-level change notices. The
     * list must not be null, because getItemCount calls size() on it.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Holder for vertical and featured cards: shows the title, thumbnail, duration and lock
     * overlay, and forwards row taps by position.
     */
    public static class VideoLayoutVerticalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.thumb_iv)
        AppCompatImageView thumbIv;
        @BindView(R.id.video_duration_tv)
        AppCompatTextView videoDurationTv;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        @BindView(R.id.video_locked_layout)
        FrameLayout videoLockedLayout;
        private Context context;
        private ItemActionListener listener;

        public VideoLayoutVerticalViewHolder(View itemView, Context context, ItemActionListener listener) {
            super(itemView);
            // Fills the annotated fields before anything uses them.
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(Video video) {
            titleTv.setText(video.getTitle());
            // Loads into the reused ImageView; the same play icon shows while the image loads and
            // when the load fails.
            Glide.with(context)
                    .load(video.getThumbnailUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .into(thumbIv);

            String duration = video.getDuration();
            // Only a two-character value gets ":00" appended. For example, "12" becomes "12:00",
            // while "5" and "1:30" are shown unchanged. A null duration would throw here.
            if (duration.length() == 2) {
                duration += ":00";
            }
            videoDurationTv.setText(duration);

            // The locked overlay shows only for a video that is not free while the stored user is
            // a free user. In every other case it is hidden, so a recycled row never keeps
            // an old state.
            if (!video.isFree() && AppPreferences.getInstance(context).getUser().isFreeUser()) {
                videoLockedLayout.setVisibility(View.VISIBLE);
            } else {
                videoLockedLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on a row that has no valid adapter position, such as one being removed, are
            // dropped instead of reporting a stale index.
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Holder for the horizontal layout. Besides showing the video, it owns the overflow menu and
     * performs its actions on the video last passed to bind.
     */
    public static class VideoLayoutHorizontalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.thumb_iv)
        AppCompatImageView thumbIv;
        @BindView(R.id.video_duration_tv)
        AppCompatTextView videoDurationTv;
        @BindView(R.id.category_name_tv)
        AppCompatTextView categoryNameTv;
        @BindView(R.id.free_premium_tv)
        AppCompatTextView freePremiumTv;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        @BindView(R.id.popup_menu_iv)
        AppCompatImageView popupMenuIv;
        @BindView(R.id.video_locked_layout)
        FrameLayout videoLockedLayout;
        private Context context;
        private DashboardSection section;
        private Playlist playlist;
        /**
         * Replaced on every bind, so menu actions always act on the row's current video.
         */
        private Video video;
        /**
         * A Retrofit service built per holder from this context's client; only the watch-later
         * call uses it.
         */
        private ApiService watchLaterService;
        private AppPreferences videoStore;
        private ItemActionListener listener;

        public VideoLayoutHorizontalViewHolder(View itemView, Context context, DashboardSection section, Playlist playlist, ItemActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.section = section;
            this.playlist = playlist;
            this.context = context;
            this.listener = listener;
            this.watchLaterService = ApiClient.createService(ApiService.class, ApiClient.getClient(context));
            this.videoStore = AppPreferences.getInstance(context);
            itemView.setOnClickListener(this);
        }

        /**
         * The toast reflects one of three states: already offline, already queued, or newly
         * queued. Only the last state changes the store.
         */
        private void downloadVideo() {

            if (videoStore.isOfflineVideo(video)) {
                showToast(R.string.video_already_downloaded);
            } else if (videoStore.isPendingDownload(video)) {
                showToast(R.string.video_is_in_download_queue);
            } else {
                showToast(R.string.video_added_in_download_queue);
                videoStore.addPendingDownload(video);
            }

            // Runs in all three cases, so the download service is started even when nothing new
            // was queued.
            VideoDownloadService.enqueue(context);
        }

        private void confirmDeleteVideo() {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_video)
                    .setMessage(String.format(context.getString(R.string.are_you_sure_you_want_to_remove), video.getTitle()))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Position is read when the user confirms, not when the dialog opened,
                            // so a row that lost its position in the meantime sends nothing. A
                            // confirmed removal is reported through onSeeAllClick.
                            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                                listener.onSeeAllClick(getAdapterPosition());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        /**
         * Follows the same confirm flow as confirmDeleteVideo under the delete-playlist title. The
         * message is formatted with the video's title, and the confirmed position also goes to
         * onSeeAllClick.
         */
        private void confirmDeletePlaylist() {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_playlist)
                    .setMessage(String.format(context.getString(R.string.are_you_sure_you_want_to_remove), video.getTitle()))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                                listener.onSeeAllClick(getAdapterPosition());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        private void shareApp() {
            // The store link is built at run time from this app's package name. The format string
            // receives the video title first and the link second.
            String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            String shareText = String.format(context.getString(R.string.share_app_text_video), video.getTitle(), appLink);
            ShareUtils.shareText(context, shareText);
        }

        private void showToast(int message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

        private void addToWatchLater() {
            // Asynchronous call keyed by the video id as a string. Retrofit on Android delivers
            // the callback on the main thread, so the toasts can be shown directly.
            watchLaterService.addToWatchLater(String.valueOf(video.getId())).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Only a successful response gives feedback; an error status stays silent.
                    if (response.isSuccessful()) {
                        showToast(R.string.added_to_watch_later);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    if (t.toString() != null) {
                        // Failures are told apart by the exception name in the text. A timeout and
                        // an unknown host each get their own toast; any other failure shows
                        // nothing.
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
            // The context must be an AppCompatActivity, because its support fragment manager hosts
            // the dialog; any other Context fails the cast.
            AddToPlaylistDialogFragment.newInstance(video).show(((AppCompatActivity) context).getSupportFragmentManager(), AddToPlaylistDialogFragment.class.getName());
        }

        public void bind(Video video) {

            this.video = video;

            Glide.with(context)
                    .load(video.getThumbnailUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_play_circle_outline_white_24dp))
                    .into(thumbIv);

            // ":00" is appended to whole minutes only; a duration that already holds the seconds
            // shows as given.
            String duration = video.getDuration();
            if (!duration.contains(":")) {
                duration += ":00";
            }
            videoDurationTv.setText(duration);

            titleTv.setText(video.getTitle());

            // The category label shows only when the video has a category name. In the
            // downloaded-videos section, the free/premium badge is then hidden.
            if (!TextUtils.isEmpty(video.getCategoryName())) {
                categoryNameTv.setVisibility(View.VISIBLE);
                categoryNameTv.setText(video.getCategoryName());

                if (section != null && section.getTitleResId() == R.string.downloaded_videos) {
                    freePremiumTv.setVisibility(View.GONE);
                }
            } else {
                categoryNameTv.setVisibility(View.GONE);
            }

            // Badge text and color are set on every bind, so a recycled row never keeps the
            // previous video's badge.
            if (video.isFree()) {
                freePremiumTv.setText(context.getString(R.string.free));
                freePremiumTv.setBackgroundColor(context.getResources().getColor(R.color.green));
            } else {
                freePremiumTv.setText(context.getString(R.string.premium));
                freePremiumTv.setBackgroundColor(context.getResources().getColor(R.color.bootstrap_brand_warning));
            }

            // A premium video seen by a free user gets the overlay and loses the overflow menu, so
            // its actions cannot be reached. Otherwise the menu is shown again.
            if (!video.isFree() && videoStore.getUser().isFreeUser()) {
                videoLockedLayout.setVisibility(View.VISIBLE);
                popupMenuIv.setVisibility(View.GONE);
            } else {
                videoLockedLayout.setVisibility(View.GONE);
                popupMenuIv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        @OnClick(R.id.popup_menu_iv)
        public void onClickPopupMenuIv() {
            // Anchored to the menu icon and styled by the theme's overflow-menu attribute.
            PopupMenu popupMenu = new PopupMenu(context, popupMenuIv, Gravity.NO_GRAVITY, R.attr.actionOverflowMenuStyle, 0);
            // Menu choice by precedence: a playlist first, then the watch-later section, then the
            // downloaded-videos section, and otherwise the general video menu.
            if (playlist != null) {
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_item_playlist, popupMenu.getMenu());
            } else if (section != null && section.getTitleResId() == R.string.watch_later) {
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_item_watch_later, popupMenu.getMenu());
            } else if (section != null && section.getTitleResId() == R.string.downloaded_videos) {
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_item_download, popupMenu.getMenu());
            } else {
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_item, popupMenu.getMenu());
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // One handler serves all four menus; an action only runs if its id is in the
                    // inflated menu.
                    switch (item.getItemId()) {
                        case R.id.add_to_watch_later:
                            addToWatchLater();
                            break;
                        case R.id.download:
                            downloadVideo();
                            break;
                        case R.id.remove:
                            confirmDeleteVideo();
                            break;
                        case R.id.share:
                            shareApp();
                            break;
                        case R.id.add_to_playlist:
                            addToPlaylist();
                            break;
                        case R.id.delete:
                            confirmDeletePlaylist();
                            break;
                    }
                    // Returns true for every item, including ids not handled above, which marks
                    // each click as consumed.
                    return true;
                }
            });
            popupMenu.show();
        }
    }
}
