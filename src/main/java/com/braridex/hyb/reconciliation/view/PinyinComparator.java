/*
 * Orders members by their sort letter using plain string comparison, with one exception.
 */
package com.braridex.hyb.reconciliation.view;

import com.braridex.hyb.member.model.GroupMemberBean;

import java.util.Comparator;

/**
 * 按首字母 A-Z 排序, "#" 排在最后
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

	@Override
	public int compare(GroupMemberBean o1, GroupMemberBean o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			// A "#" entry goes after every other value, so "#" against "B" returns 1; two "#"
			// entries compare equal.
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
