/*
 * Fills a category row holder's two text views: the constructor finds name_tv and video_count_tv
 * in the row view and stores them in the holder's fields, while unbind() leaves everything as it
 * is.
 */
package com.cybevex.drnajeeblecture.ui.categories.adapters;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class CategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.CategoryViewHolder target;

  public CategoryAdapter$CategoryViewHolder_ViewBinding(CategoryAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is the description used when the required view cannot be found or has
    // the wrong type.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
    target.videoCountTv = Utils.findRequiredViewAsType(source, R.id.video_count_tv, "field 'videoCountTv'", AppCompatTextView.class);
  }


  @Override
  public void unbind() {

  }
}
