/*
 * Fills the four view fields of a vertical video row holder from its inflated view and clears them
 * again in unbind. Each id must be present with the declared type. No click handling is set up
 * here; the holder registers its own row click listener.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class VideosAdapter$VideoLayoutVerticalViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind.
   */
  private VideosAdapter.VideoLayoutVerticalViewHolder target;

  public VideosAdapter$VideoLayoutVerticalViewHolder_ViewBinding(
      VideosAdapter.VideoLayoutVerticalViewHolder target, View source) {
    this.target = target;

    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.thumb_iv, "field 'thumbIv'", AppCompatImageView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'videoDurationTv'", AppCompatTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.videoLockedLayout = Utils.findRequiredViewAsType(source, R.id.video_locked_layout, "field 'videoLockedLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideosAdapter.VideoLayoutVerticalViewHolder target = this.target;
    // A null target means the fields were already cleared, so a repeated unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbIv = null;
    target.videoDurationTv = null;
    target.titleTv = null;
    target.videoLockedLayout = null;
  }
}
