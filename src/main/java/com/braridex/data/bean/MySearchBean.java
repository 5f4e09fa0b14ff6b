package com.braridex.data.bean;

/**
 * 行业搜索的默认回答类型: 界面不读取它的字段
 */
public class MySearchBean {
}
