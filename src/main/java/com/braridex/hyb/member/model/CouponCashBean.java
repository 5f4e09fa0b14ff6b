/*
 * Serializable holder for one coupon: ids, name, amount, usage threshold amount, start and end
 * dates, released and in-stock counts, validity days, value amount, description, claim limit,
 * stackability flag and image, per the field comments. Every field, including the numbers and
 * flags, is a String, so any arithmetic or comparison must parse it first and cope with null or
 * non-numeric text. No serialVersionUID is declared, so the serialization id is computed from the
 * class and changes whenever its members change.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;

public class CouponCashBean implements Serializable{
	private String coupId;  //优惠券ID
	private String merId;  //商家ID
	private String coupName;  //优惠券名称
	private String coupPrice ;  //优惠券金额
	/**
	 * A threshold amount as text; this class never compares it with coupPrice.
	 */
	private String useRuleAmt;  //使用规则金额
	private String startDate;  //使用开始日期
	private String endDate;  //使用截止日期
	/**
	 * Released count and current stock are separate strings; nothing here keeps them consistent.
	 */
	private String soldAmt;  //已释放数量
	private String nowAmt;  //当前库存数量
	private String expiryDayAmt;  //有效期天数
	private String giveRuleAmt;  //价值金额
	private String coupContent;  //优惠券简介
	/**
	 * Text as received; it is never parsed or enforced here.
	 */
	private String limitCount;  //领取限制
	/**
	 * A flag held as a string; this class defines no accepted values for it.
	 */
	private String isOverlay;  //是否可叠加使用
	private String coupImage;  //优惠券图
	
	
	public String getCoupId() {
		return coupId;
	}
	public void setCoupId(String coupId) {
		this.coupId = coupId;
	}
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	public String getCoupName() {
		return coupName;
	}
	public void setCoupName(String coupName) {
		this.coupName = coupName;
	}
	public String getCoupPrice() {
		return coupPrice;
	}
	public void setCoupPrice(String coupPrice) {
		this.coupPrice = coupPrice;
	}
	public String getUseRuleAmt() {
		return useRuleAmt;
	}
	public void setUseRuleAmt(String useRuleAmt) {
		this.useRuleAmt = useRuleAmt;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getSoldAmt() {
		return soldAmt;
	}
	public void setSoldAmt(String soldAmt) {
		this.soldAmt = soldAmt;
	}
	public String getNowAmt() {
		return nowAmt;
	}
	public void setNowAmt(String nowAmt) {
		this.nowAmt = nowAmt;
	}
	public String getExpiryDayAmt() {
		return expiryDayAmt;
	}
	public void setExpiryDayAmt(String expiryDayAmt) {
		this.expiryDayAmt = expiryDayAmt;
	}
	public String getGiveRuleAmt() {
		return giveRuleAmt;
	}
	public void setGiveRuleAmt(String giveRuleAmt) {
		this.giveRuleAmt = giveRuleAmt;
	}
	public String getCoupContent() {
		return coupContent;
	}
	public void setCoupContent(String coupContent) {
		this.coupContent = coupContent;
	}
	public String getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(String limitCount) {
		this.limitCount = limitCount;
	}
	public String getIsOverlay() {
		return isOverlay;
	}
	public void setIsOverlay(String isOverlay) {
		this.isOverlay = isOverlay;
	}
	public String getCoupImage() {
		return coupImage;
	}
	public void setCoupImage(String coupImage) {
		this.coupImage = coupImage;
	}
	
	
}
