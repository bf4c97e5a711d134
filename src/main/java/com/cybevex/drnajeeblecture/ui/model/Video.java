/*
 * Plain data holder with getters, where only the category name can change after creation. It
 * travels as a Parcelable: writeToParcel and the Parcel constructor handle its eleven fields in
 * the same fixed order. CREATOR builds new objects from a parcel through that constructor.
 */
package com.cybevex.drnajeeblecture.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lecture video as the API sends it; also the "video" extra and the stored download lists.
 */
public class Video implements Parcelable {

    private int id;
    private String title;
    private String description;
    private String thumbnailUrl;
    private String duration;
    private String categoryName;
    private String streamUrl;
    private String videoUrl;
    private String webUrl;
    private boolean isFree;
    private int playlistVideoId;

    public Video() {
    }

    /**
     * Must match writeToParcel one for one: the id, nine strings in order, the free flag as a
     * byte, then the playlist entry id.
     */
    protected Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        thumbnailUrl = in.readString();
        duration = in.readString();
        categoryName = in.readString();
        streamUrl = in.readString();
        videoUrl = in.readString();
        webUrl = in.readString();
        // The boolean travels as one byte, and any non-zero value reads as true.
        isFree = in.readByte() != 0;
        playlistVideoId = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(duration);
        dest.writeString(categoryName);
        dest.writeString(streamUrl);
        dest.writeString(videoUrl);
        dest.writeString(webUrl);
        // True is written as 1 and false as 0, matching the read side.
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeInt(playlistVideoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** Never null: lists read its length. */
    public String getDuration() {
        // Only the getter substitutes the empty string. The field itself stays null and is
        // parcelled as null.
        return duration == null ? "" : duration;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isFree() {
        return isFree;
    }

    public int getPlaylistVideoId() {
        // 0 when the source carried no playlist entry id, like any int field left at its default.
        return playlistVideoId;
    }
}
