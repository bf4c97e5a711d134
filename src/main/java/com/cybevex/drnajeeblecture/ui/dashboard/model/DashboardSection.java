/*
 * Parcelable data for one dashboard section: a title given as a string resource id or as text, its
 * videos, and a notification list read by the dashboard row.
 */
package com.cybevex.drnajeeblecture.ui.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybevex.drnajeeblecture.ui.model.Video;

import java.util.List;

public class DashboardSection implements Parcelable {

    private String title;

    private int titleResId;

    private List<Video> videos;

    /**
     * This form leaves title null; the string form below leaves titleResId at 0.
     */
    public DashboardSection(int titleResId, List<Video> videos) {
        this.titleResId = titleResId;
        this.videos = videos;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: resource id, title, then videos.
     * The two methods must change together.
     */
    protected DashboardSection(Parcel parcel) {
        titleResId = parcel.readInt();
        title = parcel.readString();
        // Needs Video to be Parcelable with a CREATOR; a null list written by writeTypedList comes
        // back as null.
        videos = parcel.createTypedArrayList(Video.CREATOR);
    }

    public DashboardSection(String title, List<Video> videos) {
        this.title = title;
        this.videos = videos;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public static final Creator<DashboardSection> CREATOR = new Creator<DashboardSection>() {
        @Override
        public DashboardSection createFromParcel(Parcel in) {
            return new DashboardSection(in);
        }

        @Override
        public DashboardSection[] newArray(int size) {
            return new DashboardSection[size];
        }
    };

    /**
     * Not part of the parcel, so a section read back from one has this null.
     */
    private List<String> notifications;

    public List<String> getNotifications() {
        return notifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(titleResId);
        parcel.writeString(title);
        parcel.writeTypedList(videos);
    }
}
