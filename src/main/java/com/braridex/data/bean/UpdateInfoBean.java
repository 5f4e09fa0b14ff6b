package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 版本检查的结果
 */
public class UpdateInfoBean extends BaseBean {
}
