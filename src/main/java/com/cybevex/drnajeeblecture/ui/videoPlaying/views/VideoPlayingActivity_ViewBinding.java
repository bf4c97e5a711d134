/*
 * Connects VideoPlayingActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it into the activity's matching field, and attaches click listeners that call
 * the activity's handlers. Nine clickable views are also kept in this object's own fields, among
 * them five row layouts (like, watch later, share, save, add to playlist) that have handlers but
 * no field on the activity. unbind walks the same nine views in the same order, removing each
 * listener and dropping each reference after clearing the target.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoPlayingActivity_ViewBinding implements Unbinder {
    private VideoPlayingActivity target;
    private View exoPlayerSpeedView;
    private View exoPlayerSizeView;
    private View descriptionToggleView;
    private View tryPremiumView;
    private View likeView;
    private View watchLaterView;
    private View shareView;
    private View saveView;
    private View addToPlaylistView;

    /**
     * All lookups search the same source view. A missing id makes the lookup fail with an error
     * quoting the field or method description string, so a layout that lacks any listed id cannot
     * be bound.
     */
    public VideoPlayingActivity_ViewBinding(final VideoPlayingActivity target, View source) {
        this.target = target;
        target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
        // Views that both fill a field and carry a click handler are found untyped first, then
        // cast for the field and kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.exo_player_speed_iv, "field 'exoPlayerSpeedIv' and method 'onClickExoSpeed'");
        target.exoPlayerSpeedIv = Utils.castView(view, R.id.exo_player_speed_iv, "field 'exoPlayerSpeedIv'", AppCompatImageView.class);
        this.exoPlayerSpeedView = view;
        // The debouncing listener drops taps that arrive before the previous tap has been handled,
        // so a quick burst opens one speed menu.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExoSpeed();
            }
        });
        // The size icon calls onClickFullScreen, which in this activity asks the presenter to open
        // full screen.
        view = Utils.findRequiredView(source, R.id.exo_player_size_iv, "field 'exoPlayerSizeIv' and method 'onClickFullScreen'");
        target.exoPlayerSizeIv = Utils.castView(view, R.id.exo_player_size_iv, "field 'exoPlayerSizeIv'", AppCompatImageView.class);
        this.exoPlayerSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFullScreen();
            }
        });
        // Text, tab, pager and container views with no click handler are only assigned to the
        // activity and are not tracked for unbind.
        target.videoNameTv = Utils.findRequiredViewAsType(source, R.id.video_name_tv, "field 'videoNameTv'", AppCompatTextView.class);
        target.videoCategoryTv = Utils.findRequiredViewAsType(source, R.id.video_category_tv, "field 'videoCategoryTv'", AppCompatTextView.class);
        // The description toggle icon both fills a field and routes clicks to the expand and
        // collapse handler.
        view = Utils.findRequiredView(source, R.id.description_visibility_toggle_iv, "field 'descriptionVisibilityToggleIv' and method 'onClickVideoDescriptionVisibilityToggle'");
        target.descriptionVisibilityToggleIv = Utils.castView(view, R.id.description_visibility_toggle_iv, "field 'descriptionVisibilityToggleIv'", AppCompatImageView.class);
        this.descriptionToggleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoDescriptionVisibilityToggle();
            }
        });
        target.videoDescriptionTv = Utils.findRequiredViewAsType(source, R.id.video_description_tv, "field 'videoDescriptionTv'", AppCompatTextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // Only the try-premium button gets a click handler; the see-premium button and the premium
        // container below are plain fields.
        view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
        target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
        this.tryPremiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTryPremiumBtn();
            }
        });
        target.seePremiumBtn = Utils.findRequiredViewAsType(source, R.id.see_premium_btn, "field 'seePremiumBtn'", AppCompatButton.class);
        target.premiumLayoutLL = Utils.findRequiredViewAsType(source, R.id.premium_layout_ll, "field 'premiumLayoutLL'", LinearLayout.class);
        // Layouts bound only for clicks get no field on the activity; the reference kept here is
        // the only way unbind can reach them.
        view = Utils.findRequiredView(source, R.id.like_ll, "method 'onClickLikeLayout'");
        this.likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLikeLayout();
            }
        });
        // The watch later row opens the confirmation dialog through onClickWatchLaterLayout.
        view = Utils.findRequiredView(source, R.id.watch_later_ll, "method 'onClickWatchLaterLayout'");
        this.watchLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWatchLaterLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_ll, "method 'onClickShareLayout'");
        this.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickShareLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_ll, "method 'onClickSaveLayout'");
        this.saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSaveLayout();
            }
        });
        // The last lookup wires the add-to row, which leads to the add-to-playlist dialog through
        // the presenter.
        view = Utils.findRequiredView(source, R.id.add_to_ll, "method 'onClickAddToPlaylistLayout'");
        this.addToPlaylistView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddToPlaylistLayout();
            }
        });
    }

    @Override
    public void unbind() {
        // Each stored view is still needed to remove its listener, so the listener is cleared
        // before the reference is set to null. The activity's own bound fields are left as they
        // are.
        target = null;
        this.exoPlayerSpeedView.setOnClickListener(null);
        this.exoPlayerSpeedView = null;
        this.exoPlayerSizeView.setOnClickListener(null);
        this.exoPlayerSizeView = null;
        this.descriptionToggleView.setOnClickListener(null);
        this.descriptionToggleView = null;
        this.tryPremiumView.setOnClickListener(null);
        this.tryPremiumView = null;
        this.likeView.setOnClickListener(null);
        this.likeView = null;
        this.watchLaterView.setOnClickListener(null);
        this.watchLaterView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.saveView.setOnClickListener(null);
        this.saveView = null;
        this.addToPlaylistView.setOnClickListener(null);
        this.addToPlaylistView = null;
    }
}
