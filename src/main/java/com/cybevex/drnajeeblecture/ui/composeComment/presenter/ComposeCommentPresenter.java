/*
 * Posts a new top-level comment or a reply on a video and reports the outcome to the compose
 * screen. A non-null parent comment selects the reply request and the reply layout in setupView;
 * null selects a plain comment. Both requests share one callback. It ignores results once the view
 * has detached, hides the progress wheel, and either closes the screen or shows a message.
 */
package com.cybevex.drnajeeblecture.ui.composeComment.presenter;

import android.net.Uri;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.api.ApiService;
import com.cybevex.drnajeeblecture.ui.base.MvpPresenter;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.composeComment.views.ComposeCommentView;
import com.cybevex.drnajeeblecture.ui.model.Video;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComposeCommentPresenter extends MvpPresenter<ComposeCommentView> {


    private ApiService repository;
    private Comment comment;
    private Video video;

    /**
     * One callback serves both request kinds, so success and error handling stay identical for
     * comments and replies.
     */
    private Callback<Object> responseCallback = new Callback<Object>() {
        @Override
        public void onResponse(Call<Object> call, Response<Object> response) {
            handleResponse(response);
        }

        @Override
        public void onFailure(Call<Object> call, Throwable t) {
            handleError(t);
        }
    };

    public ComposeCommentPresenter(ApiService apiService, Video video, Comment comment) {
        this.repository = apiService;
        this.video = video;
        this.comment = comment;
    }

    private void handleResponse(Response<Object> response) {
        // The screen may have closed while the request ran, and then nothing is shown.
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        // A success status with an empty body only hides the progress and keeps the screen open;
        // an error status tells the user the text was not posted.
        if (response.isSuccessful() && response.body() != null) {
            getView().onCommentPosted();
        } else if (!response.isSuccessful()) {
            getView().showMessage(R.string.something_went_wrong);
        }
    }

    private void handleError(Throwable t) {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        // Failures are told apart by class name in the throwable's text. For example,
        // "java.net.SocketTimeoutException: timeout" contains the first name and gives the
        // poor-connection message. Any other failure only hides the progress wheel.
        if (t.toString() != null) {
            if (t.toString().contains("SocketTimeoutException")) {
                getView().showMessage(R.string.poor_internet_connection);
            } else if (t.toString().contains("UnknownHostException")) {
                getView().showMessage(R.string.please_check_your_internet_connection);
            }
        }
    }

    public void postComment(String comment) {
        // Expects an attached view, as it uses the view before any check.
        getView().showProgress();
        // Ids are sent as strings, and the text is trimmed first, so surrounding whitespace never
        // reaches the server. The text goes percent-encoded, so line breaks and '+' arrive as typed.
        if (this.comment != null) {
            repository.addCommentReply(String.valueOf(this.comment.getId()),
                    String.valueOf(video.getId()),
                    Uri.encode(comment.trim()))
                    .enqueue(responseCallback);
        } else {
            repository.addComment(String.valueOf(video.getId()), Uri.encode(comment.trim())).enqueue(responseCallback);
        }
    }

    public void setupView() {
        if (comment != null) {
            getView().setScreenTitle(R.string.compose_reply);
            getView().showComment(comment);
        } else {
            getView().setScreenTitle(R.string.compose_comment);
            getView().hideCommentLayout();
        }
        // The post button's enabled state starts following the text only once this watcher is
        // installed.
        getView().setupCommentWatcher();
    }
}
