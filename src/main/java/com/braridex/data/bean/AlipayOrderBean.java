package com.braridex.data.bean;

/**
 * 支付宝确认订单页的结果 (该页尚不发请求)
 */
public class AlipayOrderBean {
}
