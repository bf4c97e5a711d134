/*
 * View binding for DashboardFragment: the constructor looks up each required view by id in the
 * inflated layout, casts it to the field's type and assigns it to the fragment. The two premium
 * buttons also get debounced click listeners that call the fragment's handler methods. unbind
 * reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.views;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ErrorCaseView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;
    /**
     * The button views are kept so unbind can remove their listeners.
     */
    private View tryPremiumView;
    private View seePremiumView;

    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        target.errorCaseView = Utils.findRequiredViewAsType(source, R.id.error_case_view, "field 'errorCaseView'", ErrorCaseView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.videos_rv, "field 'recyclerView'", RecyclerView.class);
        // findRequiredView throws when the id is absent from the layout, using the given
        // description in the message.
        View view = Utils.findRequiredView(source, R.id.try_premium_btn, "field 'tryPremiumBtn' and method 'onClickTryPremiumBtn'");
        target.tryPremiumBtn = Utils.castView(view, R.id.try_premium_btn, "field 'tryPremiumBtn'", AppCompatButton.class);
        this.tryPremiumView = view;
        // The debouncing listener ignores a click that arrives too soon after another, so repeated
        // taps open one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTryPremiumBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.see_premium_btn, "field 'seePremiumBtn' and method 'onClickSeePremiumBtn'");
        target.seePremiumBtn = Utils.castView(view, R.id.see_premium_btn, "field 'seePremiumBtn'", AppCompatButton.class);
        this.seePremiumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSeePremiumBtn();
            }
        });
        target.premiumLayoutLL = Utils.findRequiredViewAsType(source, R.id.premium_layout_ll, "field 'premiumLayoutLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        // target is nulled on the first unbind, so a second call reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.progressWheel = null;
        target.errorCaseView = null;
        target.recyclerView = null;
        target.tryPremiumBtn = null;
        target.seePremiumBtn = null;
        target.premiumLayoutLL = null;
        // Listeners are removed so the views no longer hold the fragment through them.
        this.tryPremiumView.setOnClickListener(null);
        this.tryPremiumView = null;
        this.seePremiumView.setOnClickListener(null);
        this.seePremiumView = null;
    }
}
