/*
 * Settlement-card details: a success flag and obj.rows, a list whose entries give account number,
 * account name and legal number.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 结算卡信息
 */
public class BankCardInfoBean {
    private boolean success;
    private ObjEntity obj;

    public boolean getSuccess() {
        return success;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        /**
         * Check both obj and rows for null before taking an entry; rows may also be empty.
         */
        private List<RowsEntity> rows;

        public List<RowsEntity> getRows() {
            return rows;
        }

        public static class RowsEntity {
            private String bankAccNo;
            private String bankAccName;
            private String legalNum;

            public String getBankAccNo() {
                return bankAccNo;
            }

            public String getBankAccName() {
                return bankAccName;
            }

            public String getLegalNum() {
                return legalNum;
            }
        }
    }
}
