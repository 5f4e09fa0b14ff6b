/*
 * Holds a list of cloud binding entries. Each cloudBean carries cloudId, hornStatus, tid, tidName
 * and tidUrl as strings behind plain getters and setters, with no validation or derived values.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

import java.util.List;

/**
 * The BaseBean type argument is a list of cloudBean, one element per entry.
 */
public class BindCloudManagerBean extends BaseBean<List<BindCloudManagerBean.cloudBean>> {

    /**
     * Non-static inner class, so constructing one directly needs an enclosing BindCloudManagerBean
     * instance; every field stays null until set.
     */
    public class cloudBean{
        private String cloudId;
        private String hornStatus;
        private String tid ;
        private String tidName;
        private String tidUrl;

        public String getCloudId() {
            return cloudId;
        }

        public void setCloudId(String cloudId) {
            this.cloudId = cloudId;
        }

        public String getHornStatus() {
            return hornStatus;
        }

        public void setHornStatus(String hornStatus) {
            this.hornStatus = hornStatus;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTidName() {
            return tidName;
        }

        public void setTidName(String tidName) {
            this.tidName = tidName;
        }

        public String getTidUrl() {
            return tidUrl;
        }

        public void setTidUrl(String tidUrl) {
            this.tidUrl = tidUrl;
        }
    }
}
