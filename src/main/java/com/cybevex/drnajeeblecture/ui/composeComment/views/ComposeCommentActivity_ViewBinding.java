/*
 * Fills the compose screen's view fields by id from the given view, and forwards clicks on the
 * post and back views to onClickPostTv and onClickBackIv. The back view is looked up only for its
 * click and has no field. unbind nulls every field, detaches both listeners, and can run only
 * once.
 */
package com.cybevex.drnajeeblecture.ui.composeComment.views;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ComposeCommentActivity_ViewBinding implements Unbinder {
    private ComposeCommentActivity target;

    private View viewPostTv;
    private View viewBackIv;

    public ComposeCommentActivity_ViewBinding(final ComposeCommentActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with its description when the id is missing from the layout or the
        // view has another type.
        target.screenTitleTv = Utils.findRequiredViewAsType(source, R.id.screen_title_tv, "field 'screenTitleTv'", AppCompatTextView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
        target.actorIv = Utils.findRequiredViewAsType(source, R.id.actor_iv, "field 'actorIv'", AppCompatImageView.class);
        target.actorNameTv = Utils.findRequiredViewAsType(source, R.id.actor_name_tv, "field 'actorNameTv'", AppCompatTextView.class);
        target.commentTimeLayout = Utils.findRequiredViewAsType(source, R.id.comment_time_layout, "field 'commentTimeLayout'", LinearLayout.class);
        target.commentTimeTv = Utils.findRequiredViewAsType(source, R.id.comment_time_tv, "field 'commentTimeTv'", AppCompatTextView.class);
        target.commentTextTv = Utils.findRequiredViewAsType(source, R.id.comment_text_tv, "field 'commentTextTv'", AppCompatTextView.class);
        target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", AppCompatEditText.class);
        // The post view is both a field and a click target, so it is found once, cast, and kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.post_tv, "field 'postTv' and method 'onClickPostTv'");
        target.postTv = Utils.castView(view, R.id.post_tv, "field 'postTv'", AppCompatTextView.class);
        viewPostTv = view;
        // The debouncing listener drops clicks that arrive before the main thread re-enables it
        // after the first, so a quick double tap calls onClickPostTv once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPostTv();
            }
        });
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        // Only the click is bound here, so the view is kept solely to clear its listener later.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
        viewBackIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackIv();
            }
        });
    }

    @Override
    public void unbind() {
        ComposeCommentActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.screenTitleTv = null;
        target.commentLayout = null;
        target.actorIv = null;
        target.actorNameTv = null;
        target.commentTimeLayout = null;
        target.commentTimeTv = null;
        target.commentTextTv = null;
        target.commentEt = null;
        target.postTv = null;
        target.progressWheel = null;

        // Clearing the listeners drops the anonymous listeners, which hold the activity they were
        // created with.
        viewPostTv.setOnClickListener(null);
        viewPostTv = null;
        viewBackIv.setOnClickListener(null);
        viewBackIv = null;
    }
}
