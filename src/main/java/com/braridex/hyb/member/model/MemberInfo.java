/*
 * Serializable member detail type with a fixed serialVersionUID and no fields.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

/**
 * 会员详情 (querymemberinfo.do)
 */
public class MemberInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
