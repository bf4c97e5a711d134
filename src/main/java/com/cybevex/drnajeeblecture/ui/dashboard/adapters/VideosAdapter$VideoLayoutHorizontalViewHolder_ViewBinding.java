/*
 * Connects a horizontal video row holder to its inflated view. The constructor looks up seven
 * required child views by id, casts each one to its declared type and stores it in the holder's
 * fields. It also sends clicks on the overflow-menu icon to the holder's popup handler through a
 * debouncing listener. unbind may run only once per instance; it clears those fields and detaches
 * the icon's click listener.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class VideosAdapter$VideoLayoutHorizontalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and a null value is how a second unbind is
   * detected.
   */
  private VideosAdapter.VideoLayoutHorizontalViewHolder target;

  /**
   * Kept apart from target.popupMenuIv so that unbind can still reach the icon and remove its
   * listener after the holder's fields are cleared.
   */
  private View popupMenuIvView;

  public VideosAdapter$VideoLayoutHorizontalViewHolder_ViewBinding(
      final VideosAdapter.VideoLayoutHorizontalViewHolder target, View source) {
    this.target = target;

    View view;
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.thumb_iv, "field 'thumbIv'", AppCompatImageView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'videoDurationTv'", AppCompatTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.categoryNameTv = Utils.findRequiredViewAsType(source, R.id.category_name_tv, "field 'categoryNameTv'", AppCompatTextView.class);
    target.freePremiumTv = Utils.findRequiredViewAsType(source, R.id.free_premium_tv, "field 'freePremiumTv'", AppCompatTextView.class);
    // The icon is looked up without a type first because it serves both as a field and as a click
    // source. The description names both uses, so a missing id reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.popup_menu_iv, "field 'popupMenuIv' and method 'onClickPopupMenuIv'");
    target.popupMenuIv = Utils.castView(view, R.id.popup_menu_iv, "field 'popupMenuIv'", AppCompatImageView.class);
    popupMenuIvView = view;
    // The debouncing listener ignores taps that repeat in quick succession, so rapid taps do not
    // open several popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPopupMenuIv();
      }
    });
    target.videoLockedLayout = Utils.findRequiredViewAsType(source, R.id.video_locked_layout, "field 'videoLockedLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideosAdapter.VideoLayoutHorizontalViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbIv = null;
    target.videoDurationTv = null;
    target.titleTv = null;
    target.categoryNameTv = null;
    target.freePremiumTv = null;
    target.popupMenuIv = null;
    target.videoLockedLayout = null;

    // Removing the listener drops the anonymous class's reference to the old holder.
    popupMenuIvView.setOnClickListener(null);
    popupMenuIvView = null;
  }
}
