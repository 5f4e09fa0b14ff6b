/*
 * Holds a dish class name together with an id; the id has only a getter, the class name can be
 * read and written.
 */
package com.braridex.hyb.valuecard.model;

/**
 * 菜品分类
 */
public class HuiDishesUploadBean {
    private String id;
    private String dishClass;

    public String getId() {
        return id;
    }

    public String getDishClass() {
        return dishClass;
    }

    public void setDishClass(String dishClass) {
        this.dishClass = dishClass;
    }
}
