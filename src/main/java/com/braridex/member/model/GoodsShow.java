/*
 * Carries one goods item (id, name, original price, points price, a point-purchase flag and a
 * quantity) and lets it be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel form a pair that must stay in step. The writer emits itemId, itemName,
 * itemPrice and goods_num in that order, and the reader pulls them back in the same order into a
 * fresh instance. purchasePoints and whetherPointPurchase are not part of that pair, so a copy
 * rebuilt from a parcel holds null for both.
 */
package com.braridex.member.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsShow implements Parcelable {
    private String itemId;
    private String itemName;
    private String itemPrice;    //单品原价
    private String purchasePoints;
    private String whetherPointPurchase;
    /**
     * This is a primitive int, so it starts at 0 rather than null and travels through the parcel
     * as a plain int.
     */
    private int goods_num;

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getPurchasePoints() {
        return purchasePoints;
    }

    public void setPurchasePoints(String purchasePoints) {
        this.purchasePoints = purchasePoints;
    }

    public String getWhetherPointPurchase() {
        return whetherPointPurchase;
    }

    public void setWhetherPointPurchase(String whetherPointPurchase) {
        this.whetherPointPurchase = whetherPointPurchase;
    }

    /**
     * goods_num is quoted like the String fields, so a quantity of 3 prints as goods_num='3'.
     */
    @Override
    public String toString() {
        return "GoodsShow{" +
                "itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemPrice='" + itemPrice + '\'' +
                ", purchasePoints='" + purchasePoints + '\'' +
                ", whetherPointPurchase='" + whetherPointPurchase + '\'' +
                ", goods_num='" + goods_num + '\'' +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only strings and an int, with no file descriptors to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading is positional. Adding a write here without a matching read at the same position in
     * createFromParcel would make every later value come from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeString(itemPrice);
        dest.writeInt(goods_num);

    }
    /**
     * Android finds this public static field by the name CREATOR when rebuilding objects from a
     * parcel, so its name and modifiers are required.
     */
    public static final Creator<GoodsShow> CREATOR = new Creator<GoodsShow>() {
        @Override
        public GoodsShow createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and assigns the private fields directly.
            // The anonymous class may do this because it is nested inside GoodsShow.
            GoodsShow goods=new GoodsShow();
            goods.itemId=source.readString();
            goods.itemName=source.readString();
            goods.itemPrice=source.readString();
            goods.goods_num=source.readInt();
            return goods;
        }

        @Override
        public GoodsShow[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new GoodsShow[size];
        }
    };
}
