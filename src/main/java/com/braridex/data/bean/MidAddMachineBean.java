/*
 * A list of entries each holding only a mid string; there is no status or success field to check.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 代理商名下商户的 MID 列表 (新增机具时选择)
 */
public class MidAddMachineBean {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String mid;

        public String getMid() {
            return mid;
        }
    }
}
