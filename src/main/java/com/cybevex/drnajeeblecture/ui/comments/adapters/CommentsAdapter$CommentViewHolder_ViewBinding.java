/*
 * Binds a CommentViewHolder's fields to the views of an inflated comment row, and sends taps on
 * the show-reply and reply texts to the holder's click methods. The constructor does every lookup
 * at once and fails if a required view is missing or has the wrong type. unbind undoes this: it
 * nulls the holder's fields and detaches both listeners.
 */
package com.cybevex.drnajeeblecture.ui.comments.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;

public class CommentsAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.CommentViewHolder target;

  /**
   * Keeps the reply view so unbind can remove its listener after the holder's field has been
   * nulled.
   */
  private View viewReplyTv;

  /**
   * Keeps the show-reply view for the same reason as viewReplyTv.
   */
  private View viewShowReplyTv;

  public CommentsAdapter$CommentViewHolder_ViewBinding(final CommentsAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.actorIv = Utils.findRequiredViewAsType(source, R.id.actor_iv, "field 'actorIv'", AppCompatImageView.class);
    target.actorNameTv = Utils.findRequiredViewAsType(source, R.id.actor_name_tv, "field 'actorNameTv'", AppCompatTextView.class);
    target.commentTimeLayout = Utils.findRequiredViewAsType(source, R.id.comment_time_layout, "field 'commentTimeLayout'", LinearLayout.class);
    target.commentTimeTv = Utils.findRequiredViewAsType(source, R.id.comment_time_tv, "field 'commentTimeTv'", AppCompatTextView.class);
    target.commentTextTv = Utils.findRequiredViewAsType(source, R.id.comment_text_tv, "field 'commentTextTv'", AppCompatTextView.class);
    // One lookup serves both the field and the click handler, so the same view gets the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.show_reply_tv, "field 'showReplyTv' and method 'onClickShowReplyTv'");
    target.showReplyTv = Utils.castView(view, R.id.show_reply_tv, "field 'showReplyTv'", AppCompatTextView.class);
    viewShowReplyTv = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a quick double tap runs onClickShowReplyTv once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShowReplyTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_tv, "field 'replyTv' and method 'onClickReplyTv'");
    target.replyTv = Utils.castView(view, R.id.reply_tv, "field 'replyTv'", AppCompatTextView.class);
    viewReplyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReplyTv();
      }
    });
    target.replyRv = Utils.findRequiredViewAsType(source, R.id.reply_rv, "field 'replyRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentsAdapter.CommentViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actorIv = null;
    target.actorNameTv = null;
    target.commentTimeLayout = null;
    target.commentTimeTv = null;
    target.commentTextTv = null;
    target.showReplyTv = null;
    target.replyTv = null;
    target.replyRv = null;

    // Listeners are removed through the kept views because the holder's fields are null by this
    // point.
    viewShowReplyTv.setOnClickListener(null);
    viewShowReplyTv = null;
    viewReplyTv.setOnClickListener(null);
    viewReplyTv = null;
  }
}
