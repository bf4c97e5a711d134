/*
 * Shows comments in a RecyclerView, one row per comment with an avatar, a name, a relative time,
 * the text and reply controls. A row with loaded replies shows them in a nested list run by a
 * second CommentsAdapter. A row without them offers a "show N replies" link. Taps on the
 * show-reply and reply links reach the ItemActionListener as onSeeAllClick and onVideoClick with
 * the row's adapter position. setComments swaps the backing list and redraws every row.
 */
package com.cybevex.drnajeeblecture.ui.comments.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.custom.DividerItemDecoration;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so getItemCount and bind read whatever list setComments last
     * supplied.
     */
    private List<Comment> comments;

    private ItemActionListener listener;

    /**
     * Created lazily from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    public CommentsAdapter(ItemActionListener listener) {
        this.listener = listener;
        comments = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CommentViewHolder.
        bindComment((CommentViewHolder) holder, position);
    }

    public void bindComment(CommentViewHolder holder, int position) {
        holder.bind(comments.get(position));
    }

    public void setComments(List<Comment> comments) {
        // notifyDataSetChanged rebinds every visible row, which is how newly attached replies
        // appear in their parent row.
        this.comments = comments;
        notifyDataSetChanged();
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(itemView, parent.getContext(), listener);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.actor_iv)
        AppCompatImageView actorIv;

        @BindView(R.id.actor_name_tv)
        AppCompatTextView actorNameTv;

        @BindView(R.id.comment_time_layout)
        LinearLayout commentTimeLayout;

        @BindView(R.id.comment_time_tv)
        AppCompatTextView commentTimeTv;

        @BindView(R.id.comment_text_tv)
        AppCompatTextView commentTextTv;

        @BindView(R.id.show_reply_tv)
        AppCompatTextView showReplyTv;

        @BindView(R.id.reply_tv)
        AppCompatTextView replyTv;

        @BindView(R.id.reply_rv)
        RecyclerView replyRv;

        private Context context;

        private ItemActionListener listener;

        public CommentViewHolder(View itemView, Context context, ItemActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.listener = listener;
        }

        /**
         * Runs when replies are not loaded. The link text is built from resources: totalReplies 3
         * gives show + " 3 " + replies, 1 gives the singular reply string, and 0 hides the link.
         */
        private void bindReplyControls(Comment comment) {
            // showReplyTv
            if (comment.getTotalReplies() > 0 && comment.getReplies() == null) {
                showReplyTv.setVisibility(View.VISIBLE);
                String text = context.getString(R.string.show) + " ";
                int replies = comment.getTotalReplies();
                text += replies > 1 ? replies + " " + context.getString(R.string.replies)
                        : replies + " " + context.getString(R.string.reply);
                showReplyTv.setText(text);
            } else {
                showReplyTv.setVisibility(View.GONE);
            }
            // Holders are recycled, so a row that showed a nested list earlier must hide it here.
            replyRv.setVisibility(View.GONE);

            // replyTv
            if (comment.getRepliesLoaded()) {
                replyTv.setVisibility(View.GONE);
            } else {
                replyTv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds a fresh nested adapter on each bind. Its listener does nothing, so taps inside a
         * reply row are not handled.
         */
        private void bindReplies(Comment comment) {
            replyRv.setLayoutManager(new LinearLayoutManager(context));
            CommentsAdapter adapter = new CommentsAdapter(new ItemActionListener() {
                @Override
                public void onItemClick(int position) {
                }

                @Override
                public void onVideoClick(int videoPosition, int sectionPosition) {
                }

                @Override
                public void onSeeAllClick(int position) {
                }
            });
            replyRv.setAdapter(adapter);
            // A recycled row keeps its divider, so it is added only once.
            if (replyRv.getItemDecorationCount() == 0) {
                replyRv.addItemDecoration(new DividerItemDecoration(context, 0));
            }
            adapter.setComments(comment.getReplies());
            replyRv.setVisibility(View.VISIBLE);
            // The link is hidden because the replies it would load are already on screen.
            showReplyTv.setVisibility(View.GONE);
        }

        public void bind(Comment comment) {
            // Glide loads the profile picture, shows the person drawable while loading and on
            // error, and crops the image into a circle.
            Glide.with(context)
                    .load(comment.getUser().getProfilePictureUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_circular_person))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_circular_person))
                    .centerCrop()
                    .transform(new CircleTransform(context))
                    .into(actorIv);

            actorNameTv.setText(comment.getUser().getFullName());

            // time
            if (!TextUtils.isEmpty(comment.getCommentTime())) {
                try {
                    // Any parse or formatting failure below hides the time row instead of showing
                    // partial text.
                    Date date = DateUtils.parseUtc(comment.getCommentTime());
                    String timeAgo = DateUtils.timeAgo(DateUtils.now(), date);
                    commentTimeLayout.setVisibility(View.VISIBLE);
                    commentTimeTv.setText(timeAgo);
                } catch (Exception e) {
                    commentTimeLayout.setVisibility(View.GONE);
                }
            } else {
                commentTimeLayout.setVisibility(View.GONE);
            }

            commentTextTv.setText(comment.getText());

            // show reply view controls and set up
            if (comment.getReplies() != null) {
                bindReplies(comment);
            } else {
                bindReplyControls(comment);
            }
        }

        @OnClick(R.id.show_reply_tv)
        public void onClickShowReplyTv() {
            // The text changes at once to the loading message; it goes back to the link or to the
            // replies when the presenter re-shows the list and the row is rebound.
            showReplyTv.setText(R.string.loading_replies);
            // NO_POSITION: the row was removed or a layout is pending, so the
            // click is dropped.
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                listener.onSeeAllClick(getAdapterPosition());
            }
        }

        @OnClick(R.id.reply_tv)
        public void onClickReplyTv() {
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                // A reply tap goes out as onVideoClick with the row position and a fixed second
                // argument of 0.
                listener.onVideoClick(getAdapterPosition(), 0);
            }
        }
    }
}
