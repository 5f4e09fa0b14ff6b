/*
 * Collects the server endpoints the app calls. Each is a public static String, built by appending
 * a path to one of several base addresses held in Constant (URL_BAODAN, URL_HYB, URL_HYB2,
 * URL_POS, URL_RECEIPT, URL_QUICK_PAY, URL_QUICK_PANDAN, URL_H5), or, for a few, written out as a
 * complete literal. Nothing here sends a request; callers read the fields and hand them to their
 * own networking code. Every field except LOGIN_URL_NEW is final, so those addresses cannot change
 * after the class initializes, while LOGIN_URL_NEW can be reassigned by any code. The
 * concatenations run once, at class initialization, or at compile time when the base is itself a
 * constant, so changing a base in Constant at runtime does not update fields already built here.
 */
package com.braridex.net.utils;

/**
 * 网络请求地址s
 * 
 */
public class URL {
	/**
	 * Agent login endpoint on the URL_BAODAN base. Every path in this class begins with "/", so
	 * each base must not end with a slash; a base ending in "/" would produce
	 * "//phone/phoneUser_agentLogin.action".
	 */
	public static final String USER_LOGIN_URL = Constant.URL_BAODAN
			+ "/phone/phoneUser_agentLogin.action";
	/**
	 * Same expression as GET_INSTURY_LIST further down (URL_BAODAN plus the searchMCC path), so
	 * the two fields hold equal strings. Editing the path in one leaves the other pointing at the
	 * old address.
	 */
	public static final String GET_MERCHANTINFO_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_searchMCC.action";
	/**
	 * Province lookup on URL_BAODAN. It sits alongside GET_CITY_URL, which sends its request to
	 * the area-code search action of the same controller.
	 */
	public static final String GET_PROVINCE_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_searchProvince.action";
	/**
	 * The city list comes from the searchAreaCode action, not from a path named for cities.
	 * Callers only see the field name, so a change of action is made here alone.
	 */
	public static final String GET_CITY_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_searchAreaCode.action";
	/**
	 * Notice list on URL_BAODAN (listNoticeNew). Notices are also reached through NOTICE and
	 * NOTICE_DETAILS on URL_POS and QUERY_NOTICE on URL_QUICK_PANDAN, so these endpoints span
	 * three different bases.
	 */
	public static final String GET_NOTICE = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_listNoticeNew.action";
	/**
	 * Submits a new merchant record through addMerchantInfo on URL_BAODAN. Compare JUHE_BAODAN,
	 * which submits through the micro-merchant addAggPayMerchantInfo action on the same base.
	 */
	public static final String BAODAN_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_addMerchantInfo.action ";
	/**
	 * This field and the next four wallet and card addresses are full literals with their own
	 * host. They do not follow Constant.URL_BAODAN or any other base, so switching environments in
	 * Constant leaves all five unchanged. FINANCIAL_URL and QUERY_WALLET_ASSET share the
	 * queryAsset path, but only QUERY_WALLET_ASSET is built from URL_BAODAN.
	 */
	public static final String DEFAULT_CARD = "https://agent.merchant-portal.example/HYBAdminConsole/phone/phoneMicroMerchantInfo_queryMicroMerchantInfo.action";
	// 金融界面
	public static final String FINANCIAL_URL = "https://agent.merchant-portal.example/HYBAdminConsole/phone/phoneMerchantWallet_queryAsset.action";
	// 我的银行卡
	public static final String MYCARD_OF_BANK = "https://agent.merchant-portal.example/HYBAdminConsole/phone/phoneMerchantWallet_queryMerchantBankCardList.action";
	// 添加新卡
	public static final String ADDCARD_COMMIT = "https://agent.merchant-portal.example/HYBAdminConsole/phone/phoneMerchantWallet_addBankCard.action";
	// 删除银行卡
	public static final String DELETE_CARD_URL = "https://agent.merchant-portal.example/HYBAdminConsole/phone/phoneMerchantWallet_deleteMerchantBankCard.action";
	// 添加机具版本查询
	public static final String ADD_MACHINE_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantTerminalInfo_addMerchantTerminalInfoEdit.action";
	// 普通报单 MID
	public static final String ADD_MACHINE_GETMID_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_searchMerchantInfo.action";
	// 普通报单TID
	public static final String ADD_MACHINE_GETTID_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_searchTerminalInfo.action";
	// 普通报单 BMAID
	public static final String ADD_MACHINE_GETBMAID_URL = Constant.URL_BAODAN
			+ "/sysAdmin/machineInfo_searchNormalMachineInfo.action";
	// 普通报单 MIS
	public static final String ADD_QUERY_MAHINE_URL = Constant.URL_BAODAN
			+ "/phone/phoneMerchantTerminalInfo_searchNormalMachineInfo.action";
	// 商壶管理
	public static final String MERCHANT_MANGEMENT = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_listMerchantInfo.action";
	// 商户管理待审核
	public static final String MERCHANT_MANGEMENT_WAIT = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_listMerchantInfoZK.action";
	// 商户管理通过
	public static final String MERCHANT_MANGEMENT_OK = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_listMerchantInfoY.action";
	// 商户管理修改
	public static final String MERCHANT_MANGEMENT_MODIFY = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_editMerchantInfo.action";
	// 对账单
	public static final String ACCOUNT_CHECK = Constant.URL_BAODAN
			+ "/phone/phoneCheckUnitDealData_findHomePageDataNew.action";
	// 今日交易记录
	public static final String TODAYTRANSINFO = Constant.URL_BAODAN
			+ "/phone/phoneCheckUnitDealData_findRealTimeRrading.action";
	// 交易明细登陆
	public static final String TRANS_HISTORY_LOGIN = Constant.URL_BAODAN
			+ "/phone/phoneUser_login.action";
	// 收款码绑定
	public static final String BIND_RECEIPT_CODE = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_addAggPayMerchantTermianalInfo.action";
	// 根据MID查询tID列表
	public static final String SERACH_TID_URL = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_serachMerTerByMidNew.action";
	// 查询微商户信息(银行卡)
	public static final String QUERY_MERCHENT_INFO = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_queryMicroMerchant.action";
	// 根据MID查询收款码列表
	public static final String QUERY_COLLECTION_CODE_LIST = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_serachAggPayMerTerByMidNew.action";
	// 得到行业类型
	public static final String GET_INSTURY_LIST = Constant.URL_BAODAN
			+ "/phone/phoneMerchantInfo_searchMCC.action";
	// 聚合报单
	public static final String JUHE_BAODAN = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_addAggPayMerchantInfo.action";
	// 修改审核未通过的报单
	public static final String DECLARATION_REJECTED = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_updateMicroMerchantInfo.action";
	// 查询银行卡审核状态
	public static final String BANKCARD_APPROVE_STATUS = Constant.URL_BAODAN
			+ "/phone/phoneReceiptsUpload_queryMerchantBankCard.action";
	// 获取修改银行卡审核信息
	public static final String GET_APPROVE_MESSAGE = Constant.URL_HYB
			+ "/phone/queryLmfChangeCardLog.do";
	// 查询商户绑定状态
	public static final String QUERY_MERCHANT_BIND_STATUS = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_queryMicroMerchantStatus.action";
	// 查询钱包余额
	public static final String QUERY_WALLET_BALANCE = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_queryBalance.action";
	// 查询钱包总额
	public static final String QUERY_WALLET_ASSET = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_queryAsset.action";
	// 钱包提现
	public static final String WALLET_WITHDRAW_CASH = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_queryCashWithAsset.action";
	// 查询钱包提现次数及条件
	public static final String QUERY_CASH_WITHDRAW = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_queryCashWithDrawal.action";
	// 提现记录
	public static final String WITHDRAW_RECORD_LIST = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_queryCashWithDrawalListData.action";
	// 修改自动提现状态
	public static final String UPDATE_SWITCH_STATUS = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_updateAutoToAsset.action";
	// 查询电签信息
	public static final String QUERY_SING_INFO = Constant.URL_BAODAN
			+ "/phone/phoneMerchantWallet_queryMerAdjustRate.do";
	// 上传手写签名以及微信撤销
	public static final String UPLOAD_WRITTEN_SIGN = Constant.URL_BAODAN
			+ "/sysAdmin/checkRefund_hybRefundImg.action";
	//用户登录
	public static final String LOGIN_URL = Constant.URL_HYB
			+ "/merchant/merlogin.do";
	//反馈
	public static final String FEEDBACK_URL = Constant.URL_HYB
			+ "/inforFeedBack/crashFeedBack.do";
	
//	获取验证码
	public static final String ADDCARD_GETCODE = Constant.URL_HYB
			+ "/captcha/getCaptchaDES.do";
	//验证验证码
	public static final String ADDCARD_CHECK_CODE = Constant.URL_HYB
			+ "/captcha/checkCaptcha.do";
	//找回密码
	public static final String GETCODE_URL = Constant.URL_HYB
			+ "/merchant/getCodeToDES.do";

	//修改密码验证验证码
	public static final String REPWD_CHECK_CODE = Constant.URL_HYB
    		+ "/merchant/checkCode.do";
	//修改密码
	public static final String REPASSWORD_URL = Constant.URL_HYB
    		+ "/merchant/repassword.do";
	//检测版本更新
	public static final String CHECKVERSION = Constant.URL_HYB
    		+ "/merchant/queryVersion.do";
	//忘记密码获取验证码
	public static final String FORGETPWD_GET_CODE = Constant.URL_HYB
			+ "/merchant/getCodeToDES.do";
	//忘记密码验证验证码
	public static final String FORGENPWD_CHECK_CODE_URL = Constant.URL_HYB
			+ "/merchant/checkCode.do";
	//注册获取验证码
	public static final String GETREGISTCODE = Constant.URL_HYB
			+ "/merchant/getRegisterCodeToDES.do";
	//获取银行名称
	public static final String BANK_LIST = Constant.URL_HYB
			+ "/creditCard/queryCardList.do";
	/**
	 * Built from exactly the same parts as BANK_CARD_LIST (URL_POS plus /bank/getBankPayline.do),
	 * so the two strings are equal. Either field reaches the same endpoint.
	 */
	public static final String QUERYBANKNAME = Constant.URL_POS
			+ "/bank/getBankPayline.do";
	/**
	 * Issuing-bank list on URL_HYB2. By contrast, BANK_LIST asks URL_HYB for its list through
	 * /creditCard/queryCardList.do, so the two bank-name sources live on different bases.
	 */
	public static final String QUERYALLBANKNAME = Constant.URL_HYB2
			+ "/bank/getIssuingBank.do";
	/**
	 * A .action path placed directly under URL_HYB with no /phone segment, unlike the neighbouring
	 * URL_HYB entries, which end in .do. QUERY_MER_BIND_INFO_LMF and INDUSTRY_TYPE_LIST near the
	 * end follow the same pattern.
	 */
	public static final String QUERY_BRANCH_BANK_NAME = Constant.URL_HYB
			+ "/branchbanknames.action";
	//拉卡拉登录
	public static String LOGIN_URL_NEW = Constant.URL_POS
			+ "/merchant/merlogin.do";
	//更新POS信息
	public static final String UPDATE_POS_INFO = Constant.URL_POS
			+ "/CubeMPOSConsole";
	//更新POS银行卡
	public static final String BANK_CARD_LIST =  Constant.URL_POS
			+ "/bank/getBankPayline.do";
	/**
	 * Same path as BANK_CARD_LIST just above, but on URL_HYB2, so the two fields differ only in
	 * their base address. Which server answers depends entirely on which field the caller picks.
	 */
	public static final String QUERY_BANK_CARD =  Constant.URL_HYB2
			+ "/bank/getBankPayline.do";
	//公告
	public static final String NOTICE =  Constant.URL_POS
			+ "/merchant/queryHYBNotice.do";
	//公告详情
	public static final String NOTICE_DETAILS =  Constant.URL_POS
			+ "/merchant/queryHYBNoticeDescription.do";
	//注册接口地址
	public static final String REGISTER_URL = Constant.URL_POS
			+ "/merchant/register.do";
	//更新银行卡
	public static final String COMMIT_MODIFY_BANKCARD_DATA = Constant.URL_BAODAN
			+ "/phone/phoneReceiptsUpload_addMerchantTaskDetail2.action";
	//扫码接口地址
	public static final String SCAN_URL =Constant.URL_RECEIPT
			+"/HYBComboPayment/payment/unifiedOrder.do";
	//查询订单接口
	public static final String QUERY_INFOR_URL =Constant.URL_RECEIPT
			+"/HYBComboPayment/payment/orderQuery.do";
	//查询所有的店员
	public static final String Query_CLERK_NAME =Constant.URL_HYB
			+ "/employeeManage/queryAllEmp.do";
	//添加销售员
	public static final String ADD_CLERK_NAME =Constant.URL_HYB
			+ "/employeeManage/merAddEmp.do";
	//修改销售员信息
	public static final String CHANGE_CLERK_NAME =Constant.URL_HYB
			+ "/employeeManage/updateEmp.do";
	//删除销售员信息
	public static final String DELETE_CLERK_NAME =Constant.URL_HYB
			+ "/employeeManage/deleteEmp.do";


	//获取临时二维码信息
	public static final String TEMP_CODE = Constant.URL_RECEIPT
			+ "/HybsjfwWechat/tempCode/create.do";
	//无卡支付拿到事故开通状态接口
	public static final String GENERALREP_INFOBEAN = Constant.URL_QUICK_PANDAN
			+ "/lmfMer/getGeneralRepInfo.do";

	//无卡支付添加银行卡接口
	public static final String NO_CARD_PAY_ADDCARD_URL =Constant.URL_QUICK_PAY
			+"/phone/phoneMicroMerchantInfo_addQKPayCard.action";

	//无卡支付银行卡管理界面接口
	public static final String NO_CARD_PAY_CARDMANAGER_URL =Constant.URL_QUICK_PAY
			+"/phone/phoneMicroMerchantInfo_queryQKPayCard.action";

	//无卡支付银行卡移除接口
	public static final String NO_CARD_PAY_REMOVECARD_URL =Constant.URL_QUICK_PAY
			+"/phone/phoneMicroMerchantInfo_unBQKPayCard.action";


	//无卡支付选择服务
	public static final String NO_CARD_PAY_SELECTSERVICE_URL =Constant.URL_QUICK_PAY
			+"/phone/phoneMicroMerchantInfo_isIntegral.action";

	//无卡支付下单接口
	public static final String NO_CARD_PAY_MAKEORDER_URL =Constant.URL_RECEIPT
			+"/HYBComboPayment/payment/lineQuickPay.do";

	//新闻页面
	public static final String QUERY_NOTICE =Constant.URL_QUICK_PANDAN
			+"/annou/getAnnouncementInfo.do";

	//实名认证
	public static final String REALNAMEAUTH =Constant.URL_BAODAN
			+"/settlementType/updatesettlementType.do";
	//查询储值卡余额以及流水
	public static final String QUERY_VALUE_CARD =Constant.URL_HYB2
			+"/vcConsumption/queryVcConsumption.do";
	//获取手机验证码
	public static final String QUERY_CODE =Constant.URL_QUICK_PANDAN
			+"/getMsgCode/getMsgCodeToDES.do";
	//储值卡消费下单
	public static final String VALUE_CARD_CONSUMPTION =Constant.URL_RECEIPT
			+"/HYBComboPayment/payment/vcardOrder.do";
	//获取储值卡消费退款
	public static final String GETREFUND =Constant.URL_RECEIPT
			+"/HYBComboPayment/refund/vcConsumeApply.do";

	//修改密码验证验证码
	public static final String QUERY_CHECK_CODE = Constant.URL_QUICK_PANDAN
			+ "/merchant/checkCode.do";

	//个人实名认证
	public static final String PERSONREALNAMEAUTH = Constant.URL_HYB2
			+ "/baodanAuth/insertBaodanAuthInfo.do";
	//修改银行卡
	public static final String UPLODEBANDCODEIMG = Constant.URL_BAODAN
			+ "/phone/phoneMicroMerchantInfo_updateLMFMerchantInfo.action";
	/**
	 * Adds a merchant notice on URL_HYB2 (MerchantNotice/addNotice.do), unlike NOTICE and
	 * GET_NOTICE, whose paths are query and list actions. Several later fields repeat earlier
	 * strings exactly: RES_PASSWORD_URL equals REPASSWORD_URL, and FORGENPWD_CHECK_CODE_URL equals
	 * REPWD_CHECK_CODE. Editing one member of such a pair leaves the other unchanged.
	 */
	public static final String ADD_NOTICE_IMG_URL = Constant.URL_HYB2
			+ "/MerchantNotice/addNotice.do";
	//获取首页消息
	public static final String GET_MAIN_MESSAGE = Constant.URL_HYB2
			+ "/merMessage/getMerMessage.do";
	//已读消息
	public static final String GET_READ_MESSAGE = Constant.URL_HYB2
			+ "/merMessage/updateUnreadType.do";
	//意见反馈
	public static final String CRASH_FEED_BACK = Constant.URL_HYB2
			+ "/inforFeedBack/crashFeedBack.do";
	//开发票
	public static final String INVOICE_ORDER = Constant.URL_H5
			+ "/hybcrm/invoiceOrder.do";
	//退款
	public static final String CHECK_REFUND = Constant.URL_RECEIPT
			+ "/HYBComboPayment/refund/apply.do";

	//日结数据
	public static final String DATA_DATA = Constant.URL_HYB2
			+ "/newlmf/home/queryTotalTrans.do";
	//日结数据明细列表
	public static final String DATA_DETAILS = Constant.URL_HYB2
			+ "/newlmf/home/queryTransFlow.do";
	//查询账期和扣率
	public static final String QUERY_LMF_NEW_BILLING_DA = Constant.URL_HYB2
			+ "/juhebill/queryDailyBills.do";
	//新-验证码登陆
	public static final String NEW_VERIFICATION_CODE = Constant.URL_HYB
			+ "/merchant/merVerificationCodeLogin.do";
	//重要,查询商户重要登陆信息
	public static final String QUERY_MERINFO = Constant.URL_HYB
			+ "/merchant/queryMerInfo.do";
	//lmf注册
	public static final String REGISTER_SUCCESS = Constant.URL_HYB
			+ "/merchant/lmf/register.do";
	//lmf重置密码
	public static final String RES_PASSWORD_URL = Constant.URL_HYB
			+ "/merchant/repassword.do";
	//拉卡拉查询商户是否绑定聚合支付
	public static final String QUERY_MER_BIND_INFO_LMF = Constant.URL_HYB
			+ "/queryMerBindingInfo-lmf.action";
	//拉卡拉点亮聚合支付
	public static final String BIND_CLOUD = Constant.URL_HYB
			+ "/yun/bind.do";
	//行业类型列表
	public static final String INDUSTRY_TYPE_LIST = Constant.URL_HYB
			+ "/industrytypelist.action";
}
