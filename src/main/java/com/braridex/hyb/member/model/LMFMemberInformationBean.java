/*
 * One page of members plus totals, held in public fields. Counts and amounts are kept as strings,
 * so callers parse them before doing arithmetic.
 */
package com.braridex.hyb.member.model;

import java.util.List;

/**
 * 立码富会员列表 (queryMemInfoList.do 的 body)
 */
public class LMFMemberInformationBean {

	public List<MemberInforBean> memberInfor; // 本页会员
	/**
	 * Tells whether another page exists after this one.
	 */
	public boolean hasNextPage;
	public String totalCount; // 会员总数
	public String totalBalance; // 储值总额

	public static class MemberInforBean {
		public String memCode; // 会员编号
		public String memGrade; // 会员等级, "1" 普通会员
		public String memPhone;
		public String consumesum; // 储值余额

		public String getMemCode() {
			return memCode;
		}

		public String getMemGrade() {
			return memGrade;
		}

		public String getMemPhone() {
			return memPhone;
		}

		public String getConsumesum() {
			return consumesum;
		}
	}
}
