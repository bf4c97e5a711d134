/*
 * Connects an upload row holder to its views. The constructor finds the actor name text, the actor
 * image and the item image in the row view and assigns them to the holder's fields. It also sends
 * taps on the item image to the holder's click method through a debouncing listener. unbind later
 * clears those fields and the listener, and it may run only once.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class CommunityUploadsAdapter$UploadViewHolder_ViewBinding implements Unbinder {
  private CommunityUploadsAdapter.UploadViewHolder target;

  private View itemIvView;

  public CommunityUploadsAdapter$UploadViewHolder_ViewBinding(
      final CommunityUploadsAdapter.UploadViewHolder target, View source) {
    this.target = target;

    View view;
    target.actorNameTv = Utils.findRequiredViewAsType(source, R.id.actor_name_tv, "field 'actorNameTv'", AppCompatTextView.class);
    target.actorIv = Utils.findRequiredViewAsType(source, R.id.actor_iv, "field 'actorIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.item_iv, "field 'itemIv' and method 'onClickItemImageView'");
    target.itemIv = Utils.castView(view, R.id.item_iv, "field 'itemIv'", AppCompatImageView.class);
    // Kept so that unbind can detach the click listener after the holder's field has been cleared.
    itemIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItemImageView();
      }
    });
  }

  @Override
  public void unbind() {
    CommunityUploadsAdapter.UploadViewHolder target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actorNameTv = null;
    target.actorIv = null;
    target.itemIv = null;

    itemIvView.setOnClickListener(null);
    itemIvView = null;
  }
}
