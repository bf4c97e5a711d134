/*
 * Shows community uploads in a RecyclerView, each row with the uploader's name, a circular profile
 * picture and the uploaded image. setVideos replaces the backing list and redraws all rows.
 * onBindViewHolder hands the upload at each position to the holder's bind, which fills the text
 * and starts two Glide loads. Taps on the uploaded image reach the listener given to the adapter's
 * constructor, as the row's current adapter position.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.custom.ItemActionListener;
import com.cybevex.drnajeeblecture.ui.videoPlaying.model.CommunityUpload;

import java.util.ArrayList;
import java.util.List;

public class CommunityUploadsAdapter extends RecyclerView.Adapter<CommunityUploadsAdapter.UploadViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setVideos is called. setVideos stores the
     * given list itself, and a null list makes getItemCount throw.
     */
    private List<CommunityUpload> videos;
    private LayoutInflater inflater;
    private ItemActionListener listener;

    public CommunityUploadsAdapter(ItemActionListener listener) {
        videos = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_community_upload, parent, false);
        return new UploadViewHolder(view, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(UploadViewHolder holder, int position) {
        holder.bind(videos.get(position));
    }

    public void setVideos(List<CommunityUpload> videos) {
        // notifyDataSetChanged is needed because the whole list is swapped with no per-item change
        // information.
        this.videos = videos;
        notifyDataSetChanged();
    }

    public class UploadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.actor_name_tv)
        AppCompatTextView actorNameTv;
        @BindView(R.id.actor_iv)
        AppCompatImageView actorIv;
        @BindView(R.id.item_iv)
        AppCompatImageView itemIv;

        private Context context;
        private ItemActionListener listener;

        public UploadViewHolder(View itemView, Context context, ItemActionListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            this.listener = listener;
        }

        public void bind(CommunityUpload video) {
            // getUser must not return null here, or both the name lookup and the profile picture
            // load throw.
            actorNameTv.setText(video.getUser().getFullName());
            // The profile picture is center-cropped and then cut to a circle; the person icon
            // shows while it loads and if the load fails.
            Glide.with(context)
                    .load(video.getUser().getProfilePictureUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_circular_person))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_circular_person))
                    .centerCrop()
                    .transform(new BitmapTransformation[] {new CircleTransform(context)})
                    .into(actorIv);
            // getImageUrl still yields an address when the image data is empty; a gallery icon
            // covers loading and failure.
            Glide.with(context)
                    .load(video.getImageUrl())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_collections_black_24dp))
                    .error(ContextCompat.getDrawable(context, R.drawable.ic_collections_black_24dp))
                    .into(itemIv);
        }

        @OnClick(R.id.item_iv)
        public void onClickItemImageView() {
            // Ignores taps while the row has no adapter position, such as during removal or before
            // layout after a data change.
            if (RecyclerView.NO_POSITION != getAdapterPosition())
                listener.onItemClick(getAdapterPosition());
        }
    }
}
