/*
 * Utility that returns a view to a fully opaque, untransformed state with a centred pivot, so it
 * can be reused after an item animation.
 */
package com.cybevex.drnajeeblecture.ui.custom;

import android.view.View;

/**
 * Resets what an item animation may have left on a recycled view.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void clear(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        // The pivot goes to the centre of the last measured size, which is 0 before the view is
        // first measured.
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
        // Clears the interpolator and delay left on the view's shared animator so they do not
        // carry into its next animation.
        view.animate().setInterpolator(null).setStartDelay(0);
    }
}
