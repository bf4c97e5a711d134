/*
 * Mutable holder of one store purchase's details, filled through setters and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair: they write and
 * read the nine fields in one fixed order, so adding or moving a field means changing both in the
 * same way. CREATOR rebuilds instances from a parcel through that constructor, and newArray only
 * sizes an empty array.
 */
package com.cybevex.drnajeeblecture.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A completed store purchase, as the app logs it, sends it to the server and hands it on. */
public class InAppPurchase implements Parcelable {

    private String orderId;
    private String packageName;
    private String originalJson;
    private long purchaseTime;
    private String purchaseToken;
    private String signature;
    private String sku;
    private int hash;
    private boolean autoRenewing;

    public InAppPurchase() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later field
     * onto the wrong value or type.
     */
    protected InAppPurchase(Parcel in) {
        orderId = in.readString();
        packageName = in.readString();
        originalJson = in.readString();
        purchaseTime = in.readLong();
        purchaseToken = in.readString();
        signature = in.readString();
        sku = in.readString();
        hash = in.readInt();
        // The boolean travels as one byte, and any non-zero value reads back as true.
        autoRenewing = in.readByte() != 0;
    }

    public static final Creator<InAppPurchase> CREATOR = new Creator<InAppPurchase>() {
        @Override
        public InAppPurchase createFromParcel(Parcel in) {
            return new InAppPurchase(in);
        }

        @Override
        public InAppPurchase[] newArray(int size) {
            return new InAppPurchase[size];
        }
    };

    /**
     * String fields may be null: Parcel.writeString carries null and readString returns it
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(packageName);
        dest.writeString(originalJson);
        dest.writeLong(purchaseTime);
        dest.writeString(purchaseToken);
        dest.writeString(signature);
        dest.writeString(sku);
        dest.writeInt(hash);
        // True is written as 1 and false as 0, matching the non-zero check on the read side.
        dest.writeByte((byte) (autoRenewing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }
}
