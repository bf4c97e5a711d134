/*
 * Connects a playlist row holder to its views. It assigns the playlist image, the title and the
 * popup-menu image to the holder. Taps on the popup image go to onClickPopupMenu and taps on the
 * row's parent layout go to onClickItem, each through a debouncing listener. unbind clears the
 * fields and both listeners, and it throws if called a second time.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class PlaylistAdapter$PlaylistViewHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.PlaylistViewHolder target;

  private View popupMenuIvView;

  private View parentLlView;

  public PlaylistAdapter$PlaylistViewHolder_ViewBinding(
      final PlaylistAdapter.PlaylistViewHolder target, View source) {
    this.target = target;

    View view;
    target.playlistIv = Utils.findRequiredViewAsType(source, R.id.playlist_iv, "field 'playlistIv'", AppCompatImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.popup_menu_iv, "field 'popupMenuIv' and method 'onClickPopupMenu'");
    target.popupMenuIv = Utils.castView(view, R.id.popup_menu_iv, "field 'popupMenuIv'", AppCompatImageView.class);
    popupMenuIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPopupMenu();
      }
    });
    // The parent layout has no holder field and only its click is bound, so the view is kept here
    // just for unbind.
    view = Utils.findRequiredView(source, R.id.parent_ll, "method 'onClickItem'");
    parentLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistAdapter.PlaylistViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistIv = null;
    target.titleTv = null;
    target.popupMenuIv = null;

    // Listeners are removed through the kept views, because the holder's fields are already null
    // at this point.
    popupMenuIvView.setOnClickListener(null);
    popupMenuIvView = null;
    parentLlView.setOnClickListener(null);
    parentLlView = null;
  }
}
