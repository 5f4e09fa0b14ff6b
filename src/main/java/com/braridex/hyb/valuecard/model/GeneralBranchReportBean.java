/*
 * Wraps a list of per-branch report rows, each holding a branch name, amount and count as strings.
 */
package com.braridex.hyb.valuecard.model;

import java.util.List;

public class GeneralBranchReportBean {


        /**
         * Null until set. getData returns the stored list itself, so edits to it change the bean.
         */
        private List<GeneralBranchReport> data;

    public List<GeneralBranchReport> getData() {
        return data;
    }

    public void setData(List<GeneralBranchReport> data) {
        this.data = data;
    }



    /**
     * Static nested class, so rows can be created without an enclosing report instance.
     */
    public static class GeneralBranchReport {
        private String branchAmount;
        private String branchCount;
        private String branchName;

        public String getBranchAmount() {
            return branchAmount;
        }

        public void setBranchAmount(String branchAmount) {
            this.branchAmount = branchAmount;
        }

        public String getBranchCount() {
            return branchCount;
        }

        public void setBranchCount(String branchCount) {
            this.branchCount = branchCount;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }
    }

}
