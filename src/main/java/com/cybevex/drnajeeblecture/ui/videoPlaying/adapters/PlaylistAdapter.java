/*
 * Lists playlists in a RecyclerView and can offer a popup menu on each row; its one handled entry
 * asks for confirmation before reporting the row. The showPopupMenu flag given to the adapter is
 * copied into every holder, where bind shows or hides the menu icon. setPlaylists swaps the list
 * and redraws all rows. Each bind remembers its Playlist so the dialog can name it. Row taps and
 * confirmed deletions reach the shared ItemActionListener as the row's current adapter position.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    private List<Playlist> playlists;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    /**
     * Fixed at construction, so every holder created later gets the same value.
     */
    private boolean showPopupMenu;

    public PlaylistAdapter(ItemActionListener listener, boolean showPopupMenu) {
        this.listener = listener;
        this.playlists = new ArrayList<>();
        this.showPopupMenu = showPopupMenu;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_playlist, parent, false);
        // PlaylistViewHolder is static, so the adapter passes the listener, the context and the
        // menu flag in explicitly.
        return new PlaylistViewHolder(view, listener, parent.getContext(), showPopupMenu);
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        holder.bind(playlists.get(position));
    }

    public void setPlaylists(List<Playlist> playlists) {
        // The given list is kept as it is, not copied; a null list makes getItemCount throw.
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.playlist_iv)
        AppCompatImageView playlistIv;
        @BindView(R.id.title_tv)
        AppCompatTextView titleTv;
        @BindView(R.id.popup_menu_iv)
        AppCompatImageView popupMenuIv;

        private ItemActionListener listener;
        private Context context;
        /**
         * Set by bind and read by showDeleteDialog to put the name into the message, so the dialog
         * names the playlist bound to this holder.
         */
        private Playlist playlist;
        private boolean showPopupMenu;

        public PlaylistViewHolder(View itemView, ItemActionListener listener, Context context,
                                  boolean showPopupMenu) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            this.context = context;
            this.showPopupMenu = showPopupMenu;
        }

        private void showDeleteDialog() {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.delete_playlist)
                    .setMessage(String.format(context.getString(R.string.are_you_sure_you_want_to_delete_playlist), playlist.getName()))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // The position is read when the user confirms, not when the dialog
                            // opened, so it follows any moves made since. If the row has left the
                            // adapter, nothing is reported.
                            if (RecyclerView.NO_POSITION != getAdapterPosition())
                                listener.onSeeAllClick(getAdapterPosition());
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
        }

        public void bind(Playlist playlist) {
            this.playlist = playlist;
            // Chooses the add icon when the name equals the create-new-playlist string ignoring
            // case. Every other name, null included, gets the play icon.
            if (context.getString(R.string.create_new_playlist).toLowerCase().equalsIgnoreCase(playlist.getName()))
                playlistIv.setImageResource(R.drawable.ic_playlist_add_black_24dp);
            else
                playlistIv.setImageResource(R.drawable.ic_playlist_play_black_24dp);
            titleTv.setText(playlist.getName());
            if (showPopupMenu)
                popupMenuIv.setVisibility(View.VISIBLE);
            else
                popupMenuIv.setVisibility(View.GONE);
        }

        @OnClick(R.id.parent_ll)
        public void onClickItem() {
            if (RecyclerView.NO_POSITION != getAdapterPosition())
                listener.onItemClick(getAdapterPosition());
        }

        @OnClick(R.id.popup_menu_iv)
        public void onClickPopupMenu() {
            // Anchored to the menu icon, with no gravity and the overflow menu style attribute for
            // its look.
            PopupMenu popupMenu = new PopupMenu(context, popupMenuIv,
                    0,
                    R.attr.actionOverflowMenuStyle, 0);
            popupMenu.getMenuInflater().inflate(R.menu.menu_playlist_item, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.delete_playlist)
                        showDeleteDialog();
                    // Returns true for every item, so the click counts as handled even for entries
                    // other than delete.
                    return true;
                }
            });
            popupMenu.show();
        }
    }
}
