package com.braridex.data.bean;

/**
 * 行业类别 (MCC) 列表: obj[MCCCODE, MCCNAME]
 */
public class IndustryBean extends MerChantInfoBean {
}
