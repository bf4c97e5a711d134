/*
 * Gson-mapped user record. Two fields take their JSON keys from @SerializedName, and the rest use
 * their own field names. For parceling, Gson writes the whole object as one JSON string and reads
 * it back, so there is no hand-kept field order to keep in step. Several getters substitute empty
 * values for data that the JSON left out.
 */
package com.cybevex.drnajeeblecture.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user (the token answer and the profile) and any other user the API lists: a
 * ranked user, a comment's author. Parcelled as its JSON.
 */
public class UserProfile implements Parcelable {

    /**
     * Maps the underscore keys of the token answer onto camel-case fields.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    private String userName;
    private String fullName;
    private String profilePictureUrl;
    private long countryId;
    private long medicalSchoolId;
    /**
     * Gson fills this from the JSON key "isFreeUser", the field's own name, and leaves it false
     * when the key is absent.
     */
    private boolean isFreeUser;
    private long totalPoints;
    private int totalComments;
    private int totalWatchLaters;
    private int totalPlaylists;
    private String userLevel;
    private List<Badge> ranks;

    public UserProfile() {
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            // Builds a new object rather than the one written. Keys missing from the string leave
            // fields at their Java defaults: null, 0 or false.
            return new Gson().fromJson(in.readString(), UserProfile.class);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // By default Gson omits null fields from the JSON, so they read back as null.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /** The e-mail address the user signs in with. */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        // Callers get an empty string, never null, when no name was sent.
        return fullName == null ? "" : fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePictureUrl() {
        // Callers get an empty string, never null, when no picture was sent.
        return profilePictureUrl == null ? "" : profilePictureUrl;
    }

    public void setProfilePicture(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public long getCountryId() {
        // 0 when the JSON or parcel had no country id.
        return countryId;
    }

    public long getMedicalSchoolId() {
        return medicalSchoolId;
    }

    public void setMedicalSchoolId(long medicalSchoolId) {
        this.medicalSchoolId = medicalSchoolId;
    }

    public boolean isFreeUser() {
        return isFreeUser;
    }

    public void setFreeUser(boolean freeUser) {
        isFreeUser = freeUser;
    }

    public long getTotalPoints() {
        return totalPoints;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public int getTotalWatchLaters() {
        return totalWatchLaters;
    }

    public int getTotalPlaylists() {
        return totalPlaylists;
    }

    public String getUserLevel() {
        return userLevel;
    }

    /** The level ladder, lowest rank first. */
    public List<Badge> getRanks() {
        // With no ranks in the JSON, each call returns a new empty list that is not stored. Adding
        // to it leaves the profile unchanged.
        return ranks == null ? new ArrayList<Badge>() : ranks;
    }
}
