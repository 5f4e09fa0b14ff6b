/*
 * Callback reporting two flags when a member's selection changes.
 */
package com.braridex.hyb.member.interfaces;

/**
 * 选会员页的回调: 选中状态有变化时
 */
public interface MemberSelectedCallback {
	void callback(boolean originStatus, boolean isFromGroupInfo);
}
