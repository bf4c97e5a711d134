/*
 * Holds one plan as Gson reads it from JSON and lets it cross Android component boundaries as a
 * Parcelable. writeToParcel writes seven values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.cybevex.drnajeeblecture.ui.subscription.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A plan row from the subscriptions API. Fields tagged with SerializedName take their JSON key
 * from its value; purchaseToken and subscribed have no such key.
 */
public class SubscriptionItem implements Parcelable {

  @SerializedName("id") private long itemId;
  @SerializedName("subscriptionId") private String subscriptionId;
  @SerializedName("name") private String planName;
  @SerializedName("description") private String planDescription;
  @SerializedName("price") private Float price;
  private String purchaseToken;
  private boolean subscribed;

  public SubscriptionItem() {

  }

  public String getSubscriptionId() {
    return subscriptionId;
  }

  public void setPurchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  protected SubscriptionItem(Parcel in) {
    // Each read must match the write order in writeToParcel exactly; moving one read shifts every
    // value after it.
    itemId = in.readLong();
    subscriptionId = in.readString();
    planName = in.readString();
    planDescription = in.readString();
    // readFloat yields a primitive that is boxed into the Float field, so a restored item always
    // has a non-null price.
    price = in.readFloat();
    purchaseToken = in.readString();
    // The boolean travels as one byte: 1 for true and 0 for false, and any non-zero byte reads
    // back as true.
    subscribed = in.readByte() != 0;
  }

  public String getPlanName() {
    return planName;
  }

  public boolean isSubscribed() {
    return subscribed;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(itemId);
    dest.writeString(subscriptionId);
    dest.writeString(planName);
    dest.writeString(planDescription);
    // writeFloat takes a primitive, so price is unboxed here and a null price throws
    // NullPointerException.
    dest.writeFloat(price);
    dest.writeString(purchaseToken);
    dest.writeByte((byte) (subscribed ? 1 : 0));
  }

  public static final Parcelable.Creator<SubscriptionItem> CREATOR =
      new Parcelable.Creator<SubscriptionItem>() {
        @Override public SubscriptionItem createFromParcel(Parcel in) {
          return new SubscriptionItem(in);
        }

        @Override public SubscriptionItem[] newArray(int size) {
          return new SubscriptionItem[size];
        }
      };
}
