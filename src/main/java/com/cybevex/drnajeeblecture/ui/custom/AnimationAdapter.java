/*
 * Wraps another RecyclerView adapter and forwards item count, view types, ids, view creation,
 * binding and recycling to it, adding an entrance animation when a row is bound. The subclass
 * supplies the animators through getAnimators, and this class sets their duration and starts them.
 * A bound row animates only when its position is beyond the highest position animated so far. Rows
 * appearing while scrolling forward animate; rows coming back into view do not.
 */
package com.cybevex.drnajeeblecture.ui.custom;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Duration in milliseconds given to every animator. No method here changes this field, the
     * interpolator or animateOnlyOnce, so each keeps its initial value.
     */
    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 animate on the
     * first bind.
     */
    private int lastAnimatedPosition = -1;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private boolean animateOnlyOnce = true;

    public AnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        wrappedAdapter = wrapped;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering the observer on the wrapped adapter as well lets that adapter's own notify
        // calls reach the RecyclerView, since the data lives there.
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);

        // Example with animateOnlyOnce true: binding positions 0, 1 and 2 animates each and leaves
        // lastAnimatedPosition at 2. Scrolling back and binding position 1 fails 1 > 2, so the
        // else branch runs instead.
        int viewPosition = holder.getAdapterPosition();
        if (!animateOnlyOnce || viewPosition > lastAnimatedPosition) {
            for (Animator anim : getAnimators(holder.itemView)) {
                anim.setDuration(duration).start();
                anim.setInterpolator(interpolator);
            }
            lastAnimatedPosition = viewPosition;
        } else {
            ViewHelper.clear(holder.itemView);
        }
    }

    /**
     * To be implemented by subclass.
     *
     * @param view The ItemView for which the animations should be created.
     * @return An array of animations that should be executed on a view.
     */
    protected abstract Animator[] getAnimators(View view);

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }
}
