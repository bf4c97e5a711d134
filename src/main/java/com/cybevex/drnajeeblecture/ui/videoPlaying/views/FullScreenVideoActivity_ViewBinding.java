/*
 * Connects FullScreenVideoActivity to its inflated layout. The constructor looks up the player
 * view and the two control icons by id, stores them in the activity's fields, and wires the speed
 * and size icons to onClickExoSpeed and onClickFullScreen. The two clickable views are also kept
 * in this object's fields, so unbind can detach their listeners and drop the references.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.views;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class FullScreenVideoActivity_ViewBinding implements Unbinder {
    private FullScreenVideoActivity target;
    private View exoPlayerSpeedView;
    private View exoPlayerSizeView;

    public FullScreenVideoActivity_ViewBinding(final FullScreenVideoActivity target, View source) {
        this.target = target;
        target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view_full, "field 'simpleExoPlayerView'", SimpleExoPlayerView.class);
        // If the id is missing from the layout, findRequiredView fails with an error quoting this
        // field and method description. A renamed id is therefore caught at bind time.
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
        view = Utils.findRequiredView(source, R.id.exo_player_size_iv, "field 'exoPlayerSizeIv' and method 'onClickFullScreen'");
        target.exoPlayerSizeIv = Utils.castView(view, R.id.exo_player_size_iv, "field 'exoPlayerSizeIv'", AppCompatImageView.class);
        this.exoPlayerSizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFullScreen();
            }
        });
    }

    @Override
    public void unbind() {
        // Only the listeners and the references held here are cleared; the activity's bound fields
        // keep their views.
        target = null;
        this.exoPlayerSpeedView.setOnClickListener(null);
        this.exoPlayerSpeedView = null;
        this.exoPlayerSizeView.setOnClickListener(null);
        this.exoPlayerSizeView = null;
    }
}
