package com.braridex.data.bean;

/**
 * 账本的一条订单 (账本界面只声明了它的列表)
 */
public class TransOrderBean {
}
