/*
 * Holds the whole reply of the Hui-order receive-rule query: a status, a message, discount values
 * kept as strings, and the rule list. The class has getters only, and its own code never assigns a
 * field.
 */
package com.braridex.hyb.huiorder.model;

import java.util.List;

/**
 * 惠买单收款规则: queryHmdTransRule.do 的整个应答
 */
public class HuiOrderReceive {
    private String status;
    private String message;
    private String discount;
    private String isAllDiscount;
    /**
     * A reply without a rule list leaves this field null, so callers must check it before
     * iterating.
     */
    private List<HuiOrderRuleBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIsAllDiscount() {
        return isAllDiscount;
    }

    public List<HuiOrderRuleBean> getData() {
        return data;
    }
}
