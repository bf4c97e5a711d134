/*
 * Fills the fragment's list, progress wheel and add-comment text fields by id from the given view,
 * and forwards clicks on the add-comment text to onClickAddCommentTv; unbind undoes both.
 */
package com.cybevex.drnajeeblecture.ui.comments.views;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class CommentsFragment_ViewBinding implements Unbinder {
    private CommentsFragment target;

    private View viewAddCommentTv;

    public CommentsFragment_ViewBinding(final CommentsFragment target, View source) {
        this.target = target;

        View view;
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        // The add-comment view is both a field and a click target, so it is found once and then
        // cast; a missing id fails with the given description.
        view = Utils.findRequiredView(source, R.id.add_comment_tv, "field 'addCommentTv' and method 'onClickAddCommentTv'");
        target.addCommentTv = Utils.castView(view, R.id.add_comment_tv, "field 'addCommentTv'", AppCompatTextView.class);
        viewAddCommentTv = view;
        // The debouncing listener drops clicks that arrive before the main thread re-enables it
        // after the first, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddCommentTv();
            }
        });
        target.commentsRv = Utils.findRequiredViewAsType(source, R.id.comments_rv, "field 'commentsRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CommentsFragment target = this.target;
        // Unbinding works once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressWheel = null;
        target.addCommentTv = null;
        target.commentsRv = null;

        viewAddCommentTv.setOnClickListener(null);
        viewAddCommentTv = null;
    }
}
