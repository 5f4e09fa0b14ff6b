package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 重置密码的结果 (status "1" 为成功)
 */
public class ReSetBean extends BaseBean {
}
