/*
 * Data holder for one payment choice: a message, an int image value, an order number, an order
 * string and a selection flag. It extends BaseBean and adds only plain getters and setters.
 */
package com.braridex.hyb.payment.model;

import com.braridex.data.base.BaseBean;

public class PayModel extends BaseBean {
    public boolean isChoiceFlag() {
        return choiceFlag;
    }

    public void setChoiceFlag(boolean choiceFlag) {
        this.choiceFlag = choiceFlag;
    }


    /**
     * Starts false, so a new instance is unselected until setChoiceFlag(true) is called.
     */
    private boolean choiceFlag= false;

    public String getPayMsg() {
        return payMsg;
    }

    public void setPayMsg(String payMsg) {
        this.payMsg = payMsg;
    }

    private String payMsg;

    public void setPayImage(int payImage) {
        this.payImage = payImage;
    }

    public int getPayImage() {
        return payImage;
    }

    private int payImage;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    private String orderNo;
    private String orderString;
}
