/*
 * Wraps one BrariDexAsyncHttpEngine behind a lazily created singleton and gives each server
 * endpoint its own method, which forwards a single POST to a constant from URL. Bodies come in
 * three shapes: a JSONObject sent with postJson, a ready RequestBody sent with postParams, or two
 * string maps sent with postParamsPart. Every method returns void, so the Subscriber passed to
 * setSubscriber is the only response hook this class offers, and all callers share it through the
 * one engine. Methods either declare IOException or catch it and only print the stack trace.
 */
package com.braridex.net.http;

import android.content.Context;

import com.braridex.data.utils.LogUtil;
import com.braridex.net.remote.Subscriber;
import com.braridex.net.utils.URL;

import java.io.IOException;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestImpl {
	
	/**
	 * Created once in the constructor and never replaced. Every request and the current subscriber
	 * go through it.
	 */
	private BrariDexAsyncHttpEngine httpEngine;
	private static RequestImpl request = null;

	/**
	 * Private, so getInstance is the only way an engine gets built.
	 */
	private RequestImpl(Context context) {
		httpEngine = new BrariDexAsyncHttpEngine(context);
	}

	/**
	 * Because the instance is shared, this replaces the subscriber for every later request from
	 * any caller. Set it right before the request whose result you want, since the last setter
	 * wins.
	 */
	public void setSubscriber(Subscriber mSubscriber) {
		httpEngine.setSubscriber(mSubscriber);
	}

	/**
	 * @Description 单例模式获取实例
	 * @param context
	 * @return RequestImpl
	 */
	public static RequestImpl getInstance(Context context) {
		// Only the Context passed on the first call reaches the engine, and later calls ignore
		// their argument.
		if (request == null)
			request = new RequestImpl(context);
		return request;
	}

	/**
	 * @Description 意见反馈执行请求
	 * @param requestBody
	 * @throws IOException
	 */
	public void feedBackTest(RequestBody requestBody) throws IOException {
		// The caller builds the RequestBody, and this method only picks the endpoint. IOException
		// reaches the caller.
		httpEngine.postParams(URL.FEEDBACK_URL,requestBody);
	}

	/**
	 * @Description 获取消息请求
	 * @param parms
	 * @throws IOException
	 */
	public void getMessage(JSONObject parms) throws IOException {
		httpEngine.postJson(URL.GETCODE_URL, parms);
	}

	/**
	 * @Description 执行登录请求
	 * @param parms
	 * @throws IOException
	 */
	public void userLogin(JSONObject parms) throws IOException {
		httpEngine.postJson(URL.LOGIN_URL_NEW, parms);
	}

	/**
	 * 更新设备信息
	 * @param jsonObject
	 * @throws IOException
	 */
	public void updatePosInfo(JSONObject jsonObject) throws IOException {
		httpEngine.postJson(URL.UPDATE_POS_INFO,jsonObject);
	}

	/**
	 * @Description 注册时请求
	 * @param maps
	 * @param paths
	 */
	public void getRegist(Map<String, String> maps,
						  Map<String, String> paths) {
		// Unlike the methods above, failures here are caught and only printed. The caller gets
		// neither an exception nor a return value that shows an IOException happened.
		try {
			httpEngine.postParamsPart(URL.REGISTER_URL, maps, paths);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 获取注册的验证码
	 * @param parms
	 */
	public void getRegistCode(JSONObject parms) {
		try {
			// Uses the three-argument postJson overload with false, as do the password,
			// forgot-code, clerk and other calls that pass a flag. Two-argument calls leave the
			// choice to that overload.
			httpEngine.postJson(URL.GETREGISTCODE, parms, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void MyCardBankRequest(JSONObject parms) {
		try {
			httpEngine.postJson(URL.BANK_LIST, parms);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 检测版本更新请求
	 * @param parms
	 * @throws IOException
	 */
	public void getUpdateInfo(JSONObject parms) throws IOException {
		httpEngine.postJson(URL.CHECKVERSION, parms);
	}

	/**
	 * @Description 我的钱包查询银行卡
	 */
	public void bankCardListRequest(JSONObject parms) {
		// bankCardListRequest, bankCardRequest and queryBankName all post a JSONObject to
		// QUERY_BANK_CARD in the same way, so to this class they are interchangeable.
		try {
			httpEngine.postJson(URL.QUERY_BANK_CARD, parms);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 我的钱包查询银行卡
	 * @param parms
	 */
	public void bankCardRequest(JSONObject parms) {
		try {
			httpEngine.postJson(URL.QUERY_BANK_CARD, parms);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改密码
	 *
	 * @param parms
	 */
	public void rePasswordCommit(JSONObject parms) {
		try {
			httpEngine.postJson(URL.REPASSWORD_URL, parms, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 节假日提醒请求
	 * @param parms
	 */
	public void noticeRequest(JSONObject parms) {
		try {
			httpEngine.postJson(URL.NOTICE, parms);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void getForgetCode(JSONObject parms) {
		try {
			httpEngine.postJson(URL.FORGETPWD_GET_CODE, parms, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * commitCode and checkVerifyCode post to the same FORGENPWD_CHECK_CODE_URL with the same false
	 * flag. For the same JSON they send identical requests.
	 */
	public void commitCode(JSONObject parms) {
		try {
			httpEngine.postJson(URL.FORGENPWD_CHECK_CODE_URL, parms, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取个人进件页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void personalRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		// Both maps go unchanged to postParamsPart, so the caller must build their keys.
		// BAODAN_URL also serves favorableRequestParams and derateRequestParams, which make the
		// identical call.
		httpEngine.postParamsPart(URL.BAODAN_URL, maps, paths);
	}

	/**
	 * 修改带上传的个人进件页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void personalModifyRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		// MERCHANT_MANGEMENT_MODIFY is shared by five methods here: the personal, company,
		// favorable and derate modify calls and modifyWaitRequest. Only the map contents tell them
		// apart.
		httpEngine.postParamsPart(URL.MERCHANT_MANGEMENT_MODIFY, maps, paths);
	}

	/**
	 * 新增机具获取动态BMAID
	 *
	 * @param requestBody
	 * @throws IOException
	 */
	public void getBMaidRequestParams(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.ADD_MACHINE_GETBMAID_URL,requestBody);
	}

	/**
	 * 获取公司进件页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void companyRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		// Posts to JUHE_BAODAN rather than the BAODAN_URL used by the personal, favorable and
		// derate entry calls.
		httpEngine.postParamsPart(URL.JUHE_BAODAN, maps, paths);
	}

	/**
	 * 重新提交报單被拒绝的申请
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void TheDeclarationWasRejected(Map<String, String> maps, Map<String, String> paths) throws IOException {
		// Resubmitting a rejected declaration has its own constant, separate from the modify
		// endpoint.
		httpEngine.postParamsPart(URL.DECLARATION_REJECTED, maps, paths);
	}

	/**
	 * 修改带上传的公司进件页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void companyModifyRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.MERCHANT_MANGEMENT_MODIFY, maps, paths);
	}

	/**
	 * 优化费获取商户进件页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void favorableRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.BAODAN_URL, maps, paths);
	}

	/**
	 * 新增机具扣款优化费修改待上传的报单数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void favorableModifyRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.MERCHANT_MANGEMENT_MODIFY, maps, paths);
	}

	/**
	 * 减免模式获取商户进件页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void derateRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.BAODAN_URL, maps, paths);
	}

	/**
	 * 减免模式修改待上传的商户报单结算页数据
	 *
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void derateModifyRequestParams(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.MERCHANT_MANGEMENT_MODIFY, maps, paths);
	}

	/**
	 * 银行列表选择
	 * @param jsonObject
	 * @throws IOException
	 */
	public void getBankCardListRequest(JSONObject jsonObject) throws IOException {
		httpEngine.postJson(URL.BANK_CARD_LIST,jsonObject);
	}

	/**
	 * 获取省份
	 * @param requestBody
	 * @throws IOException
	 */
	public void getProvinceRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.GET_PROVINCE_URL,requestBody);
	}

	/**
	 * 获取城市
	 * @param requestBody
	 * @throws IOException
	 */
	public void getCityRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.GET_CITY_URL,requestBody);
	}

	/**
	 * 查看单笔交易
	 * @param requestBody
	 * @throws IOException
	 */
	public void getMerChantInfoRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.GET_MERCHANTINFO_URL,requestBody);
	}

	/**
	 * Sends the add-machine maps to ADD_MACHINE_URL. The MID, TID and BMAID lookups are separate
	 * postParams calls to their own ADD_MACHINE_* constants.
	 */
	public void getAddMachineRequest(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.ADD_MACHINE_URL, maps, paths);
	}

	/**
	 * 获取商户MID
	 * @param requestBody
	 * @throws IOException
	 */
	public void getMidRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.ADD_MACHINE_GETMID_URL,requestBody);
	}

	/**
	 * 获取TID
	 * @param requestBody
	 * @throws IOException
	 */
	public void getTidRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.ADD_MACHINE_GETTID_URL,requestBody);
	}

	/**
	 * 机具编辑查询机具数量
	 * @param requestBody
	 * @throws IOException
	 */
	public void queryMachineNumber(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.ADD_QUERY_MAHINE_URL,requestBody);
	}

	/**
	 * 验证商户是否注册
	 * @param requestBody
	 * @throws IOException
	 */
	public void searchRequest(RequestBody requestBody) throws IOException {
		// The registration check, pending list and approved list each use a different
		// MERCHANT_MANGEMENT* constant with the same RequestBody shape.
		httpEngine.postParams(URL.MERCHANT_MANGEMENT, requestBody);
	}

	/**
	 * 商户管理查询待审核状态
	 * @param requestBody
	 * @throws IOException
	 */
	public void searchWaitRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.MERCHANT_MANGEMENT_WAIT, requestBody);
	}

	/**
	 * 商户管理查询已审核状态
	 * @param requestBody
	 * @throws IOException
	 */
	public void searchOkRequest(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.MERCHANT_MANGEMENT_OK, requestBody);
	}

	/**
	 * 商户管理编辑待审核中更新未审核状态的商户信息的上送数据
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void modifyWaitRequest(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.MERCHANT_MANGEMENT_MODIFY, maps, paths);
	}

	/**
	 * 查询钱包行业类别
	 * @param requestBody
	 */
	public void getIndustryList(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.GET_INSTURY_LIST, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询钱包银行名称，查询银行卡bin
	 * @param requestBody
	 */
	public void getBankList(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.GET_INSTURY_LIST, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void queryBankName(JSONObject jb) {
		try {
			httpEngine.postJson(URL.QUERY_BANK_CARD, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有银行名称
	 * @param jb
	 */
	public void queryAllBankname(JSONObject jb) {
		try {
			httpEngine.postJson(URL.QUERYALLBANKNAME, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据银行名称获取当地支行名称
	 * @param parms
	 */
	public void queryBranchBankName(JSONObject parms) {
		try {
			httpEngine.postJson(URL.QUERY_BRANCH_BANK_NAME, parms, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like queryTransMoney and queryTodayTransInfo below, this takes a ready RequestBody and lets
	 * IOException propagate.
	 */
	public void bindReceiptCode(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.BIND_RECEIPT_CODE, requestBody);
	}

	public void queryTransMoney(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.ACCOUNT_CHECK, requestBody);
	}

	public void queryTodayTransInfo(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.TODAYTRANSINFO, requestBody);
	}

	/**
	 * 交易历史登录密码
	 * @param requestBody
	 * @throws IOException
	 */
	public void transHistoryLogin(RequestBody requestBody) throws IOException {
		httpEngine.postParams(URL.TRANS_HISTORY_LOGIN, requestBody);
	}

	/**
	 * 钱包查询商户信息
	 * @param requestBody
	 */
	public void QueryAutonymCertificationInfo(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.QUERY_MERCHENT_INFO,requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询绑卡审批状态
	 * @param requestBody
	 */
	public void bankCardApproveStatus(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.BANKCARD_APPROVE_STATUS, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取审批信息
	 * @param jb
	 */
	public void getBankCardApproveMessage(JSONObject jb) {
		try {
			// Passes false, unlike the neighbouring bank-card status call, which sends a
			// RequestBody.
			httpEngine.postJson(URL.GET_APPROVE_MESSAGE, jb, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改银行卡信息
	 * @param maps
	 * @param paths
	 */
	public void commitModifyBankCardData(Map<String, String> maps, Map<String, String> paths) {
		try {
			// getRegist and this method are the two postParamsPart calls that catch IOException.
			// Every other multipart call in this class declares it.
			httpEngine.postParamsPart(URL.COMMIT_MODIFY_BANKCARD_DATA, maps, paths);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * 获取商户基本信息
	 *
	 */
	public void queryMerchantBasicInfo(RequestBody requestBody) {
		try {
			// Uses a full literal address instead of a URL constant, so edits to the URL class do
			// not reach this request.
			httpEngine.postParams("https://agent.payments.example/AdminConsole/phone/phoneMicroMerchantInfo_queryMicroMerchantInfo.action",requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证TID是否可用
	 *
	 */
	public void searchTidRequest(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.SERACH_TID_URL, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 *
	 * 查询二维码列表
	 *
	 */
	public void queryCollectionCodeList(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.QUERY_COLLECTION_CODE_LIST,requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息查看详情
	 * @param jb
	 */
	public void getNoticeDetails(JSONObject jb) {
		try {
			httpEngine.postJson(URL.NOTICE_DETAILS, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 信用卡信息查询
	 * @param requestBody
	 */
	public void queryWalletInfo(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.QUERY_WALLET_ASSET, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 小金库体现请求
	 * @param requestBody
	 */
	public void cashBoxWithDraw(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.WALLET_WITHDRAW_CASH, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询创业版余额提现
	 * @param requestBody
	 */
	public void balanceWithDraw(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.QUERY_CASH_WITHDRAW, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签名查询上传
	 * @param requestBody
	 */
	public void querySingInfo(RequestBody requestBody) {
		try {
			httpEngine.postParams(URL.QUERY_SING_INFO, requestBody);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传手写签名
	 * @param maps
	 * @param paths
	 * @throws IOException
	 */
	public void upLoadSignature(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.UPLOAD_WRITTEN_SIGN, maps, paths);
	}

	// 查询店员列表
	public void querClerkName(JSONObject jb) {
		try {
			// Logs the endpoint constant before posting. Catching Exception, as AddClerk,
			// changeClerk and getValueCard also do, swallows unchecked exceptions thrown during
			// the call as well as IOException.
			LogUtil.d(URL.Query_CLERK_NAME+"地址");
			httpEngine.postJson(URL.Query_CLERK_NAME, jb,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//新增店员
	public void AddClerk(JSONObject jb) {
		try {
			httpEngine.postJson(URL.ADD_CLERK_NAME, jb,false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	//更改店员信息
	public void changeClerk(JSONObject jb) {
		try {
			httpEngine.postJson(URL.CHANGE_CLERK_NAME, jb,false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//新增提现确认页
	public void getGeneralRepInfo(JSONObject jsonObject) {
		try {
			httpEngine.postJson(URL.GENERALREP_INFOBEAN, jsonObject);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * 提交银行卡信息
     * @param requestBody
     * @throws IOException
     */
    public void noCardPayAddCard(RequestBody requestBody) throws IOException {
        // Adding a card lets IOException propagate, while the other NO_CARD_PAY_* calls below
        // catch it.
        httpEngine.postParams(URL.NO_CARD_PAY_ADDCARD_URL, requestBody);
    }

    /**
     * 银行卡管理
     * @param requestBody
     */
    public void noCardPayCardManager(RequestBody requestBody) {
        try {
            httpEngine.postParams(URL.NO_CARD_PAY_CARDMANAGER_URL, requestBody);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除银行卡
     * @param requestBody
     */
    public void noCardPayRemoveCard(RequestBody requestBody) {
        try {
            httpEngine.postParams(URL.NO_CARD_PAY_REMOVECARD_URL, requestBody);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择服务商
     * @param requestBody
     */
    public void noCardPaySelectSerVice(RequestBody requestBody) {
        try {
            httpEngine.postParams(URL.NO_CARD_PAY_SELECTSERVICE_URL, requestBody);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建受理订单
     * @param jb
     */
    public void noCardPayMakeOrder(JSONObject jb) {
        try {
            // The order is created with a JSON body and the false flag. The card list, removal and
            // service choice calls send RequestBody objects instead.
            httpEngine.postJson(URL.NO_CARD_PAY_MAKEORDER_URL, jb,false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 *  查询更多公告消息的接口
	 * @param jb
	 */
	public void queryMoreNotice(JSONObject jb) {
		try {
			// Passes true explicitly, as do getValueCard, getTheVerifyingCode,
			// getValueCardConsumption, getMainMessage and getReadMessage.
			httpEngine.postJson(URL.QUERY_NOTICE, jb,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//实名认证游戏类实名认证
	public void getRealNameAuth(Map<String, String> maps,Map<String, String> pathmaps) throws IOException {
		// Posts to REALNAMEAUTH, separate from the PERSONREALNAMEAUTH used by
		// getPersonalRealNameAuth, so the caller chooses the endpoint by choosing the method.
		httpEngine.postParamsPart(URL.REALNAMEAUTH,maps,pathmaps);

	}

	/**
	 * 查询电子券
	 * @param jb
	 */
	public void getValueCard(JSONObject jb) {
		try {
			httpEngine.postJson(URL.QUERY_VALUE_CARD, jb,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取验证码
	public void getTheVerifyingCode(JSONObject jb) {
		try {
			httpEngine.postJson(URL.QUERY_CODE, jb,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//消费
	public void getValueCardConsumption(JSONObject jb) {
		try {
			httpEngine.postJson(URL.VALUE_CARD_CONSUMPTION, jb,true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//电子卡退款
	public void getRefund(JSONObject jb) {
		try {
			httpEngine.postJson(URL.GETREFUND, jb,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//申请退款
	public void getApplyRefund(Map<String, String> maps,Map<String, String> pathmaps) throws IOException {
		// The refund application is multipart and declares IOException, while getRefund above
		// sends JSON and catches it.
		httpEngine.postParamsPart(URL.CHECK_REFUND,maps,pathmaps);

	}

	public void getCheckCode(JSONObject jb) {
		try {
			httpEngine.postJson(URL.QUERY_CHECK_CODE,jb,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实名认证个人认证
	 */
	public void getPersonalRealNameAuth(Map<String, String> maps, Map<String, String> paths) throws IOException {
		httpEngine.postParamsPart(URL.PERSONREALNAMEAUTH,maps,paths);
	}

	/**
	 * Both image uploads declare IOException, so the caller must handle a failed upload.
	 */
	public void UPLODEBANDCODEIMG(Map<String, String> maps, Map<String, String> paths) throws IOException{
		httpEngine.postParamsPart(URL.UPLODEBANDCODEIMG,maps,paths);
	}

	public void brand_image(Map<String, String> maps, Map<String, String> paths) throws IOException{
		httpEngine.postParamsPart(URL.ADD_NOTICE_IMG_URL,maps,paths);
	}


	/**
	 * @param jb
	 * @Description 创建开票订单
	 */
	public void invoice_order(JSONObject jb) {
		try {
			httpEngine.postJson(URL.INVOICE_ORDER, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证码登录或注册
	 *
	 * @param jb
	 */
	public void verfiy_code(JSONObject jb) {
		try {
			httpEngine.postJson(URL.NEW_VERIFICATION_CODE, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册成功以后传机构号
	 *
	 * @param jb
	 */
	public void register_success(JSONObject jb) {
		try {
			httpEngine.postJson(URL.REGISTER_SUCCESS, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改密码
	 *
	 * @param jb
	 */
	public void changePwd(JSONObject jb) {
		try {
			// Posts to RES_PASSWORD_URL, a different constant from the REPASSWORD_URL used by
			// rePasswordCommit, although both pass false.
			httpEngine.postJson(URL.RES_PASSWORD_URL, jb, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取轮播消息
	 *
	 * @param jb
	 */
	public void getMainMessage(JSONObject jb) {
		try {
			httpEngine.postJson(URL.GET_MAIN_MESSAGE, jb, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步
	 *
	 * @param jb
	 */
	public void getReadMessage(JSONObject jb) {
		try {
			httpEngine.postJson(URL.GET_READ_MESSAGE, jb, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 故障上传
	 */
	public void getFeedBack(Map<String, String> maps, Map<String, String> paths) throws IOException {
		// Sends maps to CRASH_FEED_BACK, whereas feedBackTest sends a ready RequestBody to
		// FEEDBACK_URL.
		httpEngine.postParamsPart(URL.CRASH_FEED_BACK, maps, paths);
	}

	/**
	 * 交易历史查询只要零费率商户信息相关接口
	 *
	 * @param jb
	 */
	public void getData(JSONObject jb) {
		try {
			httpEngine.postJson(URL.DATA_DATA, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//交易历史账单
	public void getDataDetails(JSONObject jb) {
		try {
			// Same two-argument postJson shape as getData, aimed at the billing constant.
			httpEngine.postJson(URL.QUERY_LMF_NEW_BILLING_DA, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查验证码
	 *
	 * @param jb
	 */
	public void checkVerifyCode(JSONObject jb) {
		try {
			httpEngine.postJson(URL.FORGENPWD_CHECK_CODE_URL, jb, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询绑定信息
	 *
	 * @param jb
	 */
	public void queryMerBindingInfo(JSONObject jb) {
		try {
			httpEngine.postJson(URL.QUERY_MER_BIND_INFO_LMF, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定云设备
	 *
	 * @param jb
	 */
	public void bindCloud(JSONObject jb) {
		// Like queryMerBindingInfo above, this catches IOException, so a caller gets no exception
		// from a failed bind.
		try {
			httpEngine.postJson(URL.BIND_CLOUD, jb);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
