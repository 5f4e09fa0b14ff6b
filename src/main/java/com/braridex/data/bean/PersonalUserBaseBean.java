package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 报单分步填写时的结果 (界面只关闭加载框)
 */
public class PersonalUserBaseBean extends BaseBean {
}
