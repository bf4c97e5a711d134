/*
 * Callbacks the compose presenter drives: setupView sets the title, shows or hides the parent
 * preview and installs the watcher, and posting toggles progress, then finishes or shows a
 * message.
 */
package com.cybevex.drnajeeblecture.ui.composeComment.views;

import com.cybevex.drnajeeblecture.ui.base.MvpView;
import com.cybevex.drnajeeblecture.ui.comments.model.Comment;
import com.cybevex.drnajeeblecture.ui.composeComment.presenter.ComposeCommentPresenter;

public interface ComposeCommentView extends MvpView<ComposeCommentPresenter> {

    void setupCommentWatcher();
    void showProgress();
    void hideProgress();
    void onCommentPosted();
    void setScreenTitle(int titleRes);
    void showComment(Comment comment);
    void hideCommentLayout();
    void showMessage(int message);

}
