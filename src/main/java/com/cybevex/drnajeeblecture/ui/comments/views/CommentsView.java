/*
 * Callbacks the comments presenter uses to drive its screen: list content, progress, messages, and
 * launching the compose screen for a new comment or a reply.
 */
package com.cybevex.drnajeeblecture.ui.comments.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.comments.presenter.CommentsPresenter;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.List;

public interface CommentsView extends MvpView<CommentsPresenter> {

    void setupViews();
    void startComposeComment(Video video);
    void startReplyComment(Video video, Comment parentComment);
    void showComments(List<Comment> comments);
    /**
     * message is a string resource id.
     */
    void showMessage(int message);
    void showProgress();
    void hideProgress();

}
