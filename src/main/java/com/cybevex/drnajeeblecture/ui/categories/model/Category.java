/*
 * Holds one category as Gson reads it from JSON (keys id, name and totalVideos) and lets it travel
 * in a Parcel. writeToParcel and the Parcel constructor must handle the same three fields in the
 * same order: int, string, int.
 */
package com.cybevex.drnajeeblecture.ui.categories.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    @SerializedName("id")
    private int categoryId;

    @SerializedName("name")
    private String name;

    @SerializedName("totalVideos")
    private int totalVideos;

    /**
     * No-argument constructor for Gson; the fields stay 0 or null until it fills them.
     */
    public Category() {
    }

    protected Category(Parcel in) {
        categoryId = in.readInt();
        name = in.readString();
        totalVideos = in.readInt();
    }



    /**
     * Used by Android to rebuild Category instances and arrays from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    public int getId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(name);
        dest.writeInt(totalVideos);
    }
}
