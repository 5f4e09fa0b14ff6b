/*
 * Real-name certification data nested two levels deep: a success flag, then obj, whose rows field
 * holds one RowModel with merchant, legal-person and settlement-account fields.
 */
package com.braridex.data.bean;

/**
 * 实名认证信息
 */
public class AutonymCertificationInfoBean {
    private boolean success;
    private ObjModel obj;

    public boolean isSuccess() {
        return success;
    }

    public ObjModel getObj() {
        return obj;
    }

    public static class ObjModel {
        /**
         * Despite the plural name, rows is a single RowModel, not a list, so reach it as
         * getObj().getRows().
         */
        private RowModel rows;

        public RowModel getRows() {
            return rows;
        }
    }

    public static class RowModel {
        /**
         * All fields are strings, including the account number and legal number, so leading zeros
         * survive and a missing value reads as null.
         */
        private String mid;
        private String rname;
        private String raddr;
        private String bno;
        private String legalNum;
        private String contactPhone;
        private String bankAccName;
        private String bankAccNo;
        private String bankBranch;

        public String getMid() {
            return mid;
        }

        public String getRname() {
            return rname;
        }

        public String getRaddr() {
            return raddr;
        }

        public String getBno() {
            return bno;
        }

        public String getLegalNum() {
            return legalNum;
        }

        public String getContactPhone() {
            return contactPhone;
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
    }
}
