/*
 * Serializable record of one reply under a comment: reply id, owning comment id, sender and
 * recipient ids and names, content and date. Every field has a setter, but commId and replyDate
 * have no getter, so they can be written here but not read back through this class.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

/**
 * 评论下的一条回复 (queryComment.do 的 reply 列表; replyComment.do 成功后在本地插入)
 */
public class ReplyBean implements Serializable {

	private String replyId; // 回复id
	private String commId; // 所属评论id
	private String fromUserId; // 回复人id
	private String fromUserName; // 回复人
	/**
	 * Because this can hold a comment id rather than a user id, code that compares it against user
	 * ids must first allow for the reply-to-comment case.
	 */
	private String toUserId; // 被回复人id (回复评论本身时为评论id)
	private String toUserName; // 被回复人
	private String replyContent; // 回复内容
	private String replyDate; // 回复时间

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	/**
	 * Write-only here: no getter returns commId.
	 */
	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	/**
	 * Write-only here: no getter returns replyDate.
	 */
	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}
}
