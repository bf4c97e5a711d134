/*
 * Finds the horizontal video row's thumbnail, duration, title, category, free/premium label,
 * popup-menu icon and lock overlay, and stores them in the holder's fields. Clicks on the
 * popup-menu icon are routed to onClickPopupMenuIv. unbind() clears every field and removes that
 * listener.
 */
package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class FreeVideosAdapter$VideoLayoutHorizontalViewHolder_ViewBinding implements Unbinder {
  private FreeVideosAdapter.VideoLayoutHorizontalViewHolder target;

  /**
   * Kept only so unbind() can remove the listener from the popup-menu icon.
   */
  private View popupMenuView;

  public FreeVideosAdapter$VideoLayoutHorizontalViewHolder_ViewBinding(
      final FreeVideosAdapter.VideoLayoutHorizontalViewHolder target, View source) {
    this.target = target;

    View view;
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.thumb_iv, "field 'thumbIv'", AppCompatImageView.class);
    target.videoDurationTv = Utils.findRequiredViewAsType(source, R.id.video_duration_tv, "field 'videoDurationTv'", AppCompatTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.categoryNameTv = Utils.findRequiredViewAsType(source, R.id.category_name_tv, "field 'categoryNameTv'", AppCompatTextView.class);
    target.freePremiumTv = Utils.findRequiredViewAsType(source, R.id.free_premium_tv, "field 'freePremiumTv'", AppCompatTextView.class);
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is an AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.popup_menu_iv, "field 'popupMenuIv' and method 'onClickPopupMenuIv'");
    target.popupMenuIv = Utils.castView(view, R.id.popup_menu_iv, "field 'popupMenuIv'", AppCompatImageView.class);
    popupMenuView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPopupMenuIv();
      }
    });
    target.videoLockedLayout = Utils.findRequiredViewAsType(source, R.id.video_locked_layout, "field 'videoLockedLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FreeVideosAdapter.VideoLayoutHorizontalViewHolder target = this.target;
    // Calling unbind() twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbIv = null;
    target.videoDurationTv = null;
    target.titleTv = null;
    target.categoryNameTv = null;
    target.freePremiumTv = null;
    target.popupMenuIv = null;
    target.videoLockedLayout = null;

    // The listener refers to the holder, so removing it stops the icon from reaching the holder
    // after unbind.
    popupMenuView.setOnClickListener(null);
    popupMenuView = null;
  }
}
