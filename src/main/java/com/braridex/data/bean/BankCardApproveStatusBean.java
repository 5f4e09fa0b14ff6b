/*
 * Settlement-card approval result: a success flag and message, then obj.rows, a list of cards each
 * with approval status, account name and account number as strings.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 结算卡及其审核状态
 */
public class BankCardApproveStatusBean {
    private boolean success;
    private String msg;
    private ObjEntity obj;

    /**
     * Named getSuccess rather than isSuccess, unlike AssetBean.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        /**
         * Null when absent; an empty list means no cards came back.
         */
        private List<RowsEntity> rows;

        public List<RowsEntity> getRows() {
            return rows;
        }

        public static class RowsEntity {
            private String APPROVESTATUS;
            private String BANKACCNAME;
            private String BANKACCNO;

            public String getAPPROVESTATUS() {
                return APPROVESTATUS;
            }

            public String getBANKACCNAME() {
                return BANKACCNAME;
            }

            public String getBANKACCNO() {
                return BANKACCNO;
            }
        }
    }
}
