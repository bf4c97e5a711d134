package com.cybevex.drnajeeblecture.ui.subscription.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.a.a.c_2;

/**
 * A plan row from the subscriptions API. Fields tagged with c_2 take their JSON key from its a
 * value; purchaseToken and subscribed have no such key.
 */
public class SubscriptionItem implements Parcelable {

  @c_2(a = "id") private long itemId;
  @c_2(a = "subscriptionId") private String subscriptionId;
  @c_2(a = "name") private String planName;
  @c_2(a = "description") private String planDescription;
  @c_2(a = "price") private Float price;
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

  /**
   * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
   * other shifts every later field.
   */
  protected SubscriptionItem(Parcel in) {
    itemId = in.readLong();
    subscriptionId = in.readString();
    planName = in.readString();
    planDescription = in.readString();
    price = in.readFloat();
    purchaseToken = in.readString();
    // subscribed travels as one byte: 1 for true, 0 for false.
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
