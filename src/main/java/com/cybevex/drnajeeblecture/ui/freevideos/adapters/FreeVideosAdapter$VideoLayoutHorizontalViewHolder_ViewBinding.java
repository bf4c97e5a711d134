package com.cybevex.drnajeeblecture.ui.freevideos.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cybevex.drnajeeblecture.R;

public class FreeVideosAdapter$VideoLayoutHorizontalViewHolder_ViewBinding implements Unbinder {
  private FreeVideosAdapter.VideoLayoutHorizontalViewHolder target;

  private View popupMenuView;

  public FreeVideosAdapter$VideoLayoutHorizontalViewHolder_ViewBinding(
      final FreeVideosAdapter.VideoLayoutHorizontalViewHolder target, View source) {
    this.target = target;

    View view;
    target.thumbIv = b_2.a(source, R.id.thumb_iv, "field 'thumbIv'", AppCompatImageView.class);
    target.videoDurationTv = b_2.a(source, R.id.video_duration_tv, "field 'videoDurationTv'", AppCompatTextView.class);
    target.titleTv = b_2.a(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    target.categoryNameTv = b_2.a(source, R.id.category_name_tv, "field 'categoryNameTv'", AppCompatTextView.class);
    target.freePremiumTv = b_2.a(source, R.id.free_premium_tv, "field 'freePremiumTv'", AppCompatTextView.class);
    // popup_menu_iv is looked up once and serves both as the popupMenuIv field and as the click
    // target. The view is kept in popupMenuView.
    view = b_2.a(source, R.id.popup_menu_iv, "field 'popupMenuIv' and method 'onClickPopupMenuIv'");
    target.popupMenuIv = b_2.b(view, R.id.popup_menu_iv, "field 'popupMenuIv'", AppCompatImageView.class);
    popupMenuView = view;
    // Taps on the menu icon open the overflow popup. Taps elsewhere on the row go to the holder's
    // own item click listener.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickPopupMenuIv();
      }
    });
    target.videoLockedLayout = b_2.a(source, R.id.video_locked_layout, "field 'videoLockedLayout'", FrameLayout.class);
  }
}
