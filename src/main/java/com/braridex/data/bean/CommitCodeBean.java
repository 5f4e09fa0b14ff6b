package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 找回密码时提交验证码的结果 (status "1" 为验证成功)
 */
public class CommitCodeBean extends BaseBean {
}
