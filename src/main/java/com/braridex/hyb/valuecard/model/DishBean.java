/*
 * Holds one dish record with every attribute kept as a String, including prices, stock and date,
 * so callers parse them when they need numbers. Each getter and setter stores and returns the
 * value unchanged, with no validation or defaults, so unset fields stay null. toString dumps all
 * values in one line for logging.
 */
package com.braridex.hyb.valuecard.model;

public class DishBean {
    private String id;
    private String dishName;
    /**
     * Both prices are raw strings. Nothing here compares them or checks that the present price is
     * lower than the original.
     */
    private String originalPrice;
    private String presentPrice;
    private String dishClass;
    /**
     * A flag kept as a string. Its values are not checked here.
     */
    private String isDiscount;
    /**
     * A stock count kept as text. This class never parses or decrements it.
     */
    private String inventory;
    private String status;
    /**
     * Kept as text in whatever format the source supplies. No date parsing happens here.
     */
    private String createDate;
    private String dishInfo;
    private String dishImg;
    private String classId;
    private String applyType;

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getDishClass() {
        return dishClass;
    }

    public void setDishClass(String dishClass) {
        this.dishClass = dishClass;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDishInfo() {
        return dishInfo;
    }

    public void setDishInfo(String dishInfo) {
        this.dishInfo = dishInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDishImg() {
        return dishImg;
    }

    public void setDishImg(String dishImg) {
        this.dishImg = dishImg;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Prints every field's value wrapped in single quotes. A null field prints as 'null', so an
     * unset value can be told apart from an empty one ('').
     */
    @Override
    public String toString() {
        return "DishBean{" +
                "dishName='" + dishName + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", presentPrice='" + presentPrice + '\'' +
                ", dishClass='" + dishClass + '\'' +
                ", isDiscount='" + isDiscount + '\'' +
                ", inventory='" + inventory + '\'' +
                ", status='" + status + '\'' +
                ", createDate='" + createDate + '\'' +
                ", dishInfo='" + dishInfo + '\'' +
                ", id='" + id + '\'' +
                ", dishImg='" + dishImg + '\'' +
                ", classId='" + classId + '\'' +
                ", classId='" + applyType + '\'' +
                '}';
    }
}
