/*
 * Carries one order: its amounts, customer contact and delivery details, and its list of dish
 * lines. Every value is held as a String, money included, so callers must parse amounts before
 * doing arithmetic. Both this class and its nested line type implement Serializable, so an order
 * can travel with its dish lines as a serializable object. Once the object is filled, status is
 * the only field that can be changed.
 */
package com.braridex.hyb.valuecard.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会员/惠买单订单 (点餐、外卖), 菜单明细随单带回
 */
public class MemberHuiorder implements Serializable {
    private String orderNo;
    private String transDate;
    private String orderType;
    private String isFoodOrder;
    private String status;
    /**
     * The amount fields are text, so an empty or non-numeric value only fails where a caller
     * parses it.
     */
    private String transAmount;
    private String payAmount;
    private String payableAmount;
    private String paidAmount;
    private String notDiscountAmount;
    private String discount;
    private String deliveryFee;
    private String huiBalance;
    private String memCellphone;
    private String orderRemark;
    private String takeNo;
    private String tableNo;
    private String sex;
    private String contacts;
    /**
     * The underscored names are kept in both the fields and their getters, so anything that maps
     * by name sees contact_phone and house_number exactly as written.
     */
    private String contact_phone;
    private String address;
    private String house_number;
    /**
     * This is null when no dish lines were filled in, so check it before iterating.
     */
    private List<orderDetailEntity> orderDetail;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getIsFoodOrder() {
        return isFoodOrder;
    }

    public String getStatus() {
        return status;
    }

    /**
     * This is the only setter, which makes status the only field that can change after the object
     * is built.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getNotDiscountAmount() {
        return notDiscountAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getHuiBalance() {
        return huiBalance;
    }

    public String getMemCellphone() {
        return memCellphone;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public String getTakeNo() {
        return takeNo;
    }

    public String getTableNo() {
        return tableNo;
    }

    public String getSex() {
        return sex;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getHouse_number() {
        return house_number;
    }

    public List<orderDetailEntity> getOrderDetail() {
        return orderDetail;
    }

    /**
     * One dish line of the order: the name, count, unit price and line price, all kept as
     * read-only text.
     */
    public static class orderDetailEntity implements Serializable {
        private String dishName;
        private String dishNum;
        private String unitPrice;
        private String dishPrice;

        public String getDishName() {
            return dishName;
        }

        public String getDishNum() {
            return dishNum;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public String getDishPrice() {
            return dishPrice;
        }
    }
}
