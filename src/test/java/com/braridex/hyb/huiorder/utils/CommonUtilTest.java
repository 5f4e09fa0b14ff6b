package com.braridex.hyb.huiorder.utils;

import static org.junit.Assert.assertEquals;

import com.braridex.hyb.huiorder.model.HuiOrderRuleBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The collect screen's amount rules: the discount spares the non-discounted part, rules round by range. */
public class CommonUtilTest {

	private static HuiOrderRuleBean rule(String first, String last, String specType, String ruleType) {
		HuiOrderRuleBean r = new HuiOrderRuleBean();
		r.setFirstAmount(first);
		r.setLastAmount(last);
		r.setSpecType(specType);
		r.setRuleType(ruleType);
		return r;
	}

	@Test
	public void tradeRulesRoundTheDiscountedAmount() {
		assertEquals(84.0, CommonUtil.noTradeRule("100", "20", "8"), 0.001);
		assertEquals(108.24, CommonUtil.isTradeRule("123", "0", "8.8", Collections.<HuiOrderRuleBean>emptyList()), 0.001);
		// one rule with upper bound 0 applies to every amount: whole units, down or up
		assertEquals(108.0, CommonUtil.isTradeRule("123", "0", "8.8", Collections.singletonList(rule("0", "0", "0", "1"))), 0.001);
		assertEquals(109.0, CommonUtil.isTradeRule("123", "0", "8.8", Collections.singletonList(rule("0", "0", "0", "2"))), 0.001);
		// otherwise the rule whose [first, last) holds the discounted amount decides
		java.util.List<HuiOrderRuleBean> ranges = Arrays.asList(rule("0", "100", "0", "0"), rule("100", "1000", "1", "1"));
		assertEquals(108.2, CommonUtil.isTradeRule("123", "0", "8.8", ranges), 0.001);
		assertEquals(45.0, CommonUtil.isTradeRule("51", "0", "8.8", ranges), 0.001);
	}
}
