/*
 * Holds one notification as received from the server. Gson fills the description and
 * notificationTime fields from the JSON keys of the same names. Parcelable support lets an item be
 * written to a Parcel and rebuilt from one.
 */
package com.cybevex.drnajeeblecture.ui.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationItem implements Parcelable {
    @SerializedName("description")
    private String description;

    @SerializedName("notificationTime")
    private String notificationTime;

    public NotificationItem() {

    }

    /**
     * Reads the two strings in the same order that writeToParcel writes them. Swapping either side
     * would exchange the description and the time.
     */
    protected NotificationItem(Parcel in) {
        description = in.readString();
        notificationTime = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(notificationTime);
    }

    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };
}
