/*
 * Shows a list of MenuItem entries in a RecyclerView with two row kinds. An item with a non-zero
 * title resource becomes a clickable icon-and-title row, and an item whose title resource is zero
 * becomes a plain divider. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only menu rows. Clicks go to the shared
 * ItemActionListener with the row's adapter position.
 */
package com.cybevex.drnajeeblecture.ui.menu.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.menu.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setItems replaces this reference with the caller's list rather than copying it, so later
     * changes to that list show up only after another notify call.
     */
    private List<MenuItem> items;
    /**
     * Created from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;
    private ItemActionListener listener;

    public MenuAdapter(ItemActionListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 means a menu row and 1 means a divider. For example, an item with title
        // resource 0 gives 1 and gets the divider layout.
        if (items.get(position).getTitleRes() != 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_menu, parent, false);
            return new MenuViewHolder(view, listener, parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_menu_divider, parent, false);
        return new DividerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider rows have nothing to bind, so only type 0 holders are cast and filled.
        if (getItemViewType(position) == 0) {
            ((MenuViewHolder) holder).bind(items.get(position));
        }
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.menu_iv)
        AppCompatImageView menuIv;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        private ItemActionListener listener;
        private Context context;

        public MenuViewHolder(View itemView, ItemActionListener listener, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            this.context = context;
            itemView.setOnClickListener(this);
        }

        public void bind(MenuItem item) {
            menuIv.setImageResource(item.getIconRes());
            titleTv.setText(item.getTitleRes());

            TypedValue typedValue = new TypedValue();
            int color;
            // Tints the icon with the theme's textColorPrimary when the theme resolves it, and
            // otherwise with grey_50.
            if (context.getTheme().resolveAttribute(R.attr.textColorPrimary, typedValue, true)) {
                color = typedValue.data;
            } else {
                color = ContextCompat.getColor(context, R.color.grey_50);
            }

            menuIv.setColorFilter(color);
        }

        @Override
        public void onClick(View view) {
            // A value of -1 from getAdapterPosition() is ignored. Any other value is passed to
            // the listener.
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Holds the divider layout and has no fields, because divider rows are never bound.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
