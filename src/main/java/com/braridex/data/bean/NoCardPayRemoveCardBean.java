package com.braridex.data.bean;

/**
 * 解绑快捷卡的结果: obj 里的 status "0" 为成功
 */
public class NoCardPayRemoveCardBean {
    private boolean success;
    private String msg;
    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String status;
        private String message;

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
