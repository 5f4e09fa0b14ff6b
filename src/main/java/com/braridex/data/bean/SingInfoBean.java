/*
 * Models a three-level result: the top level holds success and msg, obj wraps a single data
 * object, and data holds seven string fields. Reading a value means walking getObj().getData(),
 * and either step returns null when that level is absent, so callers need a check at each level.
 */
package com.braridex.data.bean;

/**
 * 签约信息
 */
public class SingInfoBean {
    private boolean success;
    private String msg;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String cycle;
            private String minfo1;
            private String minfo2;
            private String preSetTime;
            /**
             * Amounts, rates and times such as quotaAmt, secondRate and preSetTime stay as
             * strings; any arithmetic needs parsing first.
             */
            private String quotaAmt;
            private String secondRate;
            private String settmethod;

            public String getCycle() {
                return cycle;
            }

            public String getMinfo1() {
                return minfo1;
            }

            public String getMinfo2() {
                return minfo2;
            }

            public String getPreSetTime() {
                return preSetTime;
            }

            public String getQuotaAmt() {
                return quotaAmt;
            }

            public String getSecondRate() {
                return secondRate;
            }

            public String getSettmethod() {
                return settmethod;
            }
        }
    }
}
