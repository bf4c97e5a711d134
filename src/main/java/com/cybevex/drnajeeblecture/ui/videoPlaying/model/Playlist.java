/*
 * Represents a named playlist that Gson reads and that is passed between components as a
 * Parcelable. The String constructor builds an entry with only a name, leaving id at 0 and
 * description null.
 */
package com.cybevex.drnajeeblecture.ui.videoPlaying.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Playlist implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;

    /**
     * Reads the fields in the order writeToParcel writes them: id, name, description.
     */
    protected Playlist(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
    }

    public Playlist(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(description);
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
