package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

/**
 * 微信会员卡
 *
 */

public class MemberShipBean extends BaseBean {
}
