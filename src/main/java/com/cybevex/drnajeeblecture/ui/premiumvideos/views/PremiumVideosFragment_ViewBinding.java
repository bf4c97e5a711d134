/*
 * Connects PremiumVideosFragment to its inflated layout in the way ButterKnife's binding classes
 * do. The constructor looks up each view by id, assigns the fragment's fields and installs
 * debounced click listeners that call the fragment's handlers. The three clickable views are kept
 * so that unbind can detach their listeners and null every reference, and unbind may run only
 * once.
 */
package com.cybevex.drnajeeblecture.ui.premiumvideos.views;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class PremiumVideosFragment_ViewBinding implements Unbinder {
    private PremiumVideosFragment target;

    /**
     * Kept only so unbind can remove the click listeners that the constructor installed.
     */
    private View tryPremiumView, backView, seePremiumView;

    public PremiumVideosFragment_ViewBinding(final PremiumVideosFragment target, View source) {
        this.target = target;

        // Each findRequiredView call throws IllegalStateException when the id is absent from the
        // layout, and the description string names the field or method in that error.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.screenTitleTv = Utils.findRequiredViewAsType(source, R.id.screen_title_tv, "field 'screenTitleTv'",
                AppCompatTextView.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videos_rv, "field 'recyclerView'", RecyclerView.class);

        // The try-premium view serves both as a bound field and as a click target, so it is looked
        // up once and then cast separately.
        tryPremiumView = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremium'");
        target.tryPremiumBtn = Utils.castView(tryPremiumView, R.id.try_premium_btn,
                "field 'tryPremiumBtn'", AppCompatButton.class);
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // dispatched, which keeps double taps from, for example, calling onBackPressed twice.
        tryPremiumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTryPremium();
            }
        });

        backView = Utils.findRequiredView(source, R.id.back_iv, "method 'onClickBackIv'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBackIv();
            }
        });

        seePremiumView = Utils.findRequiredView(source, R.id.see_premium_btn, "method 'onClickSeePremium'");
        seePremiumView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSeePremium();
            }
        });
    }

    @Override
    public void unbind() {
        PremiumVideosFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBarLayout = null;
        target.screenTitleTv = null;
        target.progressWheel = null;
        target.errorCaseView = null;
        target.recyclerView = null;
        target.tryPremiumBtn = null;

        // Listeners are cleared before the references are dropped, so the views no longer keep the
        // fragment reachable.
        tryPremiumView.setOnClickListener(null);
        tryPremiumView = null;
        backView.setOnClickListener(null);
        backView = null;
        seePremiumView.setOnClickListener(null);
        seePremiumView = null;
    }
}
