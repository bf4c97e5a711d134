/*
 * Connects ContactUsFragment's three widget fields and its back and submit click handlers to the
 * inflated view, and undoes this in unbind. Every lookup is required, so a layout missing any of
 * the five ids fails when the binding is built.
 */
package com.cybevex.drnajeeblecture.ui.menu.views;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ContactUsFragment_ViewBinding implements Unbinder {
    private ContactUsFragment target;

    /**
     * Kept so that unbind can remove its click listener.
     */
    private View backIvView;

    private View submitBtnView;

    public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
        this.target = target;

        View view;
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", AppCompatEditText.class);
        target.messageEt = Utils.findRequiredViewAsType(source, R.id.message_et, "field 'messageEt'", AppCompatEditText.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
        backIvView = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main
        // thread has run, which limits a quick double tap to one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBackIv();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onClickSubmitBtn'");
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSubmitBtn();
            }
        });
    }

    @Override
    public void unbind() {
        ContactUsFragment target = this.target;
        // target is set to null just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEt = null;
        target.messageEt = null;
        target.progressWheel = null;

        // Listeners are removed and the views are released, so the binding no longer holds
        // anything from the old layout.
        backIvView.setOnClickListener(null);
        backIvView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}
