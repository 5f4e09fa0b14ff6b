/*
 * Extends PersonalMerchantBalanceBean, keeping its result fields and adding obj, a list of
 * merchant records. Each ObjEntity carries names, address, contact, legal-person data, ids, type
 * flags, settlement account, rates, settle cycle, terminal list and approval state.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 代理商报过的商户列表 (按审核状态、商户名称或编号查询, 分页): 每条是商户的报单资料和审核状态
 */
public class MerchantMangementBean extends PersonalMerchantBalanceBean {
    /**
     * Null when the response has no obj.
     */
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String rname;
        private String baddr;
        private String contactPhone;
        private String legalPerson;
        private String legalNum;
        private String legalType;
        private String bno;
        private String mid;
        /**
         * bmid, merchantType, isM35 and settleCycle are ints, so missing values read as 0, not
         * null, and a zero cannot be told apart from an absent value.
         */
        private int bmid;
        private int merchantType;
        private int isM35;
        private String accType;
        private String businessScope;
        private String remarks;
        /**
         * Settlement account fields are text as well, so account numbers keep leading zeros.
         */
        private String bankAccName;
        private String bankAccNo;
        private String bankBranch;
        /**
         * Rates and fee amounts are strings; parse them before any arithmetic and expect null when
         * unset.
         */
        private String bankFeeRate;
        private String creditBankRate;
        private String feeAmt;
        private int settleCycle;
        /**
         * tidList holds string ids and tidCount is a separate int, not computed from the list, so
         * the two can differ.
         */
        private List<String> tidList;
        private int tidCount;
        /**
         * approveStatus and approveStatusName are separate strings; neither is computed from the
         * other.
         */
        private String approveStatus;
        private String approveStatusName;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String maintainDate;

        public String getRname() {
            return rname;
        }

        public String getBaddr() {
            return baddr;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public String getLegalNum() {
            return legalNum;
        }

        public String getLegalType() {
            return legalType;
        }

        public String getBno() {
            return bno;
        }

        public String getMid() {
            return mid;
        }

        public int getBmid() {
            return bmid;
        }

        public int getMerchantType() {
            return merchantType;
        }

        public int getIsM35() {
            return isM35;
        }

        public String getAccType() {
            return accType;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getBankAccName() {
            return bankAccName;
        }

        public String getBankAccNo() {
            return bankAccNo;
        }

        public String getBankBranch() {
            return bankBranch;
        }

        public String getBankFeeRate() {
            return bankFeeRate;
        }

        public String getCreditBankRate() {
            return creditBankRate;
        }

        public String getFeeAmt() {
            return feeAmt;
        }

        public int getSettleCycle() {
            return settleCycle;
        }

        public List<String> getTidList() {
            return tidList;
        }

        public int getTidCount() {
            return tidCount;
        }

        public String getApproveStatus() {
            return approveStatus;
        }

        public String getApproveStatusName() {
            return approveStatusName;
        }

        public String getMaintainDate() {
            return maintainDate;
        }
    }
}
