/*
 * Holds one dish record as plain strings, with a getter and setter per field and a toString for
 * logging. Prices, inventory, flags and the date all stay as text, so any caller that sorts, sums
 * or compares them must parse them first. Each setter stores whatever it is given, including null.
 */
package com.braridex.valuecard.model;

/**
 * No constructor is declared, so every field starts null until it is set, and toString prints such
 * fields as null.
 */
public class DishBean {
    private String applyType;
    private String dishName;
    /**
     * originalPrice and presentPrice are separate strings; nothing here checks that either one is
     * numeric or how they relate.
     */
    private String originalPrice;
    private String presentPrice;
    private String dishClass;
    /**
     * isDiscount is text rather than boolean, so callers must compare it against whatever values
     * the source sends.
     */
    private String isDiscount;
    private String inventory;
    private String status;
    private String createDate;
    private String dishInfo;
    private String id;
    private String dishImg;
    /**
     * classId sits beside dishClass, and neither is checked against the other here.
     */
    private String classId;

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
     * Lists every field, with applyType last even though it is declared first. Each value is
     * wrapped in single quotes, so empty strings stay visible in logs.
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
                ", applyType='" + applyType + '\'' +
                '}';
    }
}
