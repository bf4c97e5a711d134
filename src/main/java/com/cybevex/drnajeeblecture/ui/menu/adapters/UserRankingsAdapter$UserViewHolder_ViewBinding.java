/*
 * Looks up the five views of a user-ranking row from its item view and stores them in the
 * UserViewHolder's fields. unbind() sets all five to null and throws if called again after the
 * target was cleared.
 */
package com.cybevex.drnajeeblecture.ui.menu.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class UserRankingsAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserRankingsAdapter.UserViewHolder target;

  public UserRankingsAdapter$UserViewHolder_ViewBinding(UserRankingsAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup fails at construction if the layout lacks the id or the view has
    // another type, so the layout and the holder's fields must change together.
    target.actorIv = Utils.findRequiredViewAsType(source, R.id.actor_iv, "field 'actorIv'", AppCompatImageView.class);
    target.actorInitialNameTv = Utils.findRequiredViewAsType(source, R.id.actor_initial_name_tv, "field 'actorInitialNameTv'", AppCompatTextView.class);
    target.actorNameTv = Utils.findRequiredViewAsType(source, R.id.actor_name_tv, "field 'actorNameTv'", AppCompatTextView.class);
    target.pointsTv = Utils.findRequiredViewAsType(source, R.id.points_tv, "field 'pointsTv'", AppCompatTextView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, R.id.user_level_tv, "field 'userLevelTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    UserRankingsAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes a repeated unbind() hit the
    // exception above.
    this.target = null;

    target.actorIv = null;
    target.actorInitialNameTv = null;
    target.actorNameTv = null;
    target.pointsTv = null;
    target.userLevelTv = null;
  }
}
