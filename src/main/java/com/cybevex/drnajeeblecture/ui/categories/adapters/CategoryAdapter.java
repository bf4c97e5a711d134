/*
 * Shows a list of Category objects in a RecyclerView, one row per category with its name and video
 * count. setItems replaces the list and redraws every row. onCreateViewHolder inflates
 * item_category rows and gives each holder the shared ItemActionListener. A tap reports only the
 * row's adapter position, so the listener must map that position back onto the same list the
 * adapter shows.
 */
package com.cybevex.drnajeeblecture.ui.categories.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.categories.model.Category;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Starts empty so getItemCount() returns 0 before setItems is called; setItems then keeps the
     * caller's list reference itself.
     */
    private List<Category> items = new ArrayList<>();
    /**
     * Created once from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater;

    private ItemActionListener listener;

    public CategoryAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Category> items) {
        this.items = items;
        // Full refresh: every visible row is rebound, with no per-item change events.
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = this.inflater.inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view, parent.getContext(), listener);
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.name_tv)
        AppCompatTextView nameTv;

        @BindView(R.id.video_count_tv)
        AppCompatTextView videoCountTv;

        private Context context;
        private ItemActionListener listener;

        public CategoryViewHolder(View view, Context context, ItemActionListener listener) {
            super(view);
            // Must run before bind(), since it fills nameTv and videoCountTv.
            ButterKnife.bind(this, view);

            // The context is used only to look up the video and videos strings in bind().
            this.context = context;
            this.listener = listener;
            view.setOnClickListener(this);
        }


        public void bind(Category category) {
            nameTv.setText(category.getName());
            // The plural label is used only above 1: 0 gives "0 " plus the video string, 1 gives
            // "1 " plus the video string, and 5 gives "5 " plus the videos string.
            videoCountTv.setText(category.getTotalVideos() > 1 ? category.getTotalVideos() + " " + context.getString(R.string.videos) : category.getTotalVideos() + " " + context.getString(R.string.video));
        }

        @Override
        public void onClick(View v) {
            // The tap is forwarded only when getAdapterPosition() is not NO_POSITION, and that
            // same value is the position passed on.
            if (RecyclerView.NO_POSITION != getAdapterPosition()) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
