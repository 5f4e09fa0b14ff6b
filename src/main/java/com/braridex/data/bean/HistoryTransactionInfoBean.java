/*
 * obj holds an int total and an array of TransactionInfo rows; only getObj is exposed at the top
 * level.
 */
package com.braridex.data.bean;

/**
 * 按日期分页查询的交易流水: obj.total 条中的 obj.rows 这一页
 */
public class HistoryTransactionInfoBean {
    private boolean success;
    private String msg;
    private Data obj;

    public Data getObj() {
        return obj;
    }

    @Override
    public String toString() {
        // Reports total as 0 when obj is null, so logging never throws on a missing payload.
        return "HistoryTransactionInfoBean{success=" + success + ", msg=" + msg + ", total="
                + (obj == null ? 0 : obj.total) + "}";
    }

    public static class Data {
        /**
         * Total across all pages; compare it with the rows collected so far to decide whether more
         * pages remain.
         */
        private int total;
        /**
         * Initialised to an empty array so iteration works when rows is never assigned.
         */
        private TransactionInfo[] rows = new TransactionInfo[0];

        public int getTotal() {
            return total;
        }

        public TransactionInfo[] getRows() {
            return rows;
        }

        /**
         * 一笔交易: 支付方式, 交易日 yyyyMMdd, 时间, 金额
         */
        public static class TransactionInfo {
            private String TXNTYPE;
            private String TXNDAY;
            private String TXNDATE;
            private String TXNAMOUNT;

            public String getTXNTYPE() {
                return TXNTYPE;
            }

            public String getTXNDAY() {
                return TXNDAY;
            }

            public String getTXNDATE() {
                return TXNDATE;
            }

            public String getTXNAMOUNT() {
                return TXNAMOUNT;
            }
        }
    }
}
