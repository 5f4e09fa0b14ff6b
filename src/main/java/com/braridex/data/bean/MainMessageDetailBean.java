package com.braridex.data.bean;

/**
 * 消息置为已读的结果
 */
public class MainMessageDetailBean {
}
