/*
 * Quick-card list nested in obj: its status and message, a total count and the cards, each with
 * qpcid, account number, bank name and url.
 */
package com.braridex.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷卡列表: obj 里的 status "0" 为成功, total 为卡的总数
 */
public class NoCardPayListManagerBean {
    private boolean success;
    private String msg;
    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String status;
        private String message;
        /**
         * An int read as sent, not computed from cardList, so it can differ from the list size; 0
         * when absent.
         */
        private int total;
        private List<CardListEntity> cardList;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getTotal() {
            return total;
        }

        public List<CardListEntity> getCardList() {
            return cardList;
        }

        /**
         * Serializable so a single card entry can be passed along whole.
         */
        public static class CardListEntity implements Serializable {
            private String qpcid;
            /**
             * Account number as text; nothing here masks or formats it.
             */
            private String accno;
            private String bankname;
            private String url;

            public String getQpcid() {
                return qpcid;
            }

            public String getAccno() {
                return accno;
            }

            public String getBankname() {
                return bankname;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
