/*
 * Plain holder for one certification record: an id, a merchant id, and seven image path strings
 * for the business licence, legal person identity, legal person bank card, organisation code
 * certificate, tax registration certificate, shop front and contract, per the field comments. It
 * also holds a review status string. Accessors read and write the fields directly, with no
 * validation, conversion or defaults, so unset fields stay null.
 */
package com.braridex.hyb.member.model;

public class Certification {
	private String id;
	private String merchantID;
	private String businessNumImg;  //营业执照图片路径
	private String legalIdImg;        //法人身份图片路径
	private String legalBankCardImg;  //法人银行卡图片路径
	private String organizationIdImg;    //组织机构代码证图片路径
	private String taxregIdImg;    //税务登记证图片路径
	private String facadeImg;         //门面照图片路径
	private String pactImg;           //合同图片路径
	/**
	 * Stored as text; this class checks no set of status values.
	 */
	private String certStatus;   // 审核状态


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	public String getBusinessNumImg() {
		return businessNumImg;
	}
	public void setBusinessNumImg(String businessNumImg) {
		this.businessNumImg = businessNumImg;
	}
	public String getLegalIdImg() {
		return legalIdImg;
	}
	public void setLegalIdImg(String legalIdImg) {
		this.legalIdImg = legalIdImg;
	}
	public String getLegalBankCardImg() {
		return legalBankCardImg;
	}
	public void setLegalBankCardImg(String legalBankCardImg) {
		this.legalBankCardImg = legalBankCardImg;
	}
	public String getOrganizationIdImg() {
		return organizationIdImg;
	}
	public void setOrganizationIdImg(String organizationIdImg) {
		this.organizationIdImg = organizationIdImg;
	}
	public String getTaxregIdImg() {
		return taxregIdImg;
	}
	public void setTaxregIdImg(String taxregIdImg) {
		this.taxregIdImg = taxregIdImg;
	}
	public String getFacadeImg() {
		return facadeImg;
	}
	public void setFacadeImg(String facadeImg) {
		this.facadeImg = facadeImg;
	}
	public String getPactImg() {
		return pactImg;
	}
	public void setPactImg(String pactImg) {
		this.pactImg = pactImg;
	}

	public String getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}

	@Override
	public String toString() {
		// Prints all ten fields in declaration order, including full image paths. A null field
		// appears as the word null through string concatenation rather than throwing.
		return "Certification [id=" + id + ", merchantID=" + merchantID + ", businessNumImg=" + businessNumImg + ", legalIdImg=" + legalIdImg + ", legalBankCardImg=" + legalBankCardImg + ", organizationIdImg="
				+ organizationIdImg + ", taxregIdImg=" + taxregIdImg + ", facadeImg=" + facadeImg + ", pactImg=" + pactImg + ", certStatus=" + certStatus + "]";
	}
	
	
	
	
}
