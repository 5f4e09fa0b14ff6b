package com.braridex.data.bean;

/**
 * 解绑快捷卡的结果: 与添加快捷卡的回答同形, obj 里的 status "0" 为成功
 */
public class NoCardPayRemoveCardBean extends NoCardPayAddCardBean {
}
