/*
 * Holds one comment, filled by Gson from JSON keys; the "description" key maps to text. Two
 * further fields carry the comment's replies list and the repliesLoaded flag, which the adapter
 * reads to choose between a nested reply list, a load link and a reply link. The class is
 * Parcelable, and writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.cybevex.drnajeeblecture.ui.comments.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("description")
    private String text;

    @SerializedName("videoId")
    private long videoId;

    @SerializedName("user")
    private UserProfile user;

    @SerializedName("commentTime")
    private String commentTime;

    @SerializedName("totalReplies")
    private int totalReplies;

    /**
     * Null means the replies have not been fetched, and the row then offers the show-replies link;
     * setReplies fills it.
     */
    private List<Comment> replies;

    /**
     * When true, the row hides its reply link; the presenter sets it on each reply it fetches.
     */
    private boolean repliesLoaded;

    public Comment() {
    }

    protected Comment(Parcel in) {
        id = in.readLong();
        text = in.readString();
        videoId = in.readLong();
        user = in.readParcelable(UserProfile.class.getClassLoader());
        commentTime = in.readString();
        totalReplies = in.readInt();
        // The boolean travels as one byte, 1 or 0, to match writeToParcel.
        repliesLoaded = in.readByte() != 0;
        // Replies that were never loaded (null) stay null, so the row still offers to load them.
        replies = in.readArrayList(Comment.class.getClassLoader());
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setReplies(List<Comment> replies) {
        this.replies = replies;
    }

    public void setRepliesLoaded(boolean repliesLoaded) {
        this.repliesLoaded = repliesLoaded;
    }

    public String getText() {
        return text;
    }

    public UserProfile getUser() {
        return user;
    }

    public String getCommentTime() {
        return commentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTotalReplies() {
        return totalReplies;
    }

    public List<Comment> getReplies() {
        return replies;
    }

    public boolean getRepliesLoaded() {
        return repliesLoaded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or fields will
        // be read into the wrong places.
        dest.writeLong(id);
        dest.writeString(text);
        dest.writeLong(videoId);
        dest.writeParcelable(user, flags);
        dest.writeString(commentTime);
        dest.writeInt(totalReplies);
        dest.writeByte((byte) (repliesLoaded ? 1 : 0));
        // writeList writes each nested reply as a Comment, and the constructor reads them back
        // into a list.
        dest.writeList(replies);
    }
}
