/*
 * Plays one video in a full-screen layout and passes every user action and lifecycle step to a
 * VideoPlayerPresenter built from the video in the launching intent. Callers start it through
 * launch, which stores the video under the "video" extra key that createPresenter later reads
 * back. The presenter drives the screen through the FullScreenVideoView callbacks: playVideo hands
 * a URL to the player, showSmallViewIcon swaps the size icon, and closeScreen finishes the
 * activity. Playback is reloaded on each resume, paused on each pause, and the presenter is
 * released when the activity is destroyed.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpActivityCreate;
import com.cybevex.drnajeeblecture.ui.custom.VideoPlayer;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.cybevex.drnajeeblecture.ui.videoPlaying.presenter.VideoPlayerPresenter;
import com.cybevex.drnajeeblecture.util.FileUtils;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.File;

public class FullScreenVideoActivity extends MvpActivityCreate<VideoPlayerPresenter> implements FullScreenVideoView {
    @BindView(R.id.player_view_full)
    SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.exo_player_size_iv)
    AppCompatImageView exoPlayerSizeIv;
    @BindView(R.id.exo_player_speed_iv)
    AppCompatImageView exoPlayerSpeedIv;

    /**
     * The extra key must stay "video", because createPresenter reads the video back under that
     * same key.
     */
    public static void launch(Context context, Video video) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    public void playVideo(String url) {
        // The ready callback only tells the presenter to mark the video as watched, so the
        // activity itself keeps no watched state.
        VideoPlayer.getInstance().play(this, Uri.parse(url), this.simpleExoPlayerView, new VideoPlayer.OnPlaybackReadyListener() {
            @Override
            public void onPlaybackReady() {
                getPresenter().markAsWatched();
            }
        });
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public VideoPlayerPresenter providePresenter() {
        return createPresenter();
    }

    /**
     * The presenter gets three inputs: the Parcelable video from the launching intent, an
     * ApiService created on the app's API client, and the local video directory from FileUtils.
     */
    public VideoPlayerPresenter createPresenter() {
        File videoDir = FileUtils.getVideoDir(this);
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(this));
        return new VideoPlayerPresenter((Video) getIntent().getParcelableExtra("video"), apiService, videoDir);
    }

    @Override
    public void showSmallViewIcon() {
        this.exoPlayerSizeIv.setImageResource(R.drawable.ic_small_view_arrow);
    }

    @Override
    public void onBackPressed() {
        // The presenter is told first, because super.onBackPressed finishes the activity and its
        // exit step should run while the screen is still alive.
        getPresenter().onFinish();
        super.onBackPressed();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @OnClick({R.id.exo_player_speed_iv})
    public void onClickExoSpeed() {
        // The speed menu is anchored to the speed icon and styled through the theme's overflow
        // menu attribute.
        PopupMenu popup = new PopupMenu(this, this.exoPlayerSpeedIv, 0, R.attr.actionOverflowMenuStyle, 0);
        popup.getMenuInflater().inflate(R.menu.menu_video_speed, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each menu id maps to a fixed rate. For example, choosing speed15x calls
                // setSpeed(1.5f). An unknown id changes nothing, but the click is still reported
                // as handled by returning true.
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
        // On this screen the size icon leaves full screen. The presenter decides what exiting
        // means, and closeScreen is the view callback that finishes this activity.
        getPresenter().exitFullScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        // Views are bound before the presenter starts, so any view callback it makes during start
        // finds the fields already set.
        ButterKnife.bind(this);
        getPresenter().start();
    }

    @Override
    protected void onDestroy() {
        // The presenter's release runs before super.onDestroy, while the activity is still valid.
        getPresenter().release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the activity's own onPause. onResume reverses the order, so
        // loadVideo runs after super and the video is loaded again on every return to the
        // foreground.
        getPresenter().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().loadVideo();
    }
}
