package com.braridex.hyb.member.model;

/**
 * 推送过的一条消息 (queryPushMessage.do 的 data 一项)
 */
public class PushMessageInfo {

	private String content; // 消息内容
	private String pushTime; // 推送时间
	private String receivers; // 接收会员 (姓名, 以 "，" 分隔)
	private String count; // 接收人数

	public String getContent() {
		return content;
	}

	public String getPushTime() {
		return pushTime;
	}

	public String getReceivers() {
		return receivers;
	}

	public String getCount() {
		return count;
	}
}
