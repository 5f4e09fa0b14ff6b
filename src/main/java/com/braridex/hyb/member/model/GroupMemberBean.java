/*
 * A name and its sort letter. SortGroupMemberAdapter groups rows by the first character of
 * sortLetters.
 */
package com.braridex.hyb.member.model;

/**
 * 按拼音首字母分组的一行: 名称和它的首字母 (A-Z 或 #)
 */
public class GroupMemberBean {
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
