/*
 * One birthday reminder entry: real name, alias, birthday and phone number, all strings read
 * through getters.
 */
package com.braridex.hyb.member.model;

/**
 * 生日提醒的一位会员 (queryMemBirthday.do 的 birthdayResult 一项)
 */
public class MemberRemindInfor {

	private String realName;
	private String userAlias;
	private String birthday;
	private String cellNumber;

	public String getRealName() {
		return realName;
	}

	public String getUserAlias() {
		return userAlias;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCellNumber() {
		return cellNumber;
	}
}
