/*
 * Describes one rounding rule read by CommonUtil.isTradeRule. firstAmount and lastAmount bound the
 * range [first, last) and are parsed with Double.valueOf. specType and ruleType choose how to
 * round, and every value stays a plain string.
 */
package com.braridex.hyb.huiorder.model;

import java.io.Serializable;

public class HuiOrderRuleBean implements Serializable{
    private String firstAmount;
    /**
     * When this is the only rule in the list and lastAmount is exactly "0", the rule applies to
     * any amount.
     */
    private String lastAmount;
    private String ruleName;
    private String ruleType;
    private String specType;

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public String getFirstAmount() {
        return firstAmount;
    }

    public void setFirstAmount(String firstAmount) {
        this.firstAmount = firstAmount;
    }

    public String getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(String lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}
