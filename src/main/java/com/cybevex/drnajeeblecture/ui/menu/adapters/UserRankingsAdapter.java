/*
 * Shows a growing list of UserProfile rankings in a RecyclerView, one row per user. addUsers
 * appends entries and notifies only the new range, and clear empties the list. Each UserViewHolder
 * shows either the profile picture, loaded with Glide into a circle, or the user's initials,
 * followed by the name, points and an optional level. onCreateViewHolder and onBindViewHolder hand
 * their work to the public createUserViewHolder and bindViewHolder.
 */
package com.cybevex.drnajeeblecture.ui.menu.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybevex.drnajeeblecture.R;
import com.cybevex.drnajeeblecture.ui.custom.CircleTransform;
import com.cybevex.drnajeeblecture.ui.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserRankingsAdapter extends RecyclerView.Adapter {

    private List<UserProfile> users;
    /**
     * Created from the first parent's context and reused for later rows.
     */
    private LayoutInflater inflater;

    public UserRankingsAdapter() {
        users = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns UserViewHolder instances.
        bindViewHolder((UserViewHolder) holder, position);
    }


    public void bindViewHolder(UserViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    public void addUsers(List<UserProfile> users) {
        // Notifies only the appended range. With 10 users and 5 added, notifyItemRangeInserted()
        // gets 10 and 5. A null list fails on addAll.
        int fromPosition = this.users.size();
        this.users.addAll(users);
        notifyItemRangeInserted(fromPosition, users.size());
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_user_ranking, parent, false);
        return new UserViewHolder(view, parent.getContext());
    }

    /**
     * Uses notifyDataSetChanged, so the whole list is redrawn rather than a removed range.
     */
    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.actor_iv)
        AppCompatImageView actorIv;
        @BindView(R.id.actor_initial_name_tv)
        AppCompatTextView actorInitialNameTv;
        @BindView(R.id.actor_name_tv)
        AppCompatTextView actorNameTv;
        @BindView(R.id.points_tv)
        AppCompatTextView pointsTv;
        @BindView(R.id.user_level_tv)
        AppCompatTextView userLevelTv;

        private Context context;

        public UserViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void bind(UserProfile item) {
            // A non-empty picture URL shows the image view and hides the initials. Otherwise the
            // initials view is shown and the image is hidden.
            if (!TextUtils.isEmpty(item.getProfilePictureUrl())) {
                com.bumptech.glide.Glide.with(context).load(item.getProfilePictureUrl())
                        .placeholder(ContextCompat.getDrawable(context, R.drawable.stroke_circle_black))
                        .error(ContextCompat.getDrawable(context, R.drawable.stroke_circle_black))
                        .transform(new CircleTransform(context)).into(actorIv);

                actorIv.setVisibility(View.VISIBLE);
                actorInitialNameTv.setVisibility(View.GONE);
            } else {
                // Initials come from the first letters of the first two whitespace-separated
                // words. For example, "  alpha  beta gamma" is trimmed and split into three words
                // and gives "ab", a single word "delta" gives "d", and a null or blank name keeps
                // "-".
                String initialName = "-";
                if (item.getFullName() != null && !item.getFullName().trim().equals("")) {
                    String splits[] = item.getFullName().trim().split("\\s+");
                    initialName = String.valueOf(splits[0].charAt(0));
                    if (splits.length > 1) {
                        initialName += splits[1].charAt(0);
                    }
                }

                actorInitialNameTv.setText(initialName);
                actorIv.setVisibility(View.GONE);
                actorInitialNameTv.setVisibility(View.VISIBLE);
            }
            actorNameTv.setText(item.getFullName());
            // Uses the plural string for totals above one and the singular otherwise, so 0 and 1
            // both get the singular: 5 gives "5 " plus the points string, and 1 gives "1 " plus
            // the point string.
            pointsTv.setText(item.getTotalPoints() > 1 ? item.getTotalPoints() + " " + context.getString(R.string.points) : item.getTotalPoints() + " " + context.getString(R.string.point));

            // The level view is hidden when the level is null or empty.
            if (!TextUtils.isEmpty(item.getUserLevel())) {
                userLevelTv.setText(item.getUserLevel());
                userLevelTv.setVisibility(View.VISIBLE);
            } else {
                userLevelTv.setVisibility(View.GONE);
            }
        }
    }
}
