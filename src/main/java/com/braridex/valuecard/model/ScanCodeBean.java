/*
 * Models a paged transaction-list reply: status and message, a hasData flag, a transaction count,
 * two payment sums and the page number, plus a body list of per-transaction rows held by the inner
 * bodyEntity class. Both classes implement Serializable, so a whole reply can be serialized with
 * its rows. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * changing the fields changes it.
 */
package com.braridex.valuecard.model;

import java.io.Serializable;
import java.util.List;

public class ScanCodeBean implements Serializable {

    private String status;
    private String message;
    /**
     * hasData is a boxed Boolean and may be null; unboxing it in an if or with ! then throws
     * NullPointerException.
     */
    private Boolean hasData;
    private String transCount;
    private String hybPaySum;
    private String page;
    private String memPaySum;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getHasData() {
        return hasData;
    }

    public void setHasData(Boolean hasData) {
        this.hasData = hasData;
    }

    public String getTransCount() {
        return transCount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }

    public String getHybPaySum() {
        return hybPaySum;
    }

    public void setHybPaySum(String hybPaySum) {
        this.hybPaySum = hybPaySum;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }


    public String getMemPaySum() {
        return memPaySum;
    }

    public void setMemPaySum(String memPaySum) {
        this.memPaySum = memPaySum;
    }

    /**
     * body is declared after its accessors and stays null, not empty, until setBody runs.
     */
    public List<bodyEntity> getBody() {
        return body;
    }

    public void setBody(List<bodyEntity> body) {
        this.body = body;
    }

    private List<bodyEntity> body;
    /**
     * bodyEntity is a non-static inner class, so each row holds a hidden reference to its
     * enclosing ScanCodeBean, and serializing a row also writes that outer object.
     */
    public class bodyEntity implements Serializable{

        private String transTime;
        private String orderNo;
        private String empName;
        /**
         * The per-row payment amounts are strings like the totals above, so any sum or comparison
         * needs them parsed first.
         */
        private String hybPay;
        private String memPay;

        public String getTransTime() {
            return transTime;
        }

        public void setTransTime(String transTime) {
            this.transTime = transTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getHybPay() {
            return hybPay;
        }

        public void setHybPay(String hybPay) {
            this.hybPay = hybPay;
        }

        public String getMemPay() {
            return memPay;
        }

        public void setMemPay(String memPay) {
            this.memPay = memPay;
        }
    }
}
