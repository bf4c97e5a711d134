/*
 * Shows one video with its player, title, category, description, tabbed pages and premium prompt,
 * and routes every control to a VideoDetailsPresenter built from the video in the launching
 * intent. Entry goes through launch, which sends free users to the subscription screen instead
 * when the video is not free. The presenter calls back through VideoDetailsView to fill in the
 * details, play a URL, start a download, share, open full screen or the add-to-playlist dialog,
 * and refresh the pager. Lifecycle steps map onto the presenter: start after binding, play on
 * resume, pause on pause, release on destroy, and setVideo when a new intent arrives.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.storage.AppPreferences;
import com.cybevex.drnajeeblecture.service.VideoDownloadService;
import com.cybevex.drnajeeblecture.ui.base.MvpActivityCreate;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.subscription.views.SubscriptionActivity;
import com.cybevex.drnajeeblecture.ui.videoPlaying.adapters.VideoPagerAdapter;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.VideoDetailsPresenter;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.cybevex.drnajeeblecture.util.ShareUtils;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.File;

/*
Video is launched from this activity and when video enter full screen the activity starts with FullScreenVideo activity.
 */

public class VideoPlayingActivity extends MvpActivityCreate<VideoDetailsPresenter> implements VideoDetailsView {

    /**
     * Set only in launch and read in showVideo to fetch preferences, so it holds whichever context
     * most recently launched this screen.
     */
    static Context appContext;
    @BindView(R.id.player_view)
    SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.exo_player_size_iv)
    AppCompatImageView exoPlayerSizeIv;
    @BindView(R.id.exo_player_speed_iv)
    AppCompatImageView exoPlayerSpeedIv;
    @BindView(R.id.video_name_tv)
    AppCompatTextView videoNameTv;
    @BindView(R.id.video_category_tv)
    AppCompatTextView videoCategoryTv;

    @BindView(R.id.description_visibility_toggle_iv)
    AppCompatImageView descriptionVisibilityToggleIv;
    @BindView(R.id.video_description_tv)
    AppCompatTextView videoDescriptionTv;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.try_premium_btn)
    AppCompatButton tryPremiumBtn;
    @BindView(R.id.see_premium_btn)
    AppCompatButton seePremiumBtn;
    @BindView(R.id.premium_layout_ll)
    LinearLayout premiumLayoutLL;

    /**
     * Created in showVideo, and refreshPages relies on it, so showVideo must run before any page
     * refresh.
     */
    private VideoPagerAdapter pagerAdapter;

    public static void launch(Context context, Video video) {
        appContext = context;
        AppPreferences pref = AppPreferences.getInstance(context);
        // A paid video for a free user opens the subscription screen and never starts this
        // activity. A free video, or any video for a paying user, opens the player. For example,
        // isFree false with isFreeUser true leads to SubscriptionActivity.
        if (!video.isFree() && pref.getUser().isFreeUser()) {
            SubscriptionActivity.launch(context);
        } else {
            Intent intent = new Intent(context, VideoPlayingActivity.class);
            intent.putExtra("video", video);
            context.startActivity(intent);
        }
    }

    @Override
    public void showVideo(Video video) {
        this.videoNameTv.setText(video.getTitle());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the category label
        // instead of leaving a blank line.
        if (TextUtils.isEmpty(video.getCategoryName())) {
            this.videoCategoryTv.setVisibility(View.GONE);
        } else {
            this.videoCategoryTv.setVisibility(View.VISIBLE);
            this.videoCategoryTv.setText(video.getCategoryName());
        }
        // A missing description falls back to a fixed string resource, so the collapsible text
        // never shows empty.
        if (TextUtils.isEmpty(video.getDescription()))
            this.videoDescriptionTv.setText(R.string.no_description_available);
        else
            this.videoDescriptionTv.setText(video.getDescription());
        // A new adapter is built for each shown video, so the tabs follow the current video. The
        // offscreen limit equals the page count; for example, 3 pages give a limit of 3, which
        // keeps every tab's page alive while swiping.
        this.pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), this, video);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(this.viewPager.getAdapter().getCount());
        this.tabLayout.setupWithViewPager(this.viewPager);
        // This screen is the small view, so the size icon shows the full-view arrow; the
        // full-screen activity swaps it for the small-view arrow.
        this.exoPlayerSizeIv.setImageResource(R.drawable.ic_full_view_arrow);

        AppPreferences appPreferences = AppPreferences.getInstance(appContext);
        // Free users see the trial text on the try button, and the see-premium button is hidden.
        // For any other user the whole premium block is hidden.
        if (appPreferences.getUser().isFreeUser()) {
            tryPremiumBtn.setText(R.string.try_premium_for_free);
            seePremiumBtn.setVisibility(View.GONE);
        } else premiumLayoutLL.setVisibility(View.GONE);
    }

    @Override
    public void playVideo(String url) {
        // Once playback passes 30 % of the video, the presenter sends its learning point.
        VideoPlayer.getInstance().play(this, Uri.parse(url), this.simpleExoPlayerView, new VideoPlayer.OnPlaybackReadyListener() {
            @Override
            public void onPlaybackReady() {
                getPresenter().addLearningPoint();
            }
        });
    }

    @Override
    public void startDownload() {
        // Only the context is handed to the download service; this call does not name a video.
        VideoDownloadService.enqueue(this);
    }

    @Override
    public void openFullScreen(Video video) {
        FullScreenVideoActivity.launch(this, video);
    }

    @Override
    public void shareVideo(String link) {
        // The store listing link is built from this app's package name. The share string resource
        // takes the video link as its first format argument and this store link as its second.
        String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        ShareUtils.shareText(this, String.format(getString(R.string.share_app_text_video), link, appLink));
    }

    @Override
    public void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addToPlaylist(Video video) {
        // The dialog is added to the fragment manager under its class name as the tag.
        AddToPlaylistDialogFragment.newInstance(video).show(getSupportFragmentManager(), AddToPlaylistDialogFragment.class.getName());
    }

    @Override
    public VideoDetailsPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Reads the video from the "video" extra written by launch, and pairs it with the API service,
     * the local video directory and the preferences.
     */
    public VideoDetailsPresenter createPresenter() {
        File videoDir = FileUtils.getVideoDir(this);
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(this));
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        return new VideoDetailsPresenter(apiService, (Video) getIntent().getParcelableExtra("video"), videoDir, appPreferences);
    }

    @Override
    public void refreshPages() {
        // Needs the adapter created in showVideo; before that, the adapter field is null.
        this.pagerAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.add_to_ll})
    public void onClickAddToPlaylistLayout() {
        getPresenter().addToPlaylist();
    }

    @OnClick({R.id.exo_player_speed_iv})
    public void onClickExoSpeed() {
        PopupMenu popup = new PopupMenu(this, this.exoPlayerSpeedIv, 0, R.attr.actionOverflowMenuStyle, 0);
        popup.getMenuInflater().inflate(R.menu.menu_video_speed, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each menu id maps to a fixed rate. For example, speed17x gives setSpeed(1.7f).
                // Unknown ids change nothing, and returning true marks the click as consumed
                // either way.
                switch (item.getItemId()) {
                    case R.id.speed12x:
                        getPresenter().setSpeed(1.2f);
                        break;
                    case R.id.speed15x:
                        getPresenter().setSpeed(1.5f);
                        break;
                    case R.id.speed17x:
                        getPresenter().setSpeed(1.7f);
                        break;
                    case R.id.speed1x:
                        getPresenter().setSpeed(1.0f);
                        break;
                    case R.id.speed2x:
                        getPresenter().setSpeed(2.0f);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    @OnClick({R.id.exo_player_size_iv})
    public void onClickFullScreen() {
        // The presenter decides whether to open full screen; it answers through openFullScreen,
        // which starts FullScreenVideoActivity with the video.
        getPresenter().openFullScreen();
    }

    @OnClick({R.id.like_ll})
    public void onClickLikeLayout() {
    }

    @OnClick({R.id.save_ll})
    public void onClickSaveLayout() {
        getPresenter().download();
    }

    @OnClick({R.id.share_ll})
    public void onClickShareLayout() {
        getPresenter().share();
    }

    @OnClick({R.id.try_premium_btn})
    public void onClickTryPremiumBtn() {
        SubscriptionActivity.launch(this);
    }

    @OnClick({R.id.description_visibility_toggle_iv})
    public void onClickVideoDescriptionVisibilityToggle() {
        // The description's visibility is the toggle state. From GONE the text expands and the
        // arrow points up; otherwise it collapses and the arrow points down.
        if (this.videoDescriptionTv.getVisibility() == View.GONE) {
            this.descriptionVisibilityToggleIv.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
            this.videoDescriptionTv.setVisibility(View.VISIBLE);
        } else {
            this.descriptionVisibilityToggleIv.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
            this.videoDescriptionTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.watch_later_ll})
    public void onClickWatchLaterLayout() {
        // Adding to watch later needs a confirmation. Both buttons dismiss the dialog, but only
        // the positive one reaches the presenter.
        new AlertDialog.Builder(this)
                .setTitle(R.string.watch_later)
                .setMessage(R.string.do_you_want_to_watch_this_video_later)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getPresenter().addToWatchLater();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // picks up the day or night style stored in preferences.
        setTheme(appPreferences.isNightMode() ? R.style.NightTheme : R.style.DayTheme);
        setContentView(R.layout.activity_video_playing);
        ButterKnife.bind(this);
        // Binding comes before start, so presenter callbacks such as showVideo find their views
        // already set.
        getPresenter().start();
    }

    @Override
    protected void onDestroy() {
        // The presenter's release runs before super.onDestroy, while the activity is still valid.
        getPresenter().release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches the presenter to the video from the new intent. getIntent() is not replaced
        // here, so it still returns the intent that first created the activity.
        getPresenter().setVideo((Video) intent.getParcelableExtra("video"));
    }

    @Override
    protected void onPause() {
        // The presenter pauses before super.onPause, the mirror of onResume, where play runs after
        // super.
        getPresenter().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Playback is set up again on every return to the foreground.
        super.onResume();
        getPresenter().play();
    }
}
