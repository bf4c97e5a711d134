package com.cybevex.drnajeeblecture.ui.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * AnimationAdapter for any adapter: each item fades in and slides up a little the first time it
 * is bound.
 */
public class WrapperAdapter extends AnimationAdapter {

    @SuppressWarnings("unchecked")
    public WrapperAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> wrapped) {
        super((RecyclerView.Adapter<RecyclerView.ViewHolder>) wrapped);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        float offset = 24 * view.getResources().getDisplayMetrics().density;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", offset, 0f)
        };
    }
}
