/*
 * Shows SubscriptionItem rows in a RecyclerView. setItems replaces the backing list and redraws
 * every row, onCreateViewHolder inflates item_subscription_latest into a
 * SubscriptionItemViewHolder, and onBindViewHolder passes the row's item to the holder. Each
 * holder receives the listener given to the adapter's constructor and reports action-button clicks
 * to it as an adapter position. The inflater is built from the first parent's context and reused
 * after that.
 */
package com.cybevex.drnajeeblecture.ui.subscription.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.subscription.model.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionItemAdapter
    extends RecyclerView.Adapter {

  private List<SubscriptionItem> items = new ArrayList<>();
  private ItemActionListener listener;
  private LayoutInflater inflater;

  public SubscriptionItemAdapter(ItemActionListener listener) {
    this.listener = listener;
  }

  public void setItems(List<SubscriptionItem> items) {
    // The caller's list is kept by reference, so later changes to it appear at the next bind; a
    // null list makes getItemCount throw NullPointerException.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createItemViewHolder is the only source of holders, whatever the
    // viewType.
    bindItem((SubscriptionItemViewHolder) holder, position);
  }

  public void bindItem(SubscriptionItemViewHolder holder, int position) {
    SubscriptionItem item = items.get(position);
    holder.bind(item);
  }

  public SubscriptionItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    if (inflater == null) {
      inflater = LayoutInflater.from(parent.getContext());
    }
    View view = inflater.inflate(R.layout.item_subscription_latest, parent, false);
    return new SubscriptionItemViewHolder(view, listener);
  }

  public static class SubscriptionItemViewHolder extends RecyclerView.ViewHolder {

    private ItemActionListener listener;

    public SubscriptionItemViewHolder(View itemView, ItemActionListener listener) {
      super(itemView);
      // bind attaches the debounced action_btn click handler, and listener is set right after; no
      // click can arrive before construction ends.
      ButterKnife.bind(this, itemView);
      this.listener = listener;
    }

    @OnClick(R.id.action_btn) public void onClickActionBtn() {
      // A click is forwarded only when getAdapterPosition() is not -1, and that same value is what
      // the listener receives.
      if (-1 != getAdapterPosition()) {
        listener.onItemClick(getAdapterPosition());
      }
    }

    public void bind(SubscriptionItem item) {

    }
  }
}
