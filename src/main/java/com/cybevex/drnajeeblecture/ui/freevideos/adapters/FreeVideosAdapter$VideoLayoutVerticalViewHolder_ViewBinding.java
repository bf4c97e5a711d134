/*
 * Finds the vertical video row's thumbnail, duration, title and lock overlay and stores them in
 * the holder's fields; unbind() sets them back to null. No click is wired here, because the holder
 * registers itself as the row's listener in its constructor.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class FreeVideosAdapter$VideoLayoutVerticalViewHolder_ViewBinding implements Unbinder {
  private FreeVideosAdapter.VideoLayoutVerticalViewHolder target;

  public FreeVideosAdapter$VideoLayoutVerticalViewHolder_ViewBinding(
      FreeVideosAdapter.VideoLayoutVerticalViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there has a different type.
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.thumb_iv, "field 'thumbIv'", AppCompatImageView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'videoDurationTv'", AppCompatTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.videoLockedLayout = Utils.findRequiredViewAsType(source, R.id.video_locked_layout, "field 'videoLockedLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FreeVideosAdapter.VideoLayoutVerticalViewHolder target = this.target;
    // A second unbind() throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbIv = null;
    target.videoDurationTv = null;
    target.titleTv = null;
    target.videoLockedLayout = null;
  }
}
