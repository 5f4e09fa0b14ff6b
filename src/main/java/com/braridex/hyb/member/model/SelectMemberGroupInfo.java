/*
 * Mutable cell for birthday-group member selection: a group label plus a selected flag that is
 * false until setSelected(true) is called.
 */
package com.braridex.hyb.member.model;

/**
 * 按生日分组选会员的一格
 */
public class SelectMemberGroupInfo {

	private String groupName;
	private boolean selected;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
