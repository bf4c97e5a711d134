/*
 * Holds one community upload read by Gson from the JSON names in the annotations, and passes it
 * between components as a Parcelable. getImageUrl builds the image address from the stored path,
 * and getUser returns the uploader's profile. writeToParcel and the Parcel constructor must keep
 * the same order: id, post time, image data, then user.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybevex.drnajeeblecture.ui.model.UserProfile;
import com.google.gson.annotations.SerializedName;

public class CommunityUpload implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("postTime")
    private String postTime;
    @SerializedName("imageBase64String")
    private String imageData;
    @SerializedName("user")
    private UserProfile user;

    public CommunityUpload() {
    }

    protected CommunityUpload(Parcel in) {
        id = in.readLong();
        postTime = in.readString();
        imageData = in.readString();
        user = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public String getImageUrl() {
        // the image path is appended to the API base URL with every '~' removed
        return "https://mobileapi.videoapp.example/" + (!TextUtils.isEmpty(imageData)? imageData.replace("~", "") : "");
    }

    public UserProfile getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(postTime);
        dest.writeString(imageData);
        dest.writeParcelable(user, flags);
    }

    public static final Creator<CommunityUpload> CREATOR = new Creator<CommunityUpload>() {
        @Override
        public CommunityUpload createFromParcel(Parcel in) {
            return new CommunityUpload(in);
        }

        @Override
        public CommunityUpload[] newArray(int size) {
            return new CommunityUpload[size];
        }
    };
}
