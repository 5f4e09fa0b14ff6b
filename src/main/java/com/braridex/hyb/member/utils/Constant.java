/*
 * Holds the back-end addresses and a few switches the app uses. Most are string constants built by
 * joining a base address to a path. Most paths hang off URL, the agent host plus the admin
 * console; others use the trade, refund, value-card, MPOS or certification bases. The
 * certification methods pick one of two bases on each call by testing AGENT_ID. AGENT_ID starts
 * from a string resource and is overwritten by refreshAgentId from saved login info, so calling
 * refreshAgentId changes which host those methods return. MERCHANT_ORDER and changed, also read
 * from resources when the class loads, pick the about-page and download addresses.
 */
package com.braridex.hyb.member.utils;

import android.content.Context;
import android.text.TextUtils;

import com.braridex.hyb.HRTApplication;
import com.braridex.hyb.R;

/**
 * All members are static. Static initializers run in the order they are written, so loading the
 * class runs the four resource reads in the middle before any later non-constant field, such as
 * GET_BIN_BANK, gets its value. Those reads call HRTApplication.getInstance(), so the first use of
 * this class depends on that call giving back a usable context.
 */
public class Constant {

	/**
	 * A final flag fixed at true; unlike DUIZHANG_DEBUG it cannot be switched while the app runs.
	 */
	public static final boolean LOG_DEBUG = true;
	/**
	 * Ends with a slash, so segments appended straight to it carry no leading slash. These are the
	 * console names in URL and MPOS_URL, plus the few endpoints that spell out AdminConsole or
	 * WeChatConsole themselves.
	 */
	public static final String HTTP_PROTOCOL = "https://agent.merchant-portal.example/";
	/**
	 * Not final. GET_BIN_BANK and the other MPOS endpoints copy its value when the class loads, so
	 * reassigning it later changes only code that reads MPOS_URL directly, not those fields.
	 */
	public static String MPOS_URL = HTTP_PROTOCOL+"CubeMPOSConsole";
	/**
	 * A plain HTTP base with a trailing slash that does not depend on HTTP_PROTOCOL.
	 */
	public static String CreditCardPayment = "http://www.merchant-portal.example/CreditCardPayment/";

	/**
	 * Mutable switch read on every call of getHrtAppUrl and getHrtMerchUrl. Setting it true makes
	 * both methods return one shared fixed numeric host instead of their own named hosts.
	 */
	public static boolean DUIZHANG_DEBUG = false;

	/**
	 * The certification methods pick this base when AGENT_ID is exactly 0. It has no trailing
	 * slash, so every appended path starts with one.
	 */
	public static String CERT_URL = "https://merch.cert-service.example/CertApp";
	/**
	 * Picked for any AGENT_ID other than 0, negative values included. Not final, so reassigning it
	 * redirects every method that reads it.
	 */
	public static String TEZHI_CERT_URL = "http://cert.merchant-net.example/merch";

	/**
	 * Resolved at call time, not at class load, so the result follows the latest AGENT_ID. For
	 * example, after refreshAgentId reads "7" this returns TEZHI_CERT_URL plus the add-info path;
	 * after it reads an empty string AGENT_ID is 0 and the same path is joined to CERT_URL
	 * instead.
	 */
	public static String uploadCertInfo() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/phone/phoneMicroMerchantInfo_addMicroMerchantInfo.action";
		} else {
			return TEZHI_CERT_URL + "/phone/phoneMicroMerchantInfo_addMicroMerchantInfo.action";
		}
	}

	/**
	 * Same base choice as uploadCertInfo with only the action name changed, so both hosts need to
	 * serve this query path under the same name.
	 */
	public static String queryCertInfo() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/phone/phoneMicroMerchantInfo_queryMicroMerchantInfo.action";
		} else {
			return TEZHI_CERT_URL + "/phone/phoneMicroMerchantInfo_queryMicroMerchantInfo.action";
		}
	}

	/**
	 * Update counterpart of uploadCertInfo. It keeps the same AGENT_ID test, so the add, query and
	 * update calls made under one AGENT_ID value all reach the same host.
	 */
	public static String updateCertInfo() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/phone/phoneMicroMerchantInfo_updateMicroMerchantInfo.action";
		} else {
			return TEZHI_CERT_URL + "/phone/phoneMicroMerchantInfo_updateMicroMerchantInfo.action";
		}
	}

	/**
	 * The non-zero branch writes its base as a literal instead of reading TEZHI_CERT_URL.
	 * Reassigning that field moves the other certification methods but leaves this result
	 * unchanged.
	 */
	public static String uploadOldUserInfo() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/phone/phoneMicroMerchantInfo_addMerchantTermianalInfoByPhone.action";
		} else {
			return "http://cert.merchant-net.example/merch" + "/phone/phoneMicroMerchantInfo_addMerchantTermianalInfoByPhone.action";
		}
	}

	/**
	 * Uses the sysAdmin path prefix rather than the phone prefix of the methods above, under the
	 * same AGENT_ID choice.
	 */
	public static String verification() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/sysAdmin/merchantAuthenticity_addMerchantAuthInfo.action";
		} else {
			return TEZHI_CERT_URL + "/sysAdmin/merchantAuthenticity_addMerchantAuthInfo.action";
		}
	}

	/**
	 * Returns a bare host with no scheme or path, so callers must add those. The non-debug value
	 * is the host part of CERT_URL.
	 */
	public static String getHrtAppUrl() {
		if (DUIZHANG_DEBUG)
			return "10.51.30.129";
		else
			return "merch.cert-service.example";
	}

	/**
	 * Host-only counterpart whose non-debug value is the host part of TEZHI_CERT_URL. While
	 * DUIZHANG_DEBUG is true both methods return the same host, so in that mode the two services
	 * cannot be told apart by host.
	 */
	public static String getHrtMerchUrl() {
		if (DUIZHANG_DEBUG)
			return "10.51.30.129";
		else
			return "cert.merchant-net.example";
	}

	/**
	 * Another sysAdmin action under the same rule: 0 selects CERT_URL, anything else
	 * TEZHI_CERT_URL.
	 */
	public static String queryChangeToStatus() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/sysAdmin/merchantTaskDetail5_queryChangeT0Status.action";
		} else {
			return TEZHI_CERT_URL + "/sysAdmin/merchantTaskDetail5_queryChangeT0Status.action";
		}
	}

	/**
	 * As in every certification method here, the test is equality with 0. AGENT_ID is a primitive
	 * int, so there is no null case; an unset or empty saved id reaches this point as 0 through
	 * refreshAgentId.
	 */
	public static String addMerchantTaskDetail5Data() {
		if (Constant.AGENT_ID == 0) {
			return CERT_URL + "/sysAdmin/merchantTaskDetail5_addMerchantTaskDetail5Data.action";
		} else {
			return TEZHI_CERT_URL + "/sysAdmin/merchantTaskDetail5_addMerchantTaskDetail5Data.action";
		}
	}

	/**
	 * Parsed from a string resource when the class loads. Integer.valueOf throws
	 * NumberFormatException on an empty or non-numeric resource. That aborts class initialization,
	 * and every later use of Constant then fails as well. Only the values 0 and 1 change what
	 * getLoadApkUrl returns.
	 */
	public static int changed = Integer.valueOf(HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.changed));
	/**
	 * Seeded from a resource when the class loads and replaced each time refreshAgentId runs. The
	 * certification methods read it on every call instead of caching a chosen base.
	 */
	public static int AGENT_ID = Integer.valueOf(HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.AGENT_ID));
	/**
	 * Final, so the brand selection made here holds for the life of the process. getAboutUsUrl and
	 * getLoadApkUrl both switch on it, each covering a different set of values.
	 */
	public static final int MERCHANT_ORDER = Integer.valueOf(HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.MERCHANT_ORDER));
	/**
	 * Kept as the raw resource string with no parsing, so unlike the three fields above it cannot
	 * fail on a non-numeric value.
	 */
	public static final String settMethod = HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.settMethod);

	/**
	 * Reads the saved agent id from the private preferences file loginInfo under the key agentId.
	 * A missing key yields the default "0" and an empty stored value is also turned into "0";
	 * either way AGENT_ID becomes 0 and the certification methods use CERT_URL.
	 */
	public static void refreshAgentId(){
		String  agent_id = HRTApplication.getInstance().getApplicationContext().getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE).getString("agentId","0");
		// TextUtils.isEmpty is true for both null and a zero-length string. Without this check
		// Integer.valueOf would throw NumberFormatException on an empty stored value.
		if(TextUtils.isEmpty(agent_id)){
			agent_id = "0";
		}
		// A non-numeric or out-of-range value such as "12a" still throws NumberFormatException
		// here. AGENT_ID then keeps its previous value, because the assignment never runs.
		AGENT_ID = Integer.valueOf(agent_id);
	}

	/**
	 * Maps MERCHANT_ORDER to an about page. 0 takes the address from the about_us_url string
	 * resource, 1 through 6 take fixed pages, and any other value returns an empty string. For
	 * example, 11 is handled by getLoadApkUrl but gives an empty string here, which callers must
	 * test for.
	 */
	public static String getAboutUsUrl() {
		// HRTApplication is used directly as a Context here; only case 0 needs it, to read the
		// string resource.
		Context context=HRTApplication.getInstance();
		String aboutUrl = "";
		switch (Constant.MERCHANT_ORDER) {
			// Case 0 is the only case whose address comes from resources, so it can vary with the
			// resource set the app is built with.
			case 0:
				aboutUrl = context.getString(R.string.about_us_url);
				break;
			case 1:
				aboutUrl = "http://www.merchant-site.example/aboutus/brand1.html";
				break;
			case 2:
				aboutUrl = "http://www.merchant-site.example/aboutus/brand2.html";
				break;
			case 3:
				aboutUrl = "http://www.merchant-site.example/aboutus/brand3.html";
				break;
			case 4:
				aboutUrl = "http://www.merchant-site.example/aboutus/brand4.html";
				break;
			case 5:
				aboutUrl = "http://www.merchant-site.example/aboutus/brand5.html";
				break;
			case 6:
				aboutUrl = "http://www.merchant-site.example/aboutus/brand6.html";
				break;
			// Leaves aboutUrl at its empty initial value rather than null, so callers can test the
			// result with isEmpty safely.
			default:
				break;
		}
		return aboutUrl;
	}

	/**
	 * Maps MERCHANT_ORDER to a package download address, covering 0 to 6 and 11 to 20. Case 0 also
	 * checks changed: 0 and 1 pick two different addresses. Values 7 to 10, values above 20,
	 * negative values, and case 0 with changed outside 0 or 1 all return an empty string. For
	 * example, MERCHANT_ORDER 0 with changed 1 gives the app.apk address, while MERCHANT_ORDER 8
	 * gives an empty string.
	 */
	public static String getLoadApkUrl() {
		String downLoadUrl = "";
		switch (Constant.MERCHANT_ORDER) {
			case 0:
				// changed is a mutable static, so this case can answer differently if it is
				// reassigned at runtime; every other case ignores it.
				if (changed == 0) {
					downLoadUrl = "http://www.merchant-site.example/download/android/merchant.apk";
				} else if (changed == 1) {
					downLoadUrl = "http://www.merchant-site.example/download/android/app.apk";
				}
				break;
			case 1:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand1.apk";
				break;
			case 2:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand2.apk";
				break;
			case 3:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand3.apk";
				break;
			case 4:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand4.apk";
				break;
			case 5:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand5.apk";
				break;
			case 6:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand6.apk";
				break;
			// Numbering jumps from 6 to 11; the values in between fall through to default and
			// return an empty string.
			case 11:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand11.apk";
				break;
			case 12:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand12.apk";
				break;
			case 13:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand13.apk";
				break;
			case 14:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand14.apk";
				break;
			case 15:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand15.apk";
				break;
			case 16:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand16.apk";
				break;
			case 17:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand17.apk";
				break;
			case 18:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand18.apk";
				break;
			case 19:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand19.apk";
				break;
			case 20:
				downLoadUrl = "http://www.merchant-site.example/download/android/brand20.apk";
				break;
			// Leaves downLoadUrl at its empty initial value rather than null.
			default:
				break;
		}
		return downLoadUrl;
	}

	public static final int PAGE_SIZE = 20;

	/**
	 * MER_TO_SERVER, QUERY_APK_VERSION and CHANGE_SETTLEMENT rebuild this same prefix from
	 * HTTP_PROTOCOL instead of using URL, so editing URL alone would not move them.
	 */
	public static final String URL = HTTP_PROTOCOL + "AdminConsole";
	/**
	 * Root of the trade host. It ends with a slash, as does the sub-base on the next line.
	 */
	public static final String UNION_PAY = "https://trade.merchant-portal.example/";
	/**
	 * Paths added to this sub-base, such as the payment paths, start without a slash, unlike paths
	 * added to URL.
	 */
	public static final String UNION_PAY_URL = "https://trade.merchant-portal.example/WeChatConsole/";
	/**
	 * In this class only CHECK_REFUND uses this base. POINT_REFOUND reaches its refund path
	 * through URL instead.
	 */
	public static final String REFUND_PAY_URL = "https://xpay.merchant-portal.example/";
	/**
	 * These three static pages have fixed HTTP addresses and, unlike getAboutUsUrl, do not vary
	 * with MERCHANT_ORDER.
	 */
	public static final String HUI_ORDER_ADVANTAGE="http://www.merchant-site.example/moblie/appInfo.html";
	public static final String HUI_ORDER_GOOD_STORY="http://www.merchant-site.example/moblie/sucCase.html";
	public static final String HUI_ORDER_IS_WHAT="http://www.merchant-site.example/moblie/appUnd.html";

	public static final String VALUE_CARD_URL = "https://vcreport.merchant-portal.example/";

	/********************商户   订单状态   ***********************************/
	/**
	 * 商户注册
	 */
	public static final String REGISTER_URL = URL + "/merchant/register.do";
	/**
	 * Same address as MEM_EXCHISTORY_GOODS_INFO. The two are separate constants, so editing one
	 * does not change the other.
	 */
	public static final String EXCHANGE_RECORD = URL + "/mer/item/memExcHistoryGoodsInfo.do";
    //注册验证码
	public static final String CODE_URL = URL + "/merchant/getCode.do";

	/**
	 * 商户登录
	 */
	public static final String LOGIN_URL = URL + "/merchant/merlogin.do";
	/**
	 * 登录加密
	  */
	public static final String Encryption_LOGIN_CALL = URL + "/merchant/getRegisterCodeToDES.do";
	/**
	 * 忘记密码时的验证码
	 */
	public static final String FORGET_Encryption_CODE_URL = URL + "/merchant/getCodeToDES.do";
	/**
	 * 重置密码
	 */
	public static final String RES_PASSWORD_URL = URL + "/merchant/repassword.do";
	/**
	 * 检验验证码是否一致
     */
	public static final String CHECK_CODE_URL = URL + "/merchant/checkCode.do";
	/**
	 * 获取图形验证码
	 */
	public static final String QUERY_CODE = URL + "/captcha/getCaptcha.do";
	/**
	 * 查询接口
 	 */
	public static final String QUERY_STATUS = URL + "/merchant/queryStatus.do";
	/**
	 * 商户绑定终端编号
	 */
	public static final String BIND_POS_MID = URL + "/posBindMid/bindMid.do";
	/**
	 * 检验终端编号是否有效
	 */
	public static final String CHECK_TID = URL + "/lmfMer/checkTidRelation.do";
	public static final String GENERALREP_INFOBEAN = URL + "/lmfMer/getGeneralRepInfo.do";
	/**
	 * 完善资料
     */
	public static final String ADD_INFO = URL + "/merchant/addInfo.do";
	public static final String QUERY_INFO = URL + "/merchant/queryInfo.do";
	public static final String ADD_USER = URL + "/merchant/adduser.do";
	/**
	 * 设置营业时间段
	 */
	public static final String ADD_BUSINESSHOUR = URL + "/merchant/updateMerTimeSpan.do";
	/**
	 * 退出应用程序时清除session
	 */
	public static final String CLEAR_SESSION = URL + "/merchant/clearSession.do";
	/**
	 * 当前商家的积分
    */
	public static final String QUERY_MER_ALL_MEMBER = URL + "/merPoint/queryMemberPoint.do";
	/**
	  * 积分兑现
	  */
	public static final String QUERY_POINT_CASH_PERCENT = URL + "/MerchantPointsCashPercent/queryPointsCashPercent.do";
	/**
	  * 设置兑现
	  */
	public static final String SET_POINTS_CASH_PERCENT = URL + "/MerchantPointsCashPercent/setPointsCashPercent.do";
	public static final String GET_REGISTER_CODE = URL + "/merchant/getRegisterCode.do";
	public static final String Query_Agent = URL + "/merchant/getAgent.do";
	/**
	 * 门店统计
	 */
	public static final String MERSHOW = URL+"/merchant/queryMerDataHist.do";
	/**
	 * Resolves to exactly the same path as MERSHOW, whereas each of the other Chongqing variants
	 * in this class points at a path of its own.
	 */
	public static final String MERSHOW_CHONGQING = URL+"/merchant/queryMerDataHist.do";

	/**
	 * 上传商家图片
	   */
	public static final String UPLOAD_MERCHANT_IMG_URL = URL +"/MerchantNotice/updateImage.do";
	/**
	 * 添加商家通告接口
	 */
	public static final String ADD_NOTICE_IMG_URL = URL +"/MerchantNotice/addNotice.do";
	/**
	 * 修改商家通告接口
	 */
	public static final String UPDATE_NOTICE_INTRODUCE_URL = URL +"/MerchantNotice/updateNotice.do";
	/**
	 * 查询商家通告接口;商家自己的通告
	 */
	public static final String URL_QUERY_NOTICE = URL +"/MerchantNotice/queryNotice.do";
		/**
	 * 查询通告接口
	 */
	public static final String HYB_MERCHANT_NOTICE = URL +"/MerchantNotice/queryPlatformNotice.do";
	/**
	 * 查询平台通告
	 */
	public static final String MERCHANT_NOTICE = URL +"/MerchantNotice/queryPlatformAnnouncement.do";

	/**
	 * 回复评论
	 */
	public static final String REPLY_COMMENT = URL +"/memComment/replyComment.do";
	/**
	 * 查询评论
	 */
	public static final String URL_QUERY_COMMENT = URL +"/merchant/membercomment/queryComment.do";
	/**
	 * The memComment paths here and the merchant/membercomment paths below are two separate sets
	 * of addresses. URL_QUERY_COMMENT and MEMBER_COMMENT_URL share one address.
	 */
	public static final String QUERY_COMMENT = URL + "/memComment/queryComment.do";
	public static final String ADDREPLY = URL + "/memComment/addReply.do";
	public static final String DEL_COMMENT = URL + "/memComment/delComment.do";
	public static final String MEMBER_COMMENT_URL = URL + "/merchant/membercomment/queryComment.do";
	public static final String ADD_REPLY_URL = URL + "/merchant/membercomment/addReply.do";
	public static final String DELETE_COMMENT_URL = URL + "/merchant/membercomment/deleteComment.do";
	public static final String DELETE_REPLY_URL = URL + "/merchant/membercomment/deleteReply.do";
	public static final String QUERY_COMMENT_COUNT = URL + "/merchant/membercomment/queryTodayAndAllCommentCount.do";
	public static final String QUERYCOMMENT_ITEM_URL = URL + "/myConsumer/queryConsumerDetails.do";
	public static final String COMMENT_MEM = URL + "/merAddMem/commentMem.do";

	/**
	 * 审核小票确认消费
	 */
	public static final String URL_CONSUME_CONFIRM = URL +"/MemberConsume/querywaiting.do";
	/**
	 * 确认消费
	 */
	public static final String URL_CONFIRM_UPLOAD = URL + "/MemberConsume/confirmconsume.do";
	/**
	 * 商家修改营业地址
	 */
	public static final String URL_SET_LOCATION = URL + "/merchant/setLocation.do";

	/**
	 * 上传设备信息
	 */
	public static final String MER_TO_SERVER = HTTP_PROTOCOL + "AdminConsole/merchantPush/sendDeviceInfo.do";
	/**
	 * Built from URL, while MER_TO_SERVER above reaches the same console by joining HTTP_PROTOCOL
	 * and the console name itself.
	 */
	public static final String KEEP_DEVICE_TOKEN = URL + "/umeng/keepDeviceToken.do";
	/**
	 * 查询员工
	 */
	public static final String MEMBER_QUERY = URL + "/employee/query.do";

	/**
	 * 获取会员消费记录
 	 */
	public static final String MEMBER_CONSUME_RECORD_URL = URL + "/merchant/membermanage/memberConsumeList.do";
	/**
	 * 获取会员积分记录
	 */
	public static final String MEMBER_SCORE_RECORD_URL = URL + "/merchant/membermanage/memberPointList.do";
	/**
	 * 当日开日和当月开日总计
	 */
	public static final String QUERY_MEMBER_COUNT = URL + "/merchant/membermanage/querymembertodayandallcount.do";
	/**
	 * 获取会员年生日或开户时间
	 */
	public static final String QUERY_MEMBER_BIRTHDAY = URL + "/merchant/membermanage/membeBirthDay.do";
	public static final String QUERY_MEMBER_INFO = URL +"/merchant/membermanage/querymemberinfo.do";
	public static final String MEMDATE_NUMBER = URL + "/memberCount/getMemDateNumber.do";
	public static final String QUERY_MEN_INFO = URL + "/memberCount/queryMemInfo.do";
	/**
	 * 查询会员
	 */
	public static final String MEMBER_MESSAGE_URL= URL +"/merchant/membermanage/querymember.do";

	/**
	 *会员生日
	 */
	public static final String MEMBER_BIRTHDAY_REMIND = URL + "/MerMemStatement/queryMemBirthday.do";
	/**
	 *当日开卡会员总数
	 */
	public static final String QUERY_TODAY_MEMBER = URL +"/merchant/membermanage/queryTodayMember.do";

	/**
	 * 修改会员资料
	 */
	public static final String UPDATE_MERINFO_DETAIL = URL +"/merchant/membermanage/updateMemInfoDetail.do";


	/**
	 * 修改会员手机号
	 */
	public static final String UPDATE_MEMPHONE = URL + "/merManagerMem/updateMemPhone.do";
	/**
	 * 全部会员和VIP会员和生日会员的接口
	 */
	public static final String QUERY_M= URL + "/merchant/membermanage/querymember.do";
	/**
	 * This block shares the merchant/membermanage prefix with QUERY_M, which matches
	 * MEMBER_MESSAGE_URL character for character.
	 */
	public static final String QUERY_ALL_MEMBER= URL + "/merchant/membermanage/queryAllMember.do";
	public static final String QUERY_ALL_VIP= URL + "/merchant/membermanage/queryAllVipMember.do";
	public static final String ZERO_INTEGRAFRAGMENT= URL + "/merchant/membermanage/queryZeroPointMember.do";
	public static final String QUERY_RECENTLY_MEMBER= URL + "/merchant/membermanage/queryRecentlyMember.do";
	public static final String TOADY_BIRTHDAY_MEMBER= URL + "/merchant/membermanage/queryBirthdayMember.do";
	/**
	 * 当日交易 链接
	 */
	public static final String QUERY_TODAY_CONSUME_URL= URL + "/MemberConsume/queryTodayConsume.do";

	/**
	 * 当日消费总计
	 */
	public static final String QUERY_CONSUME_COUNT = URL+ "/MemberConsume/queryconsume.do";
	/**
	 * 当日消费详情
	 */
	public static final String QUERY_ALL_CONSUME_URL = URL + "/MemberConsume/querySumConsume.do";
	/**
	 * 交易消费历史记录-流水
 	 */
	public static final String QUERY_RECENTLY_CONSUME = URL + "/MemberConsume/queryRecentlyConsume.do";
	/**
	 * 商家添加会员
 	 */
	public static final String MER_ADD_MEM = URL + "/merAddMem/merAddMem.do";
	/**
	 * 商家查询消费会员接口
	 */
	public static final String QUERY_MEMBER=URL + "/MemberConsume/querymember.do";
	/**
	 * 非会员消费接口
	 */
	public static final String NONMEMBER_CONSUME=URL + "/MemberConsume/nonMemberConsume.do";
	/**
	 * 非会员消费流水
	 */
	public static final String NONMEMBER_WATER_CONSUME=URL + "/MemberConsume/queryNonMemberLog.do";
	/**
	 * 非会员消费查询接口
	 */
	public static final String NONMEMBER_CONSUME_QUERY=URL + "/MemberConsume/queryItem.do";
	/**
	 * 商家查询未消费消费券接口
	 */
	public static final String CAN_DELETE_COUPON=URL + "/merchant/merMemConsumer/queryWaitConsCoupon.do";
	/**
	 * Shares the merchant/merMemConsumer prefix with CAN_DELETE_COUPON above.
	 */
	public static final String DEL_CONSUME_COUPON=URL + "/merchant/merMemConsumer/singleConsumerCoupon.do";
	/**
	 * 发送绑卡验证码获取
	 */
	public static final String SENDVER_CODE=URL + "/sendVerCode/sendVerCode.do";


	/**
	 * 打印小票
	 */
	public static final String PRINTTICKET_HUIPAY = URL + "/huimaidan/merchant/printTicket.do";
	/**
	 * 员工权限的接口
	 *
	 */
	public static final String EMPLOYEEMENU = URL + "/merEmployee/queryEmployeeMenu.do";
	/**
	 *  发放会员（发优惠券）
     */
	public static final String SEND_COUPON_TO_MEMBER=URL +"/MerchantCouponSet/queryCoupon.do";
	/**
	 * Lives under merchant/published, the same prefix as QUERY_MER_VALUECARD and GET_TEMPLATE
	 * further down.
	 */
	public static final String SEND_VALUE_CARD_MUILT=URL +"/merchant/published/merGiveValeCard.do";//赠送储值卡

	/**
	 * SEND_COUPON_TO_MEMBER above resolves to the same address as QUERY_COUPON, while this
	 * constant posts to a distinct Coupon path.
	 */
	public static final String SEND_VOUCHER=URL +"/Coupon/sendCouponToMember.do";//会员发券

	/**
	* 用户信息反馈
 	 */
	public static final String SEND_MESSAGE_TO_SERVER=URL + "/inforFeedBack/userInfoFeedBack.do";


	/**
	 * 设置MID
 	 */
	public static final String CUBECORECONB_SOLE = URL +"/merchant/setMID.do";
	/********************商户   订单状态   ***********************************/

	public static final String ELEC_INVOICE = com.braridex.net.utils.Constant.URL_HYB + "/invoice/queryMerInvoiceStatus.do";
	/**
	 * These two invoice endpoints take their base from the Constant class in the net utils
	 * package, not from URL here. The fully qualified name is required because that class has the
	 * same simple name as this one.
	 */
	public static final	String UPLODE_ELEC_INVOICE = com.braridex.net.utils.Constant.URL_HYB + "/invoice/insertMerInvoice.do";




	/*****************************************CashRegister**********************************************/
	/**
	 * 微信sbo扫码支付
	 */
	public static final String PAY_SCAN = UNION_PAY_URL + "payment/scanBarcode.do";

	/**
	 * 查询订单状态
	 */
	public static final String ORDER_STATUS = URL + "/taskQuery/queryQuinckOrderStatus.do";

	/**
	 * 商家确认消费
	 */
	public static final String CONFIRM_CONSUME = URL +"/merchant/consumeManager/merConsumeMem.do";
	public static final String CONSUME_SEND_COUPON = URL +"/merchant/consumeManager/merAfterConsumeCoupon.do";
	public static final String PREPARETO_CONSUME = URL + "/MemConsume/queryMemCoupon.do";
	public static final String CONSUME_AFTER_BACE_COUPON = URL + "/MemConsume/queryCouponIsAfterConsume.do";
	public static final String QUERY_NO_PAY_COUPON = URL + "/merchant/waitPay/queryMemNoPayCoupon.do";
	/**
	 * Goes through URL's refundManager path, not through REFUND_PAY_URL.
	 */
	public static final String POINT_REFOUND = URL + "/refundManager/merCallRefund.do";

	/***********************************优惠券**************************************************/
	/**
	 * 查询优惠券
	 */
	public static final String QUERY_COUPON = URL + "/MerchantCouponSet/queryCoupon.do";
	/**
	 * 设置优惠券
	 */
	public static final String SET_COUPON = URL + "/MerchantCouponSet/setCoupon.do";
	/**
	 * 本月已有模板查询
	 */
	public static final String IMAGE_TYPE = URL + "/CouponImageTemplateManager/CouponImageTemplateManager.do";
	/**
	 * 系统模板查看
	 */
	public static final String IMAGE_PICTURE = URL + "/CouponImageTemplateManager/getCouponTemplateImageByKind.do";
	/**
	 * 查询优惠券
	 */
	public static final String QUERY_COUPON_URL = URL +"/merchantCoupon/queryCoupon.do";
	public static final String DELETE_COUPON_URL = URL +"/merchantCoupon/deleteCoupon.do";
	/**
	 * 管理优惠券
 	 */
	public static final String MANGE_COUPON_URL = URL +"/merchantCoupon/manageCoupon.do";
	/**
	 * Resolves to the same address as QUERY_COUPON_DETAILS declared further down.
	 */
	public static final String QUERY_COUPON_BY_GRADE = URL + "/merchant/coupon/queryCouponByGrade.do";
	/**
	 * 今日统计查询
 	 */
	public static final String TODAY_STATISTICS  = URL + "/Coupon/queryTodayVoucherStatistics.do";
	/**
	 * 购券记录
	 */
	public static final String VOUCHER_OPERATE = URL + "/Coupon/queryVoucherOperateInfo.do";

	public static final String VOUCHER_DETAIL = URL + "/Coupon/queryMemberVoucherDetailInfo.do";

	/**
	 * The class uses Coupon, coupon and merchantCoupon as separate prefixes, so path case must be
	 * kept exactly as written when copying or editing these strings.
	 */
	public static final String GROUP_QUERY = URL + "/merchantCoupon/queryCouponSummary.do";
	public static final String COUPONDETAIL_QUERY = URL + "/merchantCoupon/queryCouponDetailSummary.do";
	/**
	 * 申请优惠券权限
	 */
	public static final String APPLY_COUPON = URL + "/MerchantCouponPermission/applyCouponPermission.do";
	/**
	 * 会员消费券
 	 */
	public static final String MEMBER_VOUCHER = URL + "/MerchantCouponSet/queryMemberVoucherInfo.do";
	/**
	 * 添加优惠劵
	 */
	public static final String ADD_COUPON_URL = URL + "/merchantCoupon/addCoupon.do";
	/**
	 * 保存优惠券图片
	 */
	public static final String ADD_COUPON_IMAGE_URL = URL + "/merchantCoupon/addCouponImage.do";
	/**
	 * 会员兑换记录
	 * */
	public static final String MEM_EXCHISTORY_GOODS_INFO = URL +"/mer/item/memExcHistoryGoodsInfo.do";

	/**
	 * 当日优惠券使用情况
	 */
	public static final String QUERY_COUPON_TODAY_URL = URL +"/coupon/queryCouponStatusToday.do";
	/**
	 * 历史使用情况
	 */
	public static final String QUERY_COUPON_HIS_URL = URL +"/coupon/queryCouponStatusHis.do";
	/**
	 * 投放优惠券
	 */
	public static final String PUBLISH_COUPON_URL = URL +"/Coupon/publishCouponTemplate.do";
	/**
	 * 下线优惠券
	 */
	public static final String OFFLINE_COUPON_URL = URL +"/Coupon/offlineCoupon.do";
	/**
	 * 删除优惠券
	 */
	public static final String DELETE_COUPON = URL +"/merchant/coupon/deleteCouponApp.do";
	/**
	 * 使用中的优惠券
	 */
	public static final String QUERY_USING_COUPON_URL = URL +"/coupon/queryUsingCouponTemplate.do";
	/**
	 * 审核中的优惠券
	 */
	public static final String QUERY_VERIFYING_COUPON_URL = URL +"/coupon/queryVerifyingCouponTemplate.do";
	/**
	 * 查询下线优惠券
	 */
	public static final String QUERY_OFFLINE_COUPON_URL = URL +"/coupon/queryOfflineCouponTemplate.do";
	/**
	 *未审核通过优惠券
	 */
	public static final String QUERY_NOTBY_COUPON_URL = URL +"/coupon/queryNotPassCouponTemplate.do";
	/**
	 * 优惠券详情
 	 */
	public static final String COUPON_INFO_URL = URL +"/Coupon/couponInfo.do";
	/***********************************************会员特约折扣*************************************************/
	/**
	 * 查询会员优惠折扣比列
	 */
	public static final String QUERY_COUPON_DETAILS=URL+"/merchant/coupon/queryCouponByGrade.do";
	/**
	 * 更新特约折扣接口
	 */
	public static final String UPDATE_COUPON_DETAILS=URL+"/merchant/coupon/updateMerchantCouponApp.do";
	/**
	 * 商家发券
	 */

	public static final String QUERY_MER_CAN_SEND_COUPON  = URL + "/merchant/coupon/queryMerSendCoupon.do";
	/**
	 * 修改到期日期
	 */
	public static final String UPDATE_END_DATE  = URL + "/merchant/coupon/updateEndDate.do";

	/**
	 * 禁用优惠券
	 */
	public static final String FOBIDDEN_COUPON  = URL + "/merchant/coupon/forbiddenCoupon.do";
	/**
	 * 商家添加优惠券
	 */
	public static final String ADD_COUPON_TEMPLATE  = URL + "/merchant/coupon/addVoucher.do";
	/**
	 * 商家可以投放的优惠券
	 */
	public static final String QUERY_MER_PUBLISH_COUPON  = URL + "/merchant/coupon/queryMerPublishCoupon.do";
	/**
	 * 商家暂未发布可编辑的优惠券
	 */
	public static final String QUERY_MER_NOPUBLISH_COUPON  = URL + "/merchant/coupon/queryMerNoPublishCoupon.do";
	/***************************************************************************************************/
	/**********************************普通消费**************************************/
	/**
	 * 单个消费扫码
	 */
	public static final String VC_CONSUME_SINGLE_CARD  = URL + "/merchant/vcconsume/consumecard.do";
	/**
	 * 消费计算
	 */
	public static final String VC_CONSUME  = URL + "/merchant/vcconsume/consume.do";
	/**
	 * 待消费列表
	 */
	public static final String VC_CONSUME_CARD_LIST  = URL + "/merchant/vcconsume/queryMemCardList.do";
	/**********************************充值****************************************************/
	/**
	 * 充值
	 */
	public static final String VC_RECHARGE  =  URL+ "/merchant/vcrecharge/recharge.do";

	public static final String VC_RECHARGE_CARD_LIST = URL + "/merchant/vcrecharge/querycardlist.do";


	/**********************************修改消费**************************************/
	/**
	 * 读取会员号码
	 */
	public static final String VC_QUERY_MEMBER  = URL + "/merchant/vcreadcard/querymember.do";
	public static final String VC_QUERY_CARD = URL + "/merchant/vcreadcard/querycard.do";
	/****************************************锁定*********************************************/
	/**
	 * 锁定
	 */
	public static final String VC_LOCK  = URL + "/merchant/vclock/lock.do";
	/**
	 * 解除锁定
	 */
	public static final String VC_UNLOCK  = URL + "/merchant/vclock/unlock.do";
	/******************************************激活**************************************************/
	/**
	 * 会员激活
	 */
	public static final String VC_ACTIVE_CARD  = URL + "/merchant/vcactive/active.do";
	/**
	 * Points at the vcactive card-list path next to VC_ACTIVE_CARD, not at a membermanage path.
	 */
	public static final String QUERY_MEMBER_LIST  = URL + "/merchant/vcactive/querycardlist.do";

	/********************活动*************************/
	/**
	 * 获取验证码
	 */
	public static final String GET_CODE_URL  = URL + "/consumer/getValidationCode.do";
	public static final String GET_MYCOUPON_SINGLE_URL = URL + "/member/coupon1/myCouponListSingle.do";

	/*
	* 公告接口
	 */
	public static final String NOTICEINFO=URL + "/annou/getAnnouncementInfo.do";
	/*
	* 弹窗公告
	 */
	public static final String LMF_NOTICE=URL + "/annou/getPopupAnnounce.do";
	/**
	 * 内部商家查询
	 */
	public static final String QUERY_IS_HUIMERCHARCH=URL+"/huimaidan/merchant/queryIsHuiShangHu.do";
	/**
	 * 商家自我查询
	 */
	public static final String HUITRADE=URL+"/allhuimaidan/queryAllHuiDingDan.do";
	/**
	 * 重庆版商家自我查询
	 */
	public static final String HUITRADE_CHONGQING=URL+"/allhuimaidan/allhuidingdanYB.do";
	/**
	 * 总账
	 */
	public static final String HUIZONG=URL+"/huimaidan/merchant/hmdSummary.do";
	/**
	 * 对账
	 */
	public static final String DUIZHANG=URL+"/huimaidan/merchant/hmdCheck.do";
	/**
	 * 重庆版对账
	 */
	public static final String DUIZHANG_CHONGQING=URL+"/huimaidan/merchant/hmdChongQingCheck.do";
	/**
	 * 查询交易规则
	 */
	public static final String QUERYHMDTRANSRULE=URL+"/hmdTransRule/queryHmdTransRule.do";

	/**
	 * Built on HTTP_PROTOCOL, so it targets the agent host, while UNION_PAY_QE_CODE below targets
	 * the trade host through UNION_PAY_URL.
	 */
	public static final String PLACEORDER=Constant.HTTP_PROTOCOL + "WeChatConsole/weiXinScanPayTest/placeOrder.do";
	/**
	 * 静态码
	 */
	public static final String UNION_PAY_QE_CODE=Constant.UNION_PAY_URL + "payment/native/placeOrder.do";

	/**
	 * Same host and console sub-path as PLACEORDER, with only the final action name different.
	 */
	public static final String DISCOUNTINFO=Constant.HTTP_PROTOCOL + "WeChatConsole/weiXinScanPayTest/queryDiscountInfo.do";
	/*
	* 确认消费或未消费
	*/
	public static final String HMD_CONSUME_CALLQUERY=URL + "/huimaidan/merchant/hmdConsumeCallUQuery.do";
	/**
	 * Update counterpart of HMD_CONSUME_CALLQUERY under the same huimaidan/merchant prefix.
	 */
	public static final String HMD_CONSUME_CALLUPDATE=URL + "/huimaidan/merchant/hmdConsumeCallUpdate.do";
	/**
	 * 分享链接
	 */
	public static final String
	MYCODE_URL = "http://www.merchant-site.example/download.html?&merchantID=";
	/**
	 * 	商家余额查询
	 *
	 */
	public static final String QUERY_HUIBALANCE=URL+"/huimaidan/merchant/queryHuiBalance.do";
	/**
	 * 	重庆版商家余额查询
	 *
	 */
	public static final String QUERY_HUIBALANCE_CHONGQING=URL+"/huimaidan/merchant/queryChongQingHuiBalance.do";
	/**
	 *修改余额
	 *
	 */
	public static final String UPDATE_HUIBALANCE=URL+"/huimaidan/merchant/updateHuiBalance.do";
	/**
	 * 查询订单
	 */
	public static final String HUIPAY_MEMBER=URL+"/huimaidan/merchant/queryHYHuiDingDan.do";
	/**
	 * 崩溃反馈
	 */
	public static final String CRASH_FEED_BACK = URL + "/inforFeedBack/crashFeedBack.do";
	/**
	 * 外部商户查询
	 */
	public static final String HYBHUI_PAYBILL = URL + "/huimaidan/merchant/queryPlatformHuiDingDan.do";

	/**
	 * 	//微信发起支付
 	 */
	public static final String
	UNION_PAY_SCAN = Constant.UNION_PAY_URL+"payment/scanPay.do";
	/**
	微信查询订单状态
	 */
	public static final String UNION_PAY_QUERY_ORDER_STATUS = Constant.UNION_PAY_URL+"payment/scan/orderQuery.do";

	/**
	 * 商家充值流水
	 */
	public static final String HUIMAIDAN_RECHARE_REPORT =URL+"/report/merHMD/hmdRechargeReport.do";
	/**
	 * 重庆版商家充值流水
	 */
	public static final String HUIMAIDAN_RECHARE_REPORT_CHONGQING =URL+"/report/merHMD/hmdChongQingRechargeReport.do";
	/**
	 * 	引荐奖
	 */
	public static final String QUERY_REWARD_AMOUNT =URL+"/report/merGroupMapping/queryRewardAmount.do";
	/**
	 * 商家总账
	 */
	public static final String HUIORDER_TRADE_SUMMARY=URL+"/huimaidan/merchant/hmdTransSummary.do";
	/**
	 *重庆版商家总账
	 */
	public static final String HUIORDER_TRADE_SUMMARY_CHONGQING=URL+"/huimaidan/merchant/hmdChongQingTransSummary.do";
	/**
	 * 流水账单
	 */
	public static final String HUIORDER_FLOW=URL+"/huimaidan/merchant/hmdTransFlow.do";
	/**
	 * 储值卡日期统计
	 */
	public static final String VCDATE_COUNT=URL+"/merchant/vcReport/getVCDateCount.do";
	/**
	 * 查询广告图片
	 */
	public static final String QUERY_AD=URL+"/member/getAdImage.do";
	/**
	 * 申请退款
	 */
	public static final String APPLY_REBATE=URL+"/huimaidan/merchant/applyHmdRefund.do";
	/**
	 * 取消退款
	 */
	public static final String CANCEL_REBATE=URL+"/huimaidan/merchant/cancelHmdRefund.do";
	/**
	 * 提交退款
	 */
	public static final String CHECK_REFUND= REFUND_PAY_URL + "ComboPayment/refund/apply.do";


	/***********************************************货柜*****************************************/

	/*****************************下单页面******************************************/
	/*********************************************************************************************/
	/**
	 * 查询物品
	 */
	public static final String SHOW_ADD_GOODS = URL + "/mer/item/getGoodsInfByMer.do";
	/**
	 * 添加物品
	 */
	public static final String ADD_GOODS = URL + "/mer/item/addItem.do";
	/**
	 * 删除-重新上架
	 */
	public static final String DETELE_GOODS = URL + "/mer/item/shelfGoods.do";
	/**
	 * 修改物品
	 */
	public static final String UPDATE_GOODS = URL + "/mer/item/modifyGoods.do";
	/**
	 * 添加兑换物品
	 */
	public static final String INTEGRAL_EXCHANGE= URL + "/mer/item/getExchangeGoods.do";
	/**
	 * 提交兑换的记录
	 */
	public static final String EXCHANGE_SUBMIT= URL + "/mer/item/getGoods.do";
	/*********************************************************************************************/

	/*************************云餐录***********************************************/
	/*********************************************************************************************/
	/**
	 * 修改推荐菜
	 */
	public static final String CHANGR_DATA  = URL+"/huimaidan/merchant/updRecommDish.do";

	/**
	 * 添加推荐菜
	 */
	public static final String ADD_SIGNATURE  = URL+"/huimaidan/merchant/addMerRecommDishes.do";
	/**
	 * 添加其他设施
	 */
	public static final String ADD_OVERSERVICE  = URL+"/huimaidan/merchant/merAddOtherFacilites.do";
	/**
	 * 菜品分类
	 */
	public static final String QUERY_DISHES = URL + "/food/dish/queryCategory.do";
	public static final String ADD_DISHES = URL + "/food/dish/addCategory.do";
	public static final String UPDATE_CATEGORY = URL + "/food/dish/updateCategory.do";
	/**
	 * Category deletion goes through the status-update path, just as DELETE_DISH uses the dish
	 * status path.
	 */
	public static final String DELETE_CATEGORY = URL + "/food/dish/updateStatus.do";
	/**
	 * 菜品
	 */
	public static final String QUERY_DISH_LIST = URL + "/food/dish/queryAllDishes.do";
	public static final String ADD_DISH = URL + "/food/dish/addDish.do";
	public static final String UPDATE_DISH = URL + "/food/dish/updateDish.do";
	public static final String DELETE_DISH = URL + "/food/dish/updateDishStatus.do";

	/***********************************员工添加修改**********************************************/
	/**
	 * 员工添加删除修改
 	 */
	public static final String ADD_DELETE_UPDATE_STAFF = URL + "/employee/manage.do";

	/***********************************会员等级积分设置**************************************************/
	/**
	 * 调整积分
	 */
	public static final String ADJUST_POINT = URL + "/ManagePoints/adjustPoint.do";
	/**
	 * 积分  查询 设置
  	 */
	public static final String QUERY_POINT_RULES = URL + "/pointRules/queryPointRules.do";

	/**
	 * Update counterpart of QUERY_POINT_RULES under the same pointRules prefix.
	 */
	public static final String UPDATE_POINT_RULES = URL + "/pointRules/updatePointRules.do";

	/**
	 * 查询区域信息接口
 	 */
	public static final String QUERY_AREA = URL + "/parameterQuery/queryArea.do";
	/**
	 * 查询行业类型接口
	 */
	public static final String QUERY_INDUSTRY_TYPE = URL + "/parameterQuery/queryIndustryType.do";
	/**
	 * 查询省市接口
	 */
	public static final String QUERY_BANKS = URL + "/parameterQuery/getCityProvince.do";
	/**
	 * 查询市区接口
	 */
	public static final String QUERY_CITY = URL + "/parameterQuery/queryCity.do";
	/**
	 * 查询银行接口
	 */
	public static final String QUERY_BANK_ZFHH = URL + "/parameterQuery/queryBankInfo.do";
	/**
	 * 查询地标接口
	 */
	public static final String QUERY_LANDMARKS = URL + "/parameterQuery/getLandmark.do";
	/**
	 * 查询地标接口
	 */
	public static final String QUERY_LANDMARK = URL + "/parameterQuery/queryLandmark.do";
	/**
	 * 注册时获取验证码,需要加密传输
	 */
	public static final String QUERY_IDENTITYING_CODE = URL + "/getMsgCode/getMsgCodeToDES.do";
	/**
	 * 查询营业执照
 	 */
	public static final String QUERY_BUSSINESS_LICENCE = URL + "/merchant/queryBusinessLicence.do?merchantid=";

	/**
	 * 修改营业执照
	 */
	public static final String MODIFY_BUSS_LICENCE = URL +"/merchant/modifyBusinessLicence.do";
	/**
	 * 查询证书信息
	 */
	public static final String QUERY_CERTIFICATE = URL +"/merchant/queryCertificate.do";
	/**
	 * 修改证书信息
	 */
	public static final String MODIFY_CERTIFICATE = URL + "/merchant/modifyCertificate.do";
	/**
	 * 查询审核状态
	 */
	public static final String QUERY_FEEDBACK_STATUS = URL +"/merchant/queryAuditState.do";
	/**
	 * 查询用户状态
	 */
	public static final String QUERY_MERCHANT_STATUS = URL + "/merchant/queryStatus.do";
	/*****************************平台推送******************************************************/
	/**
	 * 平台推送历史纪录
	 */
	public static final String QUERY_PUSH_MESSAGE_HISTORY = URL + "/pushMessage/queryPushMessage.do";
	/**
	 * 平台推送历史纪录详情
	 */
	public static final String QUERY_PUSH_MESSAGE_DETAIL = URL + "/pushMessage/queryPushMessageDetails.do";
	/**
	 * 推送消息到会员
	 */
	public static final String SEND_PUSH_MESSAGE = URL + "/pushMessage/sendJgMessage.do";
	/**
	 * 推送会员短信消息
	 */
	public static final String SEND_PUSH_SHORTMESSAGE = URL + "/pushMessage/sendShortMessage.do";
	/******************************蜕皮新接口***************************************************/
	public static final String QUERY_APK_VERSION = HTTP_PROTOCOL + "AdminConsole/merchant/queryVersion.do";
	/**
	 * The four order-rule endpoints share order/rule and come in query and add pairs, one pair for
	 * general rules and one for takeout rules.
	 */
	public static final String QUERY_RULE = URL + "/order/rule/queryRule.do";
	public static final String ORDER_SETTING = URL + "/order/rule/addRule.do";
	public static final String QUERY_TAKE_OUT = URL + "/order/rule/queryTakeoutRule.do";
	public static final String TAKE_OUT_SETTING = URL + "/order/rule/addTakeoutRule.do";
	/******************************报表**************************************************************/
	/**
	 * 今日收入/全部交易笔数：
	 */
	public static final String TODAY_INCOME_URL = URL +"/jhBill/queryTotalAmount.do";
	/**
	 * 查询账单；
	 */
	public static final String QUERY_LMF_BILLING_DA = URL +"/jhBill/queryBills.do";
	/**
	 * 查询账单新；
	 */
	public static final String QUERY_LMF_NEW_BILLING_DA = URL +"/juhebill/queryDailyBills.do";
	/**
	 * The only endpoint in this class on this separate host, so changes to URL or HTTP_PROTOCOL do
	 * not affect it. It uses the .action suffix like the certification methods rather than .do.
	 */
	public static final String NEW_QUERY_AREA =  "https://testecash.merchant-portal.example/JHAdminConsole/" +"provinces_cities.action";
	/**
	 * Shares the vcItemManager prefix with QUERY_VC_ITEM.
	 */
	public static final String NEW_OBJECT_INFO = URL + "/vcItemManager/insertVCItem.do";
	/**
	 * 储值卡流水查询；
	 */
	public static final String QUERY_CZK_BILLING_DA = URL +"/vcTransFlow/getVCTransFlow.do";

	public static final String QUERY_MAIN_DATA = URL +"/merchantprop/queryDataAndName.do";
	/**
	 * 今日统计；
	 */
	public static final String QUERY_TODAY_STATISTICS = URL +"/merchant/inforStatistic/inforByDay.do";
	/**
	 * 历史金额统计；
	 */
	public static final String QUERY_HISTORY_STATISTICS = URL +"/historyData/queryHistoryData.do";


	public static final String QUERY_HYGL_MEMBER_BALANCE_DA = URL +"/merchant/membermanage/queryLimafuBalance.do";
	public static final String QUERY_HYGL_MEMBER_INFORMATION_DA = URL +"/merchant/membermanage/queryLimafuMember.do";
	public static final String PAY_COUPON_AT_SHOP = URL + "/member/payment/memPayCoupon.do";
	/**
	 * 首界面广告
	 */
	public static final String BANNER = URL +"/lmfPartner/adv/queryAdv.do";
	public static final String OPEN_ANIMATION = URL +"/phoneAd/queryAdUrl.do";


	/***********************蜕皮接口***************************************************/
	/**
	 * 按MID查询交易汇总
	 */
	public static final String MUST_PAY_SUMMARY = URL +"/juhepay/sumReport.do";
	/**
	 * 根据订单号查询账单
	 */
	public static final String PAYMENT_TRANS_ORDER = URL +"/juhebill/queryJuHeBill.do";
	/**
	 * 查询交易流水
	 */
	public static final String MUST_PAY_TRANS_FLOW = URL +"/juhepay/juHeTransReport.do";
	/**
	 * 查询商家所有的支行信息
	 */
	public static final String PAYMENT_BRANCH = URL +"/limafuReport/getBranch.do";
	/**
	 * Same address as TODAY_INCOME_URL, kept as a separate constant.
	 */
	public static final String QUERY_TOTAL_AMOUNT = URL +"/jhBill/queryTotalAmount.do";
	public static final String QUERY_TOTAL_TRANS = URL +"/newlmf/home/queryTotalTrans.do";
	/**
	 * 查询当前代理商下所有商户的营业信息接口
	 */
	public static final String BRANCH_REPORT = URL +"/generalBranch/queryGeneralBranchInfo.do";
	/**
	 * 总店查询的分店交易汇总接口（分店到账）
	 */
	public static final String BRANCH_SHOP_TRANS_SUM = URL +"/huimaidan/merchant/hmdHeadOfficeSummary.do";

	//******************************************员工提成******************************************

	public static final String STAFF_SCAN_CODE = URL + "/report/merHMD/empQrPerformance.do";
	/**
	 * Resolves to the same string as URL plus this path, though it is spelled out from
	 * HTTP_PROTOCOL.
	 */
	public static final String CHANGE_SETTLEMENT = HTTP_PROTOCOL + "AdminConsole/settlementType/updatesettlementType.do";

	/*****************************储值卡***********************************************/
	/**
	 * 充值页面二维码获取
	 */
	public static final String MERCARDINFO = URL + "/newValueCard/getMerCardInf.do";
	/**
	 * 充值页面二维码获取
	 */
	public static final String CARDTRADINF = URL + "/newValueCard/getCardTradInf.do";
	/**
	 * 停止运营
	 */
	public static final String DISABLE_VALUE_CARD = URL + "/newvaluecard/disableVcCard.do";
	/**
	 * 储值卡汇总
	 */
	public static final String VALUE_CARD_SUMMARY = URL + "/newvaluecard/cardTotal.do";
	/**
	 * 商户储值卡模板
	 */
	public static final String MERCHANT_TEMPLATES = URL + "/merchant/queryVC/merVCTemplate.do";

	/**
	 * 修改储值卡
	 */
	public static final String MODIFY_VALUE_CARD_TYPE = URL + "/merchant/unpublished/updateCard.do";
	/**
	 * 修改储值卡规则
	 */
	public static final String MODIFY_VALUE_CARD_RULE = URL + "/merchant/vcType/modifyCardRule.do";
	/**
	 * Under newValueCard like MERCARDINFO, whereas MODIFY_VALUE_CARD_RULE uses merchant/vcType, so
	 * the two are separate paths, not aliases. DISABLE_VALUE_CARD and VALUE_CARD_SUMMARY spell
	 * that prefix in lower case.
	 */
	public static final String UPDATE_VALUE_CARD_RULE = URL + "/newValueCard/upIsDec.do";

	/**
	 * 查询储值卡激活状态
	 */
	public static final String QUERY_MEM_MER_VALUECARD_DETAIL = URL + "/merchant/valuecard/cardActiveStatus.do";

	/**
	 * 激活储值卡
	 */
	public static final String ACTIVE_VALUE_CARD = URL + "/merchant/valuecard/activeCard.do";

	/**
	 * 查询储值卡项目
	 */
	public static final String QUERY_VC_ITEM = URL + "/vcItemManager/queryVcItem.do";

	/**
	 * 流水查询
	 */
	public static final String QUERY_CARD_TRANS = URL + "/merchant/queryVC/queryCardTrans.do";
	/**
	 * 查询商户卡BIN
	 */
	public static final String VALUE_CARD_CARD_BIN_LIST = URL + "/merchant/queryVC/queryMerCardbin.do";
	/**
	 * 获取商家储值卡列表
	 */
	public static final String QUERY_MER_VALUECARD = URL + "/merchant/published/queryValueCardList.do";
	/**
	 * 获取模板详细信息
	 */
	public static final String GET_TEMPLATE = URL + "/merchant/published/queryValueCardDetail.do";

	/**
	 * 删除储值卡
	 */
	public static final String DEL_VALUE_CARD_TYPE = URL + "/merchant/unpublished/delCard.do";

	/**
	 * 批量激活
	 */
	public static final String BATCH_ACTIVATED_CARD = URL + "/merchant/valuecard/batchActivatedCard.do";
	/**
	 * 新增零钱包类型
	 */
	public static final String ADD_VALUE_CARD_TYPE = URL + "/merchant/vcType/addCardType.do";
	/**
	 * 零钱包订单制作
	 */
	public static final String VOl_CARD_MAKE = URL + "/VCManager/CardOrder/addCardOrder.do";
	/**
	 * 制卡
	 */
	public static final String NEWMAKECARD = URL + "/newValueCard/makeCard.do";
	/**
	 * 储值卡消费、充值
	 */
	public static final String VALUE_CARD_CONSUME_SEND_CODE = URL + "/merchant/consumeVC/callConsume.do";
	/**
	 * Shares the merchant/consumeVC prefix with VALUE_CARD_CONSUME_SEND_CODE; the multi-card
	 * confirm on the next line uses a separate action under the same prefix.
	 */
	public static final String VALUE_CARD_CONSUME_CONFIRM = URL + "/merchant/consumeVC/confirmConsume.do";
	public static final String VALUE_CARD_MULTI_CONSUME_CONFIRM = URL + "/merchant/consumeVC/confirmConsumMultiCard.do";
	public static final String VALUE_CARD_RECHARGE = URL + "/merchant/valuecard/recharge.do";
	public static final String QUERY_RECHARGE_VALUE_CARD = URL + "/merchant/queryVC/myValueCard.do";
	public static final String QUERY_VALUECARD_DATA = URL + "/merchant/valuecard/queryValueCardData.do";


	/**
	 * 支付宝签名支付接口*
	 */
	public static final String alipay = URL + "/alipay/handlerAlipay.do";
	
	//添加储值卡图片
	public static final String ADD_VALUE_CARD_IMAGE = URL + "/merchant/vcType/addValueCardImage.do";

	/**
	 * Reads MPOS_URL when the class loads and, being final, keeps that value even if MPOS_URL is
	 * later reassigned.
	 */
	public static final String GET_BIN_BANK = MPOS_URL + "/bank/getBankPayline.do";

	public static final String GET_MID =  MPOS_URL +"/mpos/getMerMID.do";

	/**
	 * Not final, so unlike GET_MID it can be reassigned at runtime. The same holds for
	 * QUERY_MPOS_TID, GET_MPOS_DATA, UPDATE_MPOS_BAND_STATE and UPDATE_MPOS_PARAM.
	 */
	public static String QUERY_MPOS_DATA = MPOS_URL +"/terminal/queryPosInfo.do";
	public static String QUERY_MPOS_TID = MPOS_URL +"/terminal/queryTid.do";

	public static String GET_MPOS_DATA =  MPOS_URL +"/mpos/getMposInfo.do";

	public static  String UPDATE_MPOS_BAND_STATE =  MPOS_URL + "/terminal/getReturnParam.do";

	public static  String UPDATE_MPOS_PARAM =  MPOS_URL +"/mpos/updateTerminal.do";

	public static final String MPS_SYNC_MESSAGE = MPOS_URL +"/mpos/syncMpos.do";

	/**
	 * Although its path has an mpos segment, it is built on URL, not MPOS_URL, so it goes to the
	 * admin console host.
	 */
	public static final String INSERT_TERMINAL = URL +"/mpos/insertTerminal.do";
	/**
	 * 添加密文
	 */
	public static final String SET_SMPOSSIGN =  MPOS_URL +"/smpos/setSMposSign.do";

	/**
	 * 添加信息
	 */
	public static final String SET_SMPOS_TXNINFO =  MPOS_URL +"/smpos/setSMposTxnInfo.do";


	/**
	 * 绑定老终端
	 */
	public static final String INSERT_OLD_TERMINAL =  URL +"/oldConsumerBindPos/bindPos.do";


	/*************************************************意见反馈************************/
	public static final String UNREAFCOUNT =  URL +"/merMessage/unreadCount.do";

	/*
*查询会员余额
 */
	public static final String MEMBER_BALANCE =  VALUE_CARD_URL +"/member/balance/getMemberBalance.do";

	/*
	*查询会员交易记录
	*/
	public static final String TEABS_DETAIL =  VALUE_CARD_URL +"/member/balance/getTransDetail.do";

	/**
	 * 储值卡按周，月,年查询报表
	 */
	public static final String REPORT_FORM = VALUE_CARD_URL +"/valuecard/report/getWeeklyAmount.do";
	/**
	 * 储值卡按日时间段查询(小时)
	 */
	public static final String REPORT_TIME_FORM = VALUE_CARD_URL +"/valuecard/report/getTimeAmount.do";
	/**
	 * 储值卡按开始结束时间段查询
	 */
	public static final String REPORT_DATE_FORM = VALUE_CARD_URL +"/valuecard/report/getDateAmount.do";

}
