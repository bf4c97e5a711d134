/*
 * Connects MyPlaylistFragment's annotated fields and click handlers to the views of an inflated
 * layout. The constructor looks up each id under source, casts the view to the field's type and
 * stores it on the fragment. For each clickable view it also attaches a DebouncingOnClickListener
 * that forwards to the matching fragment method. Those clickable views are kept here so unbind can
 * detach their listeners. unbind is meant to run once: it clears the fragment's view fields and
 * listeners, and a second call throws.
 */
package com.cybevex.drnajeeblecture.ui.myPlaylist.views;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MyPlaylistFragment_ViewBinding implements Unbinder {
    private MyPlaylistFragment target;

    /**
     * Held so unbind can remove each listener, since the fragment's own fields are nulled first.
     */
    private View tryPremiumBtnView;
    private View downloadedVideosLayoutView;
    private View seePremiumBtnView;
    private View historyLayoutView;
    private View backIvView;

    public MyPlaylistFragment_ViewBinding(final MyPlaylistFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the bound layout, findRequiredView fails with an error quoting
        // this description string, so every id looked up here must be present.
        view = Utils.findRequiredView(source, R.id.history_layout, "field 'historyLayout' and method 'onClickHistoryLayout'");
        target.historyLayout = Utils.castView(view, R.id.history_layout, "field 'historyLayout'", LinearLayout.class);
        historyLayoutView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHistoryLayout();
            }
        });
        // Stored as a plain View, so it needs no cast.
        target.historyLayoutDividerLine1 = Utils.findRequiredView(source, R.id.divider_line1, "field 'historyLayoutDividerLine1'");
        view = Utils.findRequiredView(source, R.id.downloaded_videos_layout, "field 'downloadedVideosLayout' and method 'onClickDownloadedVideosLayout'");
        target.downloadedVideosLayout = Utils.castView(view, R.id.downloaded_videos_layout, "field 'downloadedVideosLayout'", LinearLayout.class);
        downloadedVideosLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDownloadedVideosLayout();
            }
        });
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        target.zeroCaseTv = Utils.findRequiredViewAsType(source, R.id.zero_case_tv, "field 'zeroCaseTv'", AppCompatTextView.class);
        target.myPlaylistTv = Utils.findRequiredViewAsType(source, R.id.my_playlist_tv, "field 'myPlaylistTv'", AppCompatTextView.class);
        target.playlistRv = Utils.findRequiredViewAsType(source, R.id.playlist_rv, "field 'playlistRv'", RecyclerView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.extraFeatureLayout = Utils.findRequiredViewAsType(source, R.id.extra_feature_layout, "field 'extraFeatureLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
        target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
        tryPremiumBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTryPremiumBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.see_premium_btn, "field 'seePremiumBtn' and method 'onClickSeePremiumBtn'");
        target.seePremiumBtn = Utils.castView(view, R.id.see_premium_btn, "field 'seePremiumBtn'", AppCompatButton.class);
        seePremiumBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSeePremiumBtn();
            }
        });
        target.premiumLayoutLL = Utils.findRequiredViewAsType(source, R.id.premium_layout_ll, "field 'premiumLayoutLL'", LinearLayout.class);
        // Bound only for its click, because the fragment has no field for this view and backIvView
        // is the only reference kept to it.
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackIv();
            }
        });
    }

    /**
     * Nulling target before anything else means a repeated call takes the IllegalStateException
     * branch.
     */
    public void unbind() {
        MyPlaylistFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Once these fields are null, fragment code that still touches them fails, so view
            // work must stop before unbinding.
            target.historyLayout = null;
            target.historyLayoutDividerLine1 = null;
            target.downloadedVideosLayout = null;
            target.progressWheel = null;
            target.zeroCaseTv = null;
            target.myPlaylistTv = null;
            target.playlistRv = null;
            target.appBarLayout = null;
            target.extraFeatureLayout = null;
            target.tryPremiumBtn = null;
            target.seePremiumBtn = null;
            target.premiumLayoutLL = null;

            // Removing the listeners stops taps on views that outlive the binding from calling
            // into the fragment.
            historyLayoutView.setOnClickListener(null);
            historyLayoutView = null;
            downloadedVideosLayoutView.setOnClickListener(null);
            downloadedVideosLayoutView = null;
            tryPremiumBtnView.setOnClickListener(null);
            tryPremiumBtnView = null;
            seePremiumBtnView.setOnClickListener(null);
            seePremiumBtnView = null;
            backIvView.setOnClickListener(null);
            backIvView = null;
        }
    }
}
