/*
 * Read-only pair of replier name and reply content; the class defines no setter or constructor
 * that fills them.
 */
package com.braridex.hyb.member.model;

/**
 * 评论下的一条回复
 */
public class Reply {

	private String name; // 回复人
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
