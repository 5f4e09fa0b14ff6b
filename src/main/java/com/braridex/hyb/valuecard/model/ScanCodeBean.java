/*
 * Holds one page of scan-code transaction results: a status and message, a count and two sums, a
 * page marker and a list of transaction rows. Both this class and its row class implement
 * Serializable, so the whole result can go through Java serialization together. Accessors store
 * and return values unchanged.
 */
package com.braridex.hyb.valuecard.model;

import java.io.Serializable;
import java.util.List;

public class ScanCodeBean implements Serializable {
        private String status;
        private String message;
        /**
         * Boxed Boolean, so it is null when the source omits it. Unboxing a null into a boolean
         * throws.
         */
        private Boolean hasData;
        /**
         * The count and both sums are strings taken as supplied. They are not recomputed from body
         * here.
         */
        private String transCount;
        private String hybPaySum;
        private String page;
        private String memPaySum;
        /**
         * The row list is stored by reference, and getBody returns that same list.
         */
        private List<bodyEntity> body;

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

    public List<bodyEntity> getBody() {
        return body;
    }

    public void setBody(List<bodyEntity> body) {
        this.body = body;
    }

    /**
     * Non-static inner class: each row holds a reference to an enclosing ScanCodeBean. A row must
     * be created as outer.new bodyEntity(), and serializing a row also serializes that enclosing
     * bean.
     */
    public class bodyEntity implements Serializable {
        private String transTime;
        private String orderNo;
        private String empName;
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
