/*
 * Shows the comments of one video as a paged list and passes user actions to a CommentsPresenter
 * built from the fragment's "video" argument. Once the view exists, the presenter loads the first
 * page. It then calls back through the CommentsView methods to fill the list, toggle the progress
 * wheel and show messages. setupViews creates the layout manager, adapter and scroll listener, so
 * list calls such as showComments need it to have run first. Writing a comment or a reply opens
 * the compose screen for a result with request code 1, and a RESULT_OK answer makes the presenter
 * refresh.
 */
package com.cybevex.drnajeeblecture.ui.comments.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiClient;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpFragmentBase;
import com.cybevex.drnajeeblecture.ui.comments.presenter.CommentsPresenter;
import com.cybevex.drnajeeblecture.ui.comments.adapters.CommentsAdapter;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.composeComment.views.ComposeCommentActivity;
import com.cybevex.drnajeeblecture.ui.custom.DividerItemDecoration;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.model.Video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class CommentsFragment extends MvpFragmentBase<CommentsPresenter> implements CommentsView {

    private LinearLayoutManager layoutManager;
    /**
     * Scratch values written by the scroll listener on each downward scroll; nothing else reads
     * them.
     */
    private int visibleItemCount,
            firstVisibleItem,
            totalItemCount;
    private CommentsAdapter adapter;

    @BindView(R.id.comments_rv) RecyclerView commentsRv;
    @BindView(R.id.progress_wheel) ProgressWheel progressWheel;
    @BindView(R.id.add_comment_tv) AppCompatTextView addCommentTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code both compose launches below pass, so the two must change
        // together. Cancelling or pressing back returns no RESULT_OK and leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getPresenter().refresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().loadFirstPage();
    }

    @Override
    public void startComposeComment(Video video) {
        ComposeCommentActivity.start(this, video, 1);
    }

    @Override
    public void startReplyComment(Video video, Comment parentComment) {
        ComposeCommentActivity.startReply(this, video, parentComment, 1);
    }

    @Override
    public void showComments(List<Comment> comments) {
        // Needs setupViews to have run, because the adapter is only created there.
        adapter.setComments(comments);
    }

    @Override
    public void showProgress() {
        progressWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressWheel.setVisibility(View.GONE);
    }

    public CommentsPresenter createPresenter() {
        ApiService apiService = ApiClient.createService(ApiService.class, ApiClient.getClient(getContext()));
        // The fragment must be created with arguments holding a Parcelable Video under the key
        // "video". A fresh ApiService is built for each presenter.
        return new CommentsPresenter(apiService, (Video) getArguments().getParcelable("video"));
    }

    @Override
    public CommentsPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    public void setupViews() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        commentsRv.setLayoutManager(layoutManager);
        // Of the adapter callbacks, a plain item click does nothing. The one named onVideoClick
        // starts a reply to the comment at that position without using its id argument.
        // onSeeAllClick passes the position to loadReplies.
        adapter = new CommentsAdapter(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onVideoClick(int position, int id) {
                getPresenter().replyTo(position);
            }

            @Override
            public void onSeeAllClick(int position) {
                getPresenter().loadReplies(position);
            }
        });
        commentsRv.setAdapter(adapter);
        commentsRv.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        // Requests the next page once the list is scrolled down to its end.
        commentsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward and zero scrolls are ignored. The end counts as reached when the first
                // visible position plus the number of laid-out rows covers the item count. For
                // example, first 15, 5 rows and 20 items gives 20 >= 20 and requests a page. Every
                // further downward scroll at the end calls loadNextPage again.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    if(firstVisibleItem + visibleItemCount >= totalItemCount) {
                        getPresenter().loadNextPage();
                    }
                }
            }
        });

    }

    @Override
    public void showMessage(int message) {
        // message is a string resource id.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.add_comment_tv)
    public void onClickAddCommentTv() {
        getPresenter().openAddComment();
    }
}
