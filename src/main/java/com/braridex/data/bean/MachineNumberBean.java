/*
 * Machine model list: each entry pairs an int bmaID with a model string and a machine type name.
 */
package com.braridex.data.bean;

import java.util.List;

/**
 * 机具型号列表
 */
public class MachineNumberBean {
    private List<ObjEntity> obj;

    public List<ObjEntity> getObj() {
        return obj;
    }

    public static class ObjEntity {
        /**
         * An int, so it reads as 0 when missing rather than null.
         */
        private int bmaID;
        private String machineModel;
        private String machineTypeName;

        public int getBmaID() {
            return bmaID;
        }

        public String getMachineModel() {
            return machineModel;
        }

        public String getMachineTypeName() {
            return machineTypeName;
        }
    }
}
