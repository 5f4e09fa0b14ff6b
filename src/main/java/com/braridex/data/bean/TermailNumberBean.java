/*
 * Lists terminal entries; each ObjEntity has one string TERMID, and obj is null until a list is
 * assigned.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 终端号列表
 */
public class TermailNumberBean {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        private String TERMID;

        public String getTERMID() {
            return TERMID;
        }
    }
}
