/*
 * A Parcelable goods entry with an id, a name, a unit price, a points price, a points-purchase
 * flag and a quantity. Only itemId, itemName, itemPrice and goods_num are written to a Parcel, so
 * purchasePoints and whetherPointPurchase arrive null after passing through an Intent or Bundle.
 * writeToParcel and createFromParcel must list fields in the same order and with the same types.
 */
package com.braridex.hyb.member.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsShow implements Parcelable {

    private String itemId;  //商品ID
    private String itemName;  //商品名称
    private String itemPrice;  //商品单价
    private String purchasePoints;  //购买所需积分
    private String whetherPointPurchase;  //是否可积分购买
    /**
     * Quantity as an int, unlike the string fields, so it defaults to 0 when never set.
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

    @Override
    public String toString() {
        // Prints goods_num in quotes, like the string fields, even though it is an int.
        return "GoodsShow{" +
                "itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemPrice='" + itemPrice + '\'' +
                ", purchasePoints='" + purchasePoints + '\'' +
                ", whetherPointPurchase='" + whetherPointPurchase + '\'' +
                ", goods_num='" + goods_num + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is string, string, string, int, and createFromParcel reads in exactly that
        // order. Adding or reordering a field on one side only shifts every later read.
        dest.writeString(itemId);
        dest.writeString(itemName);
        dest.writeString(itemPrice);
        dest.writeInt(goods_num);
    }

    public static final Creator<GoodsShow> CREATOR = new Creator<GoodsShow>() {
        // 将Parcel对象反序列化为GoodsShow
        @Override
        public GoodsShow createFromParcel(Parcel source) {

            // Built with the default constructor and filled directly, so the two points fields
            // keep their null defaults.
            GoodsShow goodsShow = new GoodsShow();
            goodsShow.itemId = source.readString();
            goodsShow.itemName = source.readString();
            goodsShow.itemPrice = source.readString();
            goodsShow.goods_num = source.readInt();
            return goodsShow;
        }

        // 创建指定长度的GoodsShow数组
        @Override
        public GoodsShow[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the Parcelable contract
            // expects.
            return new GoodsShow[size];
        }
    };

}
