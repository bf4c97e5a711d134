/*
 * Fills a MenuViewHolder's icon and title fields from its item view when constructed, and unbind()
 * sets both back to null. A second unbind() throws because the first call clears the target
 * reference.
 */
package com.cybevex.drnajeeblecture.ui.menu.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class MenuAdapter$MenuViewHolder_ViewBinding implements Unbinder {
  private MenuAdapter.MenuViewHolder target;

  public MenuAdapter$MenuViewHolder_ViewBinding(MenuAdapter.MenuViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or is not of the given type.
    target.menuIv = Utils.findRequiredViewAsType(source, R.id.menu_iv, "field 'menuIv'", AppCompatImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MenuAdapter.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuIv = null;
    target.titleTv = null;
  }
}
