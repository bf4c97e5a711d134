/*
 * Loads the comments for one video from ApiService page by page, collects every fetched page in
 * one growing list, and hands that list to CommentsView. loadFirstPage and refresh start again at
 * page 1. loadNextPage moves on only when the last page was full. loadReplies fetches up to 20
 * replies for one comment, attaches them to it and shows the whole list again. Each callback
 * returns early if the view has been detached, so the view is not touched after that.
 */
package com.cybevex.drnajeeblecture.ui.comments.presenter;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.comments.views.CommentsView;
import com.cybevex.drnajeeblecture.ui.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CommentsPresenter extends MvpPresenter<CommentsView> {

    private ApiService service;

    private Video video;

    /**
     * Holds every page fetched so far, in order; the same list is passed to showComments, and
     * positions from the view index into it.
     */
    private List<Comment> comments;

    /**
     * Page numbers start at 1 and are set by loadFirstPage and refresh.
     */
    private int page;

    /**
     * Starts false, so loadNextPage does nothing until a full page has arrived.
     */
    private boolean hasMore;

    public CommentsPresenter(ApiService service, Video video) {
        this.service = service;
        this.video = video;
        comments = new ArrayList<>();
        hasMore = false;
    }

    private void fetchComments() {
        getView().showProgress();
        // The video id, page number and page size of 20 are sent to the service as strings.
        service.getComments(String.valueOf(video.getId()), String.valueOf(page), String.valueOf(20))
                .enqueue(new Callback<List<Comment>>() {
                    @Override
                    public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            List<Comment> comments = response.body();
                            // An empty page changes neither the list nor hasMore.
                            if (comments != null && comments.size() != 0) {
                                if (CommentsPresenter.this.comments == null) {
                                    CommentsPresenter.this.comments = new ArrayList<>();
                                }
                                CommentsPresenter.this.comments.addAll(comments);
                                getView().showComments(CommentsPresenter.this.comments);
                                // a full page means another page may follow
                                if (comments.size() >= 20) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Comment>> call, Throwable t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        // Failures are told apart by the exception class name in toString; any
                        // other error only hides the progress indicator.
                        if (t.toString() != null) {
                            if (t.toString().contains("SocketTimeoutException")) {
                                getView().showMessage(R.string.poor_internet_connection);
                            } else if (t.toString().contains("UnknownHostException")) {
                                getView().showMessage(R.string.please_check_your_internet_connection);
                            }
                        }
                    }
                });
    }

    public void loadReplies(final int position) {
        // Asks for the first page of replies with size 20. The comment is taken now, so the
        // replies stay with it even if the list has reloaded before the response arrives.
        final Comment comment = comments.get(position);
        service.getCommentReplies(String.valueOf(video.getId()), String.valueOf(1), String.valueOf(20), String.valueOf(comment.getId()))
                .enqueue(new Callback<List<Comment>>() {
                    @Override
                    public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            List<Comment> replies = response.body();
                            // Marks each reply so that its row hides the reply link.
                            for (Comment r : replies) {
                                r.setRepliesLoaded(true);
                            }
                            comment.setReplies(replies);
                            // Shows the whole list again so the parent row is rebound and now
                            // takes the nested-replies path.
                            getView().showComments(comments);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Comment>> call, Throwable t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideProgress();
                        if (t.toString() != null) {
                            if (t.toString().contains("SocketTimeoutException")) {
                                getView().showMessage(R.string.poor_internet_connection);
                            } else if (t.toString().contains("UnknownHostException")) {
                                getView().showMessage(R.string.please_check_your_internet_connection);
                            }
                        }
                    }
                });
    }

    public void replyTo(int position) {
        // The position is the adapter index and maps straight into comments.
        getView().startReplyComment(video, comments.get(position));
    }

    public void loadFirstPage() {
        // setupViews is called before the first request, so the view exists when the progress
        // indicator and results arrive.
        getView().setupViews();
        page = 1;
        fetchComments();
    }

    public void loadNextPage() {
        // While hasMore is false this does nothing, for example before the first response or after
        // a short page.
        if (hasMore) {
            page += 1;
            fetchComments();
        }
    }

    public void openAddComment() {
        getView().startComposeComment(video);
    }

    public void refresh() {
        // Clearing in place empties the same list the view was given, and page 1 is then fetched
        // into it.
        comments.clear();
        page = 1;
        fetchComments();
    }
}
