/*
 * An outer success flag and message wrap obj, which holds its own status, message and isIntegral
 * strings.
 */
package com.braridex.data.bean;

/**
 * 快捷卡能否走积分通道: obj 里的 status "0" 为成功, isIntegral "1" 为可以
 */
public class NoCardPaySelectServiceBean {
    private boolean success;
    private String msg;
    private ObjEntity obj;

    public boolean isSuccess() {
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
         * Inner status, distinct from the outer success flag.
         */
        private String status;
        private String message;
        /**
         * A string, not a boolean, so compare it as text; null when unset.
         */
        private String isIntegral;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getIsIntegral() {
            return isIntegral;
        }
    }
}
