/*
 * Draws a drawable line beneath each visible RecyclerView child except the last, inset
 * horizontally by the parent's padding plus a fixed margin.
 */
package com.cybevex.drnajeeblecture.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybevex.drnajeeblecture.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private int horizontalMargin;

    public DividerItemDecoration(Context context, int margin) {
        divider = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.line_divider);
        horizontalMargin = margin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + horizontalMargin;
        int right = parent.getWidth() - parent.getPaddingRight() - horizontalMargin;

        int childCount = parent.getChildCount();
        // Stops at childCount - 1 so nothing is drawn under the last visible child; with zero or
        // one child the loop does not run.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child with bottom 200, bottom margin 8 and a 2-pixel-high drawable gets a
            // divider from y 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
