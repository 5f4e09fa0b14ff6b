/*
 * Parcelable member row, so members can be passed through Intents or Bundles. isChecked is the
 * only field with a setter.
 */
package com.braridex.hyb.member.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择会员时的一行 (membeBirthDay.do / querymember.do 的 memberList 一项)
 */
public class Member implements Parcelable {

	private String memID;
	private String userName;
	private String cellPhone;
	private String isChecked; // "1" 已选中

	public Member() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
	 * the other shifts every later field.
	 */
	protected Member(Parcel in) {
		memID = in.readString();
		userName = in.readString();
		cellPhone = in.readString();
		isChecked = in.readString();
	}

	/**
	 * Parcelable requires this static CREATOR, which Android uses to rebuild Member objects and
	 * arrays from a Parcel.
	 */
	public static final Creator<Member> CREATOR = new Creator<Member>() {
		@Override
		public Member createFromParcel(Parcel in) {
			return new Member(in);
		}

		@Override
		public Member[] newArray(int size) {
			return new Member[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(memID);
		dest.writeString(userName);
		dest.writeString(cellPhone);
		dest.writeString(isChecked);
	}

	public String getMemID() {
		return memID;
	}

	public String getUserName() {
		return userName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
}
