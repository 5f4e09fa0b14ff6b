/*
 * Holds the server endpoints the merchant app calls. Most are built by appending a path to one of
 * a few base strings, and a few values are read from string resources when the class is first
 * initialized. Entries derived from the final URL or HTTP_PROTOCOL are compile-time constants.
 * Those derived from non-final bases (MPOS_URL, VALUE_CARD_URL) are computed once during
 * initialization. Static methods pick an endpoint at call time: getLoadApkUrl and getAboutUsUrl
 * switch on MERCHANT_ORDER, the certificate methods choose a base by AGENT_ID, and the two host
 * getters follow DUIZHANG_DEBUG.
 */
package com.braridex.member.utils;

import android.content.Context;

import com.braridex.HRTApplication;
import com.braridex.R;

/**
 * Only static members are declared here. Field initializers run top to bottom on first use of the
 * class, and the resource-backed fields near the end are read in that same pass. A failure there,
 * such as HRTApplication.getInstance() yielding null or a resource string that is not an integer,
 * surfaces as ExceptionInInitializerError on first access and NoClassDefFoundError on later ones.
 */
public class Constant {

	/**
	 * This is a static final boolean literal, so the compiler copies its value into every class
	 * that reads it. A changed value reaches those classes only after they are recompiled.
	 */
	public static final boolean LOG_DEBUG = true;

	/**
	 * Base for most endpoints below. It has no trailing slash, so every path appended to it starts
	 * with '/'; for example, CODE_URL is this base followed by /merchant/getCode.do. Because it is
	 * a final literal, each URL + "..." field is itself a constant expression and is inlined at
	 * its use sites.
	 */
	public static final String URL = "https://www.merchant-core.example/CubeCoreConsole";
    /**
     * Unlike URL, this base ends in '/'. Paths joined to it, as in PLACEORDER and DISCOUNTINFO,
     * therefore start without a slash; adding one would produce a double slash.
     */
    public static final String HTTP_PROTOCOL = "https://www.merchant-core.example/";
	
	public static final String CODE_URL = URL+"/merchant/getCode.do";
	
	/**
	 * These page addresses are complete literals and are not derived from URL or HTTP_PROTOCOL, so
	 * editing a base string leaves them unchanged.
	 */
	public static final String HUI_ORDER_ADVANTAGE = "http://www.merchant-portal.example/moblie/hybInfo.html";// 汇买单优势

	public static final String HUI_ORDER_IS_WHAT = "http://www.merchant-portal.example/moblie/hybUnd.html";// 汇买单是什么
	
	public static final String HUI_ORDER_GOOD_STORY = "http://www.merchant-portal.example/moblie/sucCase.html";// 汇买单成功商户故事

	/**
	 * Joined to HTTP_PROTOCOL rather than URL, so this path sits outside the URL tree, under its
	 * own top-level segment.
	 */
	public static final String PLACEORDER = HTTP_PROTOCOL + "WeChatConsole/weiXinScanPayTest/placeOrder.do";// 微信 扫码支付

	public static final String DISCOUNTINFO = HTTP_PROTOCOL + "WeChatConsole/weiXinScanPayTest/queryDiscountInfo.do";// 折扣信息
	//校验验证码
	public static final String CHECK_CODE_URL = URL+"/merchant/checkCode.do";
	//注册界面
	public static final String REGISTER_URL = URL+"/merchant/register.do";

	//忘记密码验证码 后台加密
	public static final String FORGET_Encryption_CODE_URL = URL+"/merchant/getCodeToDES.do";

	//注册验证码 后台加密
	public static final String Encryption_LOGIN_CALL = URL + "/merchant/getRegisterCodeToDES.do";

    //添加银行卡验证码 后台加密
    public static final String Encryption_ADD_BANK_CARD_CALL = URL+"/captcha/getCaptchaDES.do";



	public static final String GET_REGISTER_CODE = URL + "/merchant/getRegisterCode.do";

    //修改密码界面
    public static final String RES_PASSWORD_URL = URL + "/merchant/repassword.do";

    //退出账户界面
    public static final String CLEAR_SESSION = URL + "/merchant/clearSession.do";

    //登录界面
    public static final String LOGIN_URL = URL + "/merchant/merlogin.do";

    //错误信息反馈
    public static final String SEND_MESSAGE_TO_SERVER = URL + "/inforFeedBack/userInfoFeedBack.do";
	//错误日志
	public static final String CRASH_FEED_BACK = URL+"/inforFeedBack/crashFeedBack.do";

    //查询商户号是否为汇商户
    public static final String QUERY_IS_HUIMERCHARCH = URL + "/huimaidan/merchant/queryIsHuiShangHu.do";

    //查询商户状态
    public static final String QUERY_STATUS = URL + "/merchant/queryStatus.do";

    //查询汇余额
    public static final String QUERY_HUIBALANCE = URL + "/huimaidan/merchant/queryHuiBalance.do";
    //查询汇余额（重庆）
    public static final String QUERY_HUIBALANCE_CHONGQING = URL + "/huimaidan/merchant/queryChongQingHuiBalance.do";
	//查询汇交易历史数据
	public static final String MERSHOW = URL + "/merchant/queryMerDataHist.do";
	//查询汇交易历史数据
	public static final String MERSHOW_CHONGQING = URL + "/merchant/queryMerDataHist.do";
    //汇交易流水
    public static final String HUIORDER_FLOW = URL + "/huimaidan/merchant/hmdTransFlow.do";
	//汇转账
	public static final String UPDATE_HUIBALANCE = URL + "/huimaidan/merchant/updateHuiBalance.do";
    //汇交易对账历史统计记录
    public static final String HUIORDER_TRADE_SUMMARY = URL + "/huimaidan/merchant/hmdTransSummary.do";
	//汇交易对账历史统计记录
	public static final String HUIORDER_TRADE_SUMMARY_CHONGQING = URL + "/huimaidan/merchant/hmdChongQingTransSummary.do";
    //查询账户历史统计记录
    public static final String HUIZONG = URL + "/huimaidan/merchant/hmdSummary.do";
    //对账单
	public static final String DUIZHANG = URL + "/huimaidan/merchant/hmdCheck.do";
	//对账单
	public static final String DUIZHANG_CHONGQING = URL + "/huimaidan/merchant/hmdChongQingCheck.do";
    //员工二维码绩效查询
    public static final String STAFF_SCAN_CODE = URL + "/report/merHMD/empQrPerformance.do";
	//申请返利
	public static final String APPLY_REBATE = URL + "/huimaidan/merchant/applyHmdRefund.do";
    //停止返利
    public static final String CANCEL_REBATE = URL + "/huimaidan/merchant/cancelHmdRefund.do";
    //汇买单充值报汇数据查询
    public static final String HUIMAIDAN_RECHARE_REPORT = URL + "/report/merHMD/hmdRechargeReport.do";
	//汇买单充值报汇数据查询
	public static final String HUIMAIDAN_RECHARE_REPORT_CHONGQING = URL + "/report/merHMD/hmdChongQingRechargeReport.do";
    //打印小票
    public static final String PRINTTICKET_HUIPAY = URL + "/huimaidan/merchant/printTicket.do";
    //确认消费
    public static final String CONFIRM_CONSUME = URL + "/merchant/consumeManager/merConsumeMem.do";
    //消费后送券
    public static final String CONSUME_SEND_COUPON = "https://www.merchant-core.example/CubeCoreConsole/merchant/consumeManager/merAfterConsumeCoupon.do";
    //查询是否消费后送券
    public static final String CONSUME_AFTER_BACE_COUPON = "https://www.merchant-core.example/CubeCoreConsole/MemConsume/queryCouponIsAfterConsume.do";

    //获取验证码
    public static final String GET_CODE_URL = URL + "/consumer/getValidationCode.do";
    //发送验证码
    public static final String SENDVER_CODE = URL + "/sendVerCode/sendVerCode.do";
    //获取新版本号
    public static final String QUERY_APK_VERSION = URL + "/merchant/queryVersion.do";

    //调整会员积分
    public static final String ADJUST_POINT = URL + "/ManagePoints/adjustPoint.do";

    //发送邮件
    public static final String MORTGAGE = URL + "/credit/sendEmail.do";

    //获取最新用户编号
    public static final String QUERY_LATESTUSERNO = URL + "/creditCard/queryLatestUserNo.do";

    //商家设置优惠券
    public static final String SET_COUPON = URL + "/MerchantCouponSet/setCoupon.do";
    //查询优惠券
    public static final String QUERY_COUPON = URL + "/MerchantCouponSet/queryCoupon.do";
    // 向会员发送优惠券
    public static final String SEND_VOUCHER = URL + "/Coupon/sendCouponToMember.do";
    // 发布优惠券模板
    public static final String PUBLISH_COUPON_URL = URL + "/Coupon/publishCouponTemplate.do";
    // 票券离线
    public static final String OFFLINE_COUPON_URL = URL + "/Coupon/offlineCoupon.do";
    //查询卡交易记录
    public static final String QUERY_CARD_TRANS = URL+"/merchant/queryVC/queryCardTrans.do";
    // 优惠券实体
    public static final String COUPON_INFO_URL = URL + "/Coupon/couponInfo.do";
    //未通过的优惠券
    public static final String QUERY_NOTBY_COUPON_URL = URL + "/coupon/queryNotPassCouponTemplate.do";

    //查询审核中的优惠券
    public static final String QUERY_VERIFYING_COUPON_URL = URL + "/coupon/queryVerifyingCouponTemplate.do";

    //状态为使用的优惠券
    public static final String QUERY_USING_COUPON_URL = URL + "/coupon/queryUsingCouponTemplate.do";
    //查询离线的优惠券
    public static final String QUERY_OFFLINE_COUPON_URL = URL + "/coupon/queryOfflineCouponTemplate.do";
    //查询今天优惠券的使用情况
    public static final String QUERY_COUPON_TODAY_URL = URL+"/coupon/queryCouponStatusToday.do";
    //查询历史优惠券的使用情况
    public static final String QUERY_COUPON_HIS_URL = URL+"/coupon/queryCouponStatusHis.do";

    //发送推送消息
    public static final String SEND_PUSH_MESSAGE = URL + "/pushMessage/sendMessage.do";
    //更新会员手机号
    public static final String UPDATE_MEMPHONE = URL + "/merManagerMem/updateMemPhone.do";
    //商户添加会员
    public static final String MER_ADD_MEM = URL + "/merAddMem/merAddMem.do";
    //查询会员信息
    public static final String QUERY_MEMBER = URL + "/MemberConsume/querymember.do";
    //查询预售券
    public static final String QUERY_NO_PAY_COUPON = URL + "/merchant/waitPay/queryMemNoPayCoupon.do";
    //多券核销
    public static final String VALUE_CARD_MULTI_CONSUME_CONFIRM = URL + "/merchant/consumeVC/confirmConsumMultiCard.do";
    //单张券核销
    public static final String DEL_CONSUME_COUPON = URL + "/merchant/merMemConsumer/singleConsumerCoupon.do";
    //退款
    public static final String POINT_REFOUND = URL + "/refundManager/merCallRefund.do";
    //查询待核销的券
    public static final String CAN_DELETE_COUPON = URL + "/merchant/merMemConsumer/queryWaitConsCoupon.do";
    //查询会员信息
    public static final String QUERY_MEN_INFO = URL + "/memberCount/queryMemInfo.do";
    //查询消费数量
    public static final String QUERY_CONSUME_COUNT = URL + "/MemberConsume/queryconsume.do";
    //获取验证码
    public static final String QUERY_CODE = URL + "/captcha/getCaptcha.do";
    //消费待确认
    public static final String URL_CONSUME_CONFIRM = URL +"/MemberConsume/querywaiting.do";
    //核销或作废
    public static final String URL_CONFIRM_UPLOAD = URL +"/MemberConsume/confirmconsume.do";

    //添加商品
    public static final String ADD_GOODS = URL +"/mer/item/addItem.do";
    //获取商品列表
    public static final String SHOW_ADD_GOODS = URL +"/mer/item/getGoodsInfByMer.do";
    //下架商品
    public static final String DETELE_GOODS = URL +"/mer/item/shelfGoods.do";
    //修改商品
    public static final String UPDATE_GOODS = URL +"/mer/item/modifyGoods.do";
    //查询积分兑换商品
    public static final String INTEGRAL_EXCHANGE = URL +"/mer/item/getExchangeGoods.do";
    //兑换记录
    public static final String EXCHANGE_RECORD = URL +"/mer/item/memExcHistoryGoodsInfo.do";
    //提交兑换
    public static final String EXCHANGE_SUBMIT = URL +"/mer/item/getGoods.do";

    //--------------------------------发送卡券----------------------------------//
    //卡管理的基本信息
    public static final String QUERY_VALUECARD_DATA = URL +"/merchant/valuecard/queryValueCardData.do";

    //读卡
    public static final String VC_QUERY_CARD = URL + "/merchant/vcreadcard/querycard.do";
    //查询商户可发送卡
    public static final String QUERY_MER_VALUECARD = URL + "/merchant/published/queryValueCardList.do";
    //赠送卡
    public static final String SEND_VALUE_CARD_MUILT = URL + "/merchant/published/merGiveValeCard.do";
    //查询实体卡列表
    public static final String QUERY_MEMBER_LIST = URL + "/merchant/vcactive/querycardlist.do";

    //会员卡制卡下单
    public static final String VOl_CARD_MAKE = URL + "/VCManager/CardOrder/addCardOrder.do";
    /**
     * The merchantCoupon add, delete and query entries share one controller prefix on URL and
     * differ only in the action name.
     */
    public static final String ADD_COUPON_URL = URL + "/merchantCoupon/addCoupon.do";
    //删除优惠券
    public static final String DELETE_COUPON_URL = URL + "/merchantCoupon/deleteCoupon.do";
    //查询优惠券信息
    public static final String QUERY_COUPON_URL = URL + "/merchantCoupon/queryCoupon.do";
    //汇买单核销查询
    public static final String HMD_CONSUME_CALLQUERY = URL + "/huimaidan/merchant/hmdConsumeCallUQuery.do";
    //汇买单核销更新
    public static final String HMD_CONSUME_CALLUPDATE = URL + "/huimaidan/merchant/hmdConsumeCallUpdate.do";
    //查询商户信息
    public static final String QUERY_INFO = URL + "/merchant/queryInfo.do";

    //-----------------------卡管理-----------------------//
    public static final String QUERY_RECHARGE_VALUE_CARD = URL+"/merchant/queryVC/myValueCard.do";

    //-----------------------电子券--------------------//
    //券汇总
    public static final String GROUP_QUERY = URL+"/merchantCoupon/queryCouponSummary.do";
    //获取券相关信息
    public static final String COUPONDETAIL_QUERY= URL+"/merchantCoupon/queryCouponDetailSummary.do";
    //查询电子券模板图片
    public static final String IMAGE_PICTURE = URL+"/CouponImageTemplateManager/getCouponTemplateImageByKind.do";
    //添加电子券图片
    public static final String ADD_COUPON_IMAGE_URL = URL+"/merchantCoupon/addCouponImage.do";
    //查询电子券类型
    public static final String IMAGE_TYPE = URL+"/CouponImageTemplateManager/CouponImageTemplateManager.do";
    //管理优惠券
    public static final String MANGE_COUPON_URL = URL+"/merchantCoupon/manageCoupon.do";
    //申请发券权限
    public static final String APPLY_COUPON = URL+"/MerchantCouponPermission/applyCouponPermission.do";

    //-----------------------商户公告-----------------------//
    public static final String HYB_MERCHANT_NOTICE = URL + "/MerchantNotice/queryHYBNotice.do";
    //查询商户通告
    public static final String URL_QUERY_NOTICE = URL + "/MerchantNotice/queryNotice.do";
    //修改商户通告详情
    public static final String UPDATE_NOTICE_INTRODUCE_URL = URL + "/MerchantNotice/updateNotice.do";
    //查询商户公告
    public static final String MERCHANT_NOTICE = URL + "/MerchantNotice/queryHYBAnnouncement.do";
    //添加商户通告
    public static final String ADD_NOTICE_IMG_URL = URL + "/MerchantNotice/addNotice.do";
    //上传图片
    public static final String UPLOAD_MERCHANT_IMG_URL = URL + "/MerchantNotice/updateImage.do";

    //------------------------------------会员管理----------------------------------------------//
    //查询会员卡片
    public static final String QUERY_MEM_MER_VALUECARD_DETAIL = URL + "/merchant/valuecard/cardActiveStatus.do";

    //单张优惠券列表
    public static final String GET_MYCOUPON_SINGLE_URL = URL + "/member/coupon1/myCouponListSingle.do";

    /**
     * The string ends with 'merchantID=' and no value, so it is complete only once a caller
     * appends the merchant id. For example, appending 1001 yields
     * ...download.html?&merchantID=1001.
     */
    public static final String MYCODE_URL = "http://www.merchant-portal.example/download.html?&merchantID=";//我的二维码 下载APP界面

    /**
     * Chooses the package download address by MERCHANT_ORDER, which is fixed from resources at
     * class initialization. Order 0 also branches on changed. Orders 1 to 6 and 11 to 20 each map
     * to one fixed address. Orders 7 to 10, negatives and anything above 20 match no case and fall
     * out of the switch with the empty string.
     */
    public static String getLoadApkUrl() {
        // This empty default is what every unmatched case returns, so the method never returns
        // null; callers see an empty string instead.
        String loadUrl = "";
        switch (Constant.MERCHANT_ORDER) {
            case 0:
                // This is the only branch that reads changed. Because changed is a non-final
                // static, a value assigned at runtime is honored on the next call. Example:
                // MERCHANT_ORDER 0 with changed 2 matches neither test and returns the empty
                // string.
                if (changed == 0)
                    loadUrl = "http://www.merchant-portal.example/download/android/hybsh.apk";
                else if (changed == 1)
                    loadUrl = "http://www.merchant-portal.example/download/android/hyb.apk";
                break;
            case 1:
                loadUrl = "http://www.merchant-portal.example/download/android/jjhybsh.apk";
                break;
            case 2:
                loadUrl = "http://www.merchant-portal.example/download/android/tfhybsh.apk";
                break;
            case 3:
                loadUrl = "http://www.merchant-portal.example/download/android/fthybsh.apk";
                break;
            case 4:
                loadUrl = "http://www.merchant-portal.example/download/android/ttshybsh.apk";
                break;
            case 5:
                loadUrl = "http://www.merchant-portal.example/download/android/jzfhybsh.apk";
                break;
            case 6:
                loadUrl = "http://www.merchant-portal.example/download/android/mfhybsh.apk";
                break;
            case 11:
                loadUrl = "http://www.merchant-portal.example/download/android/tdhybsh.apk";
                break;
            case 12:
                loadUrl = "http://www.merchant-portal.example/download/android/xfbhybsh.apk";
                break;
            case 13:
                loadUrl = "http://www.merchant-portal.example/download/android/pqrthybsh.apk";
                break;
            case 14:
                loadUrl = "http://www.merchant-portal.example/download/android/zsychybsh.apk";
                break;
            case 15:
                loadUrl = "http://www.merchant-portal.example/download/android/ysxfhybsh.apk";
                break;
            case 16:
                loadUrl = "http://www.merchant-portal.example/download/android/xinyizhifu.apk";
                break;
            case 17:
                loadUrl = "http://www.merchant-portal.example/download/android/guoxinzhifu.apk";
                break;
            case 18:
                loadUrl = "http://www.merchant-portal.example/download/android/liqingyuan.apk";
                break;
            case 19:
                loadUrl = "http://www.merchant-portal.example/download/android/caifubao.apk";
                break;
            case 20:
                loadUrl = "http://www.merchant-portal.example/download/android/lszfhybsh.apk";
                break;
        }
        return loadUrl;
    }

    /**
     * Picks the about-us page by MERCHANT_ORDER. Order 0 reads the about_us_url string resource at
     * call time, and orders 1 to 6 use fixed literals. Every other order returns the empty string,
     * including 11 to 20, which getLoadApkUrl does handle.
     */
    public static String getAboutUsUrl() {
        // Runs before the switch on every call, even though only case 0 uses the Context, so this
        // method depends on the application instance being available whenever it is called.
        Context context = HRTApplication.getInstance();
        String aboutUs = "";
        switch (Constant.MERCHANT_ORDER) {
            case 0:
                aboutUs = context.getString(R.string.about_us_url);
                break;
            case 1:
                aboutUs = "http://www.merchant-portal.example/aboutus/tuofu.html";
                break;
            case 2:
                aboutUs = "http://www.merchant-portal.example/aboutus/jiushua.html";
                break;
            case 3:
                aboutUs = "http://www.merchant-portal.example/aboutus/futai.html";
                break;
            case 4:
                aboutUs = "http://www.merchant-portal.example/aboutus/tiantianshua.html";
                break;
            case 5:
                aboutUs = "http://www.merchant-portal.example/aboutus/junzhifu.html";
                break;
            case 6:
                aboutUs = "http://www.merchant-portal.example/aboutus/mofang.html";
                break;
        }
        return aboutUs;
    }

    /**
     * A compile-time constant int, inlined into callers like the other final primitives here;
     * changing it requires recompiling the classes that use it.
     */
    public static final int PAGE_SIZE = 20;

	// 上传设备信息
	public static final String MER_TO_SERVER = URL + "/merchantPush/sendDeviceInfo.do";
	/**
	 * Written out in full instead of URL + path. It currently equals URL +
	 * "/merchant/setLocation.do", but it will not follow an edit to URL.
	 */
	public static final String URL_SET_LOCATION = "https://www.merchant-core.example/CubeCoreConsole/merchant/setLocation.do";

	public static final String ADD_INFO = URL + "/merchant/addInfo.do";

	// 查询员工
	public static final String MEMBER_QUERY = URL + "/employee/query.do";

	// 查询今日生日会员
	public static final String TOADY_BIRTHDAY_MEMBER = URL + "/merchant/membermanage/queryBirthdayMember.do";

	// 查询近期生日会员
	public static final String MEMBER_BIRTHDAY_REMIND = URL + "/MerMemStatement/queryMemBirthday.do";

	// 查询今日新增会员
	public static final String QUERY_TODAY_MEMBER = URL + "/merchant/membermanage/queryTodayMember.do";

	// 查询最近注册会员
	public static final String QUERY_RECENTLY_MEMBER = URL + "/merchant/membermanage/queryRecentlyMember.do";

	// 查询总会员数和今日新增会员
	public static final String QUERY_MEMBER_COUNT = URL + "/merchant/membermanage/querymembertodayandallcount.do";

	// 查询全部会员
	public static final String QUERY_ALL_MEMBER = URL + "/merchant/membermanage/queryAllMember.do";

	/**
	 * Member lists under /merchant/membermanage share one controller, and each entry differs only
	 * in its final action name.
	 */
	public static final String ZERO_INTEGRAFRAGMENT = URL + "/merchant/membermanage/queryZeroPointMember.do";
    public static final String QUERY_RULE = URL+"/order/rule/queryRule.do";
	public static final String DEL_COMMENT = URL+"/memComment/delComment.do";//删除评论
	/**
	 * Takeout rules are read here from the same /order/rule controller as QUERY_RULE; the matching
	 * write endpoints are ORDER_SETTING and TAKE_OUT_SETTING further down.
	 */
	public static final String QUERY_TAKE_OUT = URL+"/order/rule/queryTakeoutRule.do";

    // 查询会员卡模板
    public static final String MERCHANT_TEMPLATES = URL + "/merchant/queryVC/merVCTemplate.do";

	// 查询最近消费会员
	public static final String QUERY_RECENTLY_CONSUME = URL + "/MemberConsume/queryRecentlyConsume.do";

	// 查询今日已消费会员
	public static final String QUERY_TODAY_CONSUME_URL = URL + "/MemberConsume/queryTodayConsume.do";

	// 查询已消费会员
	public static final String QUERY_ALL_CONSUME_URL = URL + "/MemberConsume/querySumConsume.do";

	// 查询会员
	public static final String QUERY_M = URL + "/merchant/membermanage/querymember.do";

	// 查询消费详情
	public static final String QUERYCOMMENT_ITEM_URL = URL + "/myConsumer/queryConsumerDetails.do";

	// 商家查询评论
	public static final String QUERY_COMMENT = URL + "/memComment/queryComment.do";

	// 回复留言
	public static final String REPLY_COMMENT = URL + "/memComment/replyComment.do";

	// 查询会员评论
	public static final String MEMBER_COMMENT_URL = URL + "/merchant/membercomment/queryComment.do";
    /**
     * ADDREPLY targets /memComment/addReply.do, while ADD_REPLY_URL below targets
     * /merchant/membercomment/addReply.do. These are different controllers, so a caller must pick
     * the one that matches the comment source it is working with.
     */
    public static final String ADDREPLY = URL+"/memComment/addReply.do";//回复评论

	// 查询会员
	public static final String MEMBER_MESSAGE_URL = URL + "/merchant/membermanage/querymember.do";

	// 删除留言
	public static final String DELETE_COMMENT_URL = URL + "/merchant/membercomment/deleteComment.do";

	// 删除回复
	public static final String DELETE_REPLY_URL = URL + "/merchant/membercomment/deleteReply.do";

	// 添加回复
	public static final String ADD_REPLY_URL = URL + "/merchant/membercomment/addReply.do";

	// 选取行业接口
	public static final String QUERY_INDUSTRY_TYPE = URL + "/parameterQuery/queryIndustryType.do";

	// 查询市
	public static final String QUERY_CITY = URL + "/parameterQuery/queryCity.do";

	// 查询区
	public static final String QUERY_AREA = URL + "/parameterQuery/queryArea.do";

	// 查询地标
	public static final String QUERY_LANDMARK = URL + "/parameterQuery/queryLandmark.do";

	// 查询地标和省市
	public static final String QUERY_LANDMARKS = URL + "/parameterQuery/getLandmark.do";
	/**
	 * The request goes to /parameterQuery/getCityProvince.do on the same parameterQuery controller
	 * as the city, area and landmark lookups around it.
	 */
	public static final String QUERY_BANKS = URL + "/parameterQuery/getCityProvince.do";

	// 查询银行
	public static final String QUERY_BANK_ZFHH = URL + "/parameterQuery/queryBankInfo.do";

	// 查询会员详情
	public static final String QUERY_MEMBER_INFO = URL + "/merchant/membermanage/querymemberinfo.do";

	// 读卡查询会员
	public static final String VC_QUERY_MEMBER = URL + "/merchant/vcreadcard/querymember.do";

	// 激活
	public static final String VC_ACTIVE_CARD = URL + "/merchant/vcactive/active.do";

	// 卡充值查询列表
	public static final String VC_RECHARGE_CARD_LIST = URL + "/merchant/vcrecharge/querycardlist.do";

	// 卡充值
	public static final String VC_RECHARGE = URL + "/merchant/vcrecharge/recharge.do";

	// 卡锁定
	public static final String VC_LOCK = URL + "/merchant/vclock/lock.do";

	// 卡解锁
	public static final String VC_UNLOCK = URL + "/merchant/vclock/unlock.do";

	// 查询会员卡列表
	public static final String VC_CONSUME_CARD_LIST = URL + "/merchant/vcconsume/queryMemCardList.do";

	// 向用户的手机发送短信验证码
	public static final String VALUE_CARD_CONSUME_SEND_CODE = URL + "/merchant/consumeVC/callConsume.do";

	// 单张卡消费
	public static final String VC_CONSUME_SINGLE_CARD = URL + "/merchant/vcconsume/consumecard.do";

	// 卡消费
	public static final String VC_CONSUME = URL + "/merchant/vcconsume/consume.do";

	// 消费确认
	public static final String VALUE_CARD_CONSUME_CONFIRM = URL + "/merchant/consumeVC/confirmConsume.do";

	// 查询卡BIN
	public static final String VALUE_CARD_CARD_BIN_LIST = URL + "/merchant/queryVC/queryMerCardbin.do";
	// 发送优惠券
	public static final String SEND_COUPON_TO_MEMBER = URL + "/MerchantCouponSet/queryCoupon.do";
	// 撤销优惠劵
	public static final String FOBIDDEN_COUPON = URL + "/merchant/coupon/forbiddenCoupon.do";
	// 修改有效期
	public static final String UPDATE_END_DATE = URL + "/merchant/coupon/updateEndDate.do";
	// 优惠券详情
	public static final String QUERY_COUPON_DETAILS = URL + "/merchant/coupon/queryCouponByGrade.do";
	// 修改优惠券详情
	public static final String UPDATE_COUPON_DETAILS = URL + "/merchant/coupon/updateMerchantCouponApp.do";
	// 删除优惠券
	public static final String DELETE_COUPON = URL + "/merchant/coupon/deleteCouponApp.do";
	// 增加优惠券
	public static final String ADD_COUPON_TEMPLATE = URL + "/merchant/coupon/addVoucher.do";
	// 查询已经发布的优惠券
	public static final String QUERY_MER_PUBLISH_COUPON = URL + "/merchant/coupon/queryMerPublishCoupon.do";
	// 查询未发布的优惠券
	public static final String QUERY_MER_NOPUBLISH_COUPON = URL + "/merchant/coupon/queryMerNoPublishCoupon.do";
	// 查询可发送的优惠券
	public static final String QUERY_MER_CAN_SEND_COUPON = URL + "/merchant/coupon/queryMerSendCoupon.do";
	// 按等级查询优惠券
	public static final String QUERY_COUPON_BY_GRADE = URL + "/merchant/coupon/queryCouponByGrade.do";
	// 查询商户数据和名称
	public static final String QUERY_MAIN_DATA = URL + "/merchantprop/queryDataAndName.do";

	/**
	 * Per-member history lists on /merchant/membermanage: one path returns consumption records,
	 * the other returns point records.
	 */
	public static final String MEMBER_CONSUME_RECORD_URL = URL + "/merchant/membermanage/memberConsumeList.do";
	public static final String MEMBER_SCORE_RECORD_URL = URL + "/merchant/membermanage/memberPointList.do";

	// 查询全部VIP会员
	public static final String QUERY_ALL_VIP = URL + "/merchant/membermanage/queryAllVipMember.do";

	// 信用卡

	// 查询信用卡的银行编号
	public static final String queryBank = URL + "/creditCard/queryBank.do";

	// 录入信用卡信息接口
	public static final String insertCreditCardInfo = URL + "/creditCard/insertCreditCardInfo.do";

	// 查询信用卡列表
	public static final String queryCardList =URL + "/creditCard/queryCardList.do";

	/**
	 * Sits under its own /alipay controller on the URL base, apart from the /creditCard entries
	 * around it.
	 */
	public static final String alipay = URL + "/alipay/handlerAlipay.do";

	// 删除信用卡
	public static final String deleteCard = URL + "/creditCard/deleteCard.do";

	// 修改会员卡类型
	public static final String MODIFY_VALUE_CARD_TYPE = URL + "/merchant/unpublished/updateCard.do";

	// 到店付款
	public static final String PAY_COUPON_AT_SHOP = URL + "/member/payment/memPayCoupon.do";

	/**
	 * Reads items from /MemberConsume. The matching non-member consume action, NONMEMBER_CONSUME,
	 * is defined further down on the same controller.
	 */
	public static final String NONMEMBER_CONSUME_QUERY = URL + "/MemberConsume/queryItem.do";

	/**
	 * Value-card recharge and activation here use /merchant/valuecard, which is separate from the
	 * /merchant/vcrecharge and /merchant/vcactive paths defined earlier.
	 */
	public static final String VALUE_CARD_RECHARGE = URL + "/merchant/valuecard/recharge.do";
	// 激活
	public static final String ACTIVE_VALUE_CARD = URL + "/merchant/valuecard/activeCard.do";

	// 今日统计
	public static final String QUERY_TODAY_STATISTICS = URL + "/merchant/inforStatistic/inforByDay.do";
    //历史统计
	public static final String QUERY_HISTORY_STATISTICS = URL + "/historyData/queryHistoryData.do";

	// 员工管理
	public static final String ADD_DELETE_UPDATE_STAFF = URL + "/employee/manage.do";
	/**
	 * Employee menus come from /merEmployee, while employee create, update and delete go through
	 * ADD_DELETE_UPDATE_STAFF on /employee.
	 */
	public static final String EMPLOYEEMENU = URL + "/merEmployee/queryEmployeeMenu.do";
	public static final String ADD_USER = URL + "/merchant/adduser.do";

	// 菜品管理
	public static final String ADD_DISH = URL + "/food/dish/addDish.do";
	/**
	 * Dish and category management share /food/dish. Removal of a category or dish goes to
	 * updateStatus and updateDishStatus actions, not to a separate delete action.
	 */
	public static final String ADD_DISHES = URL + "/food/dish/addCategory.do";
	public static final String DELETE_CATEGORY = URL + "/food/dish/updateStatus.do";
	public static final String DELETE_DISH = URL + "/food/dish/updateDishStatus.do";
	public static final String QUERY_DISHES = URL + "/food/dish/queryCategory.do";
	public static final String QUERY_DISH_LIST = URL + "/food/dish/queryAllDishes.do";
	public static final String UPDATE_CATEGORY = URL + "/food/dish/updateCategory.do";
	public static final String UPDATE_DISH = URL + "/food/dish/updateDish.do";

	// 订单和外卖规则
	public static final String ORDER_SETTING = URL + "/order/rule/addRule.do";
	/**
	 * Write side of the order and takeout rules; QUERY_RULE and QUERY_TAKE_OUT read them back from
	 * the same /order/rule controller.
	 */
	public static final String TAKE_OUT_SETTING = URL + "/order/rule/addTakeoutRule.do";

	// 会员卡
	public static final String ADD_VALUE_CARD_IMAGE = URL + "/merchant/vcType/addValueCardImage.do";
	/**
	 * Card-type creation and rule edits use /merchant/vcType, while deletion uses
	 * /merchant/unpublished, the same controller as MODIFY_VALUE_CARD_TYPE.
	 */
	public static final String ADD_VALUE_CARD_TYPE = URL + "/merchant/vcType/addCardType.do";
	public static final String MODIFY_VALUE_CARD_RULE = URL + "/merchant/vcType/modifyCardRule.do";
	public static final String DEL_VALUE_CARD_TYPE = URL + "/merchant/unpublished/delCard.do";
	public static final String BATCH_ACTIVATED_CARD = URL + "/merchant/valuecard/batchActivatedCard.do";
	public static final String GET_TEMPLATE = URL + "/merchant/published/queryValueCardDetail.do";
	public static final String VCDATE_COUNT = URL + "/merchant/vcReport/getVCDateCount.do";
	public static final String NEW_OBJECT_INFO = URL + "/vcItemManager/insertVCItem.do";
	public static final String QUERY_VC_ITEM = URL + "/vcItemManager/queryVcItem.do";

	// 汇买单
	public static final String HUIPAY_MEMBER = URL + "/huimaidan/merchant/queryHYHuiDingDan.do";
	public static final String HYBHUI_PAYBILL = URL + "/huimaidan/merchant/queryHYBHuiDingDan.do";
	public static final String HUIREBATEREPORT = URL + "/report/merHMD/huiRebateReport.do";
	public static final String HUITRADE = URL + "/allhuimaidan/queryAllHuiDingDan.do";
	/**
	 * Regional counterpart of HUITRADE on the same /allhuimaidan controller, reached through a
	 * different action name.
	 */
	public static final String HUITRADE_CHONGQING = URL + "/allhuimaidan/allhuidingdanYB.do";
	public static final String QUERY_REWARD_AMOUNT = URL + "/report/merGroupMapping/queryRewardAmount.do";

	// 商户资料
	public static final String CUBECORECONB_SOLE = URL + "/merchant/setMID.do";
	/**
	 * This path is identical to QUERY_STATUS near the top, so both constants reach
	 * /merchant/queryStatus.do.
	 */
	public static final String QUERY_MERCHANT_STATUS = URL + "/merchant/queryStatus.do";
	public static final String MODIFY_BUSS_LICENCE = URL + "/merchant/modifyBusinessLicence.do";
	/**
	 * The path already ends in '?merchantid=', so the string is complete only once the merchant id
	 * is appended; for example, appending 88 gives .../queryBusinessLicence.do?merchantid=88.
	 */
	public static final String QUERY_BUSSINESS_LICENCE = URL + "/merchant/queryBusinessLicence.do?merchantid=";
	public static final String MODIFY_CERTIFICATE = URL + "/merchant/modifyCertificate.do";
	public static final String QUERY_CERTIFICATE = URL + "/merchant/queryCertificate.do";
	public static final String CHECK_CAP_CAOTCHA = URL + "/captcha/checkCaptcha.do";
	public static final String KEEP_DEVICE_TOKEN = URL + "/umeng/keepDeviceToken.do";
	public static final String QUERY_AD = URL + "/member/getAdImage.do";

	// 终端
	public static final String INSERT_OLD_TERMINAL = URL + "/oldConsumerBindPos/bindPos.do";
	/**
	 * INSERT_TERMINAL is built on URL with a /mpos path, not on MPOS_URL, while
	 * INSERT_OLD_TERMINAL uses the /oldConsumerBindPos controller.
	 */
	public static final String INSERT_TERMINAL = URL + "/mpos/insertTerminal.do";
	public static final String QUERY_TRANS = URL + "/creditCard/queryTrans.do";

	// 会员与积分
	public static final String COMMENT_MEM = URL + "/merAddMem/commentMem.do";
	public static final String MEMDATE_NUMBER = URL + "/memberCount/getMemDateNumber.do";
	public static final String MEM_EXCHISTORY_GOODS_INFO = URL + "/mer/item/memExcHistoryGoodsInfo.do";
	public static final String QUERY_MER_ALL_MEMBER = URL + "/merPoint/queryMemberPoint.do";
	/**
	 * The points-to-cash percentage is read and written through a matched pair of actions on
	 * MerchantPointsCashPercent; point rules use a similar pair on pointRules just below.
	 */
	public static final String QUERY_POINT_CASH_PERCENT = URL + "/MerchantPointsCashPercent/queryPointsCashPercent.do";
	public static final String SET_POINTS_CASH_PERCENT = URL + "/MerchantPointsCashPercent/setPointsCashPercent.do";
	public static final String QUERY_POINT_RULES = URL + "/pointRules/queryPointRules.do";
	public static final String UPDATE_POINT_RULES = URL + "/pointRules/updatePointRules.do";
	public static final String QUERY_COMMENT_COUNT = URL + "/merchant/membercomment/queryTodayAndAllCommentCount.do";
	/**
	 * This path is the same as MEMBER_COMMENT_URL, so either constant reaches
	 * /merchant/membercomment/queryComment.do.
	 */
	public static final String URL_QUERY_COMMENT = URL + "/merchant/membercomment/queryComment.do";

	// 消费与优惠券
	public static final String NONMEMBER_CONSUME = URL + "/MemberConsume/nonMemberConsume.do";
	public static final String NONMEMBER_WATER_CONSUME = URL + "/MemberConsume/queryNonMemberLog.do";
	/**
	 * The coupon lookup before consumption uses /MemConsume, the controller also used by
	 * CONSUME_AFTER_BACE_COUPON, rather than /MemberConsume used by the neighboring consume
	 * entries.
	 */
	public static final String PREPARETO_CONSUME = URL + "/MemConsume/queryMemCoupon.do";
	public static final String MEMBER_VOUCHER = URL + "/MerchantCouponSet/queryMemberVoucherInfo.do";
	public static final String TODAY_STATISTICS = URL + "/Coupon/queryTodayVoucherStatistics.do";
	public static final String VOUCHER_DETAIL = URL + "/Coupon/queryMemberVoucherDetailInfo.do";
	public static final String VOUCHER_OPERATE = URL + "/Coupon/queryVoucherOperateInfo.do";

	/**
	 * These bases are non-final statics. The MPOS and value-card endpoints below are concatenated
	 * from them once during initialization, so reassigning VALUE_CARD_URL or MPOS_URL later
	 * changes only code that reads the base directly. CERT_URL and TEZHI_CERT_URL, by contrast,
	 * are read afresh inside the certificate methods on each call. The bases must stay above the
	 * fields built from them, because Java rejects a simple-name forward reference in a static
	 * initializer.
	 */
	public static String VALUE_CARD_URL = "http://vcreport.merchant-card.example";
	public static String MPOS_URL = "https://www.merchant-core.example/CubeMPOSConsole";
	public static String CERT_URL = "https://merch.payment-gateway.example/HrtApp";
	public static String TEZHI_CERT_URL = "http://payment-merch.example/merch";
	/**
	 * A non-final flag that getHrtAppUrl and getHrtMerchUrl read on every call. With its initial
	 * value of true, both methods return the numeric address literal instead of a host name.
	 */
	public static boolean DUIZHANG_DEBUG = true;
	/**
	 * Ends with '/', so any path appended to it must start without one.
	 */
	public static String CreditCardPayment = "http://www.merchant-core.example/CreditCardPayment/";

	// 以下取值来自资源文件
	public static int changed = Integer.valueOf(HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.changed));

	/**
	 * AGENT_ID, and changed just above it, are parsed with Integer.valueOf from strings fetched
	 * through HRTApplication.getInstance() during class initialization. A blank or non-numeric
	 * resource throws NumberFormatException, which aborts initialization of the whole class. In
	 * the certificate methods, AGENT_ID 0 selects CERT_URL and any other value selects
	 * TEZHI_CERT_URL.
	 */
	public static final int AGENT_ID = Integer.valueOf(HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.AGENT_ID));

	/**
	 * Kept as the raw resource string without parsing, so any text is accepted and no exception
	 * can arise from its content.
	 */
	public static final String settMethod = HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.settMethod);

	/**
	 * Final and assigned once, so getLoadApkUrl and getAboutUsUrl always switch on the value
	 * supplied by the build's resources; unlike changed, it cannot be reassigned at runtime.
	 */
	public final static int MERCHANT_ORDER = Integer.valueOf(HRTApplication.getInstance().getApplicationContext().getResources().getString(R.string.MERCHANT_ORDER));

	// MPOS 接口
	public static String UPDATE_MPOS_BAND_STATE = MPOS_URL + "/terminal/getReturnParam.do";
	/**
	 * Because MPOS_URL is not final, these fields are fixed strings computed during initialization
	 * rather than inlined constants. The ones without final could also be reassigned by other
	 * code.
	 */
	public static String UPDATE_MPOS_PARAM = MPOS_URL + "/mpos/updateTerminal.do";
	public static String QUERY_MPOS_DATA = MPOS_URL + "/terminal/queryPosInfo.do";
	public static String QUERY_MPOS_TID = MPOS_URL + "/terminal/queryTid.do";
	public static String GET_MPOS_DATA = MPOS_URL + "/mpos/getMposInfo.do";
	public static final String MPS_SYNC_MESSAGE = MPOS_URL + "/mpos/syncMpos.do";

	// 会员卡报表
	public static final String REPORT_FORM = VALUE_CARD_URL + "/valuecard/report/getWeeklyAmount.do";
	/**
	 * Uses the same VALUE_CARD_URL base as REPORT_FORM. That base has no trailing slash, so each
	 * path begins with '/'.
	 */
	public static final String REPORT_TIME_FORM = VALUE_CARD_URL + "/valuecard/report/getTimeAmount.do";
	public static final String REPORT_DATE_FORM = VALUE_CARD_URL + "/valuecard/report/getDateAmount.do";
	public static final String TEABS_DETAIL = VALUE_CARD_URL + "/member/balance/getTransDetail.do";
	public static final String MEMBER_BALANCE = VALUE_CARD_URL + "/member/balance/getMemberBalance.do";

	/**
	 * More MPOS_URL endpoints, split across the /bank, /mpos and /smpos controllers; like the
	 * group above, they are computed once at initialization.
	 */
	public static final String GET_BIN_BANK = MPOS_URL + "/bank/getBankPayline.do";
	public static final String FIND_BANK = MPOS_URL + "/bank/getIssuingBank.do";
	public static final String GET_MID = MPOS_URL + "/mpos/getMerMID.do";
	public static final String SET_SMPOSSIGN = MPOS_URL + "/smpos/setSMposSign.do";
	public static final String SET_SMPOS_TXNINFO = MPOS_URL + "/smpos/setSMposTxnInfo.do";

	// AGENT_ID 为 0 时使用 CERT_URL，否则使用 TEZHI_CERT_URL
	public static String uploadCertInfo() {
		// AGENT_ID is final, so every call within one build takes the same branch, while the
		// chosen base is read at call time. Example: AGENT_ID 0 gives CERT_URL followed by
		// /phone/phoneMicroMerchantInfo_addMicroMerchantInfo.action; AGENT_ID 7 puts the same
		// suffix on TEZHI_CERT_URL.
		return AGENT_ID == 0 ? CERT_URL + "/phone/phoneMicroMerchantInfo_addMicroMerchantInfo.action"
				: TEZHI_CERT_URL + "/phone/phoneMicroMerchantInfo_addMicroMerchantInfo.action";
	}

	public static String queryCertInfo() {
		// Same base selection as uploadCertInfo, with the query action name in place of the add
		// action.
		return AGENT_ID == 0 ? CERT_URL + "/phone/phoneMicroMerchantInfo_queryMicroMerchantInfo.action"
				: TEZHI_CERT_URL + "/phone/phoneMicroMerchantInfo_queryMicroMerchantInfo.action";
	}

	public static String updateCertInfo() {
		// Same base selection again, ending in the update action, so adding, querying and updating
		// always use the same server for a given AGENT_ID.
		return AGENT_ID == 0 ? CERT_URL + "/phone/phoneMicroMerchantInfo_updateMicroMerchantInfo.action"
				: TEZHI_CERT_URL + "/phone/phoneMicroMerchantInfo_updateMicroMerchantInfo.action";
	}

	public static String uploadOldUserInfo() {
		// The non-zero branch is a complete literal rather than TEZHI_CERT_URL + path. It
		// currently matches that base plus the suffix, but a runtime change to TEZHI_CERT_URL
		// reaches the other certificate methods and not this one.
		return AGENT_ID == 0 ? CERT_URL + "/phone/phoneMicroMerchantInfo_addMerchantTermianalInfoByPhone.action"
				: "http://payment-merch.example/merch/phone/phoneMicroMerchantInfo_addMerchantTermianalInfoByPhone.action";
	}

	public static String verification() {
		// Uses the /sysAdmin prefix instead of /phone, on whichever base AGENT_ID selects.
		return AGENT_ID == 0 ? CERT_URL + "/sysAdmin/merchantAuthenticity_addMerchantAuthInfo.action"
				: TEZHI_CERT_URL + "/sysAdmin/merchantAuthenticity_addMerchantAuthInfo.action";
	}

	public static String getHrtAppUrl() {
		// Returns a bare host with no scheme or path, so callers supply those themselves. The
		// choice depends on DUIZHANG_DEBUG at call time, not on AGENT_ID.
		return DUIZHANG_DEBUG ? "10.51.30.129" : "merch.payment-gateway.example";
	}

	public static String getHrtMerchUrl() {
		// Counterpart of getHrtAppUrl for the merchant host. When DUIZHANG_DEBUG is true, both
		// methods return the same numeric literal, so they differ only in their non-debug branch.
		return DUIZHANG_DEBUG ? "10.51.30.129" : "payment-merch.example";
	}

	public static String queryChangeToStatus() {
		// A status query on the merchantTaskDetail5 controller under /sysAdmin, with the same
		// AGENT_ID base selection as the other certificate methods.
		return AGENT_ID == 0 ? CERT_URL + "/sysAdmin/merchantTaskDetail5_queryChangeT0Status.action"
				: TEZHI_CERT_URL + "/sysAdmin/merchantTaskDetail5_queryChangeT0Status.action";
	}

	public static String addMerchantTaskDetail5Data() {
		// Writes task-detail data through the same merchantTaskDetail5 controller as
		// queryChangeToStatus, so the write and the status query always reach the same base for
		// any AGENT_ID.
		return AGENT_ID == 0 ? CERT_URL + "/sysAdmin/merchantTaskDetail5_addMerchantTaskDetail5Data.action"
				: TEZHI_CERT_URL + "/sysAdmin/merchantTaskDetail5_addMerchantTaskDetail5Data.action";
	}

}
