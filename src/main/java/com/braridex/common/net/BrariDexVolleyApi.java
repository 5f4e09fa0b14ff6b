/*
 * Builds and queues the app's HTTP requests to the payment console, each public method choosing a
 * fixed, computed or caller-supplied endpoint and then one of three private senders. sendToServer
 * wraps the caller's JSON in an envelope with a "header" object from packageJsonHeader and a
 * "body" object, sendToServer_old posts the caller's JSON unchanged, and sendToTransServer_old
 * posts a map as form fields and expects a plain-text reply. The first two hand work to
 * VolleySingleton.addJsonObjectRequest, while the form sender builds its own StringRequest and
 * adds it to the shared request queue. Nothing here blocks for the reply: every result or error
 * arrives later through the listeners the caller passed in, and the boolean return only reports
 * whether the request was queued.
 */
package com.braridex.common.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.braridex.member.utils.Constant;
import com.braridex.member.utils.LogUtils;
import com.braridex.member.utils.SharedPreferencesUtil;
import com.braridex.member.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description：接口管理类
 */
public class BrariDexVolleyApi {

    private static final String TAG = "king";
    /**
     * Key names used inside the header object; packageJsonHeader fills the channel, agent, version
     * and token keys, so a server expecting other header keys needs these strings changed, not the
     * callers.
     */
    private static final String HEADER_CHANNEL = "channel";
    private static final String HEADER_ID = "agent_id";
    private static final String HEADER_VER = "version_no";
    private static final String TOKEN_ID = "token_id";
    private static final String USER_ID = "user_id";

    /**
     * Description:包装 jsonheader
     *
     * @param braridexRequest
     * @param tag
     * @param url
     * @param listener
     * @return
     */
    private static boolean sendToServer(JSONObject braridexRequest, Context tag,
                                        String url, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {

        // Builds the envelope {"header": {...}, "body": braridexRequest}; for a body {"page":1}
        // the server receives
        // {"header":{"channel":"android","agent_id":...,"version_no":...,"token_id":...},"body":{"page":1}},
        // so endpoints using this sender must read their fields from under "body".
        JSONObject jsonObject = new JSONObject();
        try {
            // The header is built fresh on every call, so a changed agent id or app version shows
            // up in the very next request without any cached state.
            jsonObject.put("header", packageJsonHeader(tag));
            jsonObject.put("body", braridexRequest);
        } catch (Exception e) {
            // False comes only from this catch, and it returns before anything is queued, so in
            // that case neither listener is ever called and the caller must rely on the return
            // value.
            return false;
        }
        // The whole envelope, header included, is logged before the request is handed off.
        LogUtils.iking(jsonObject.toString());
        // True here means only that the request was handed to the queue; success or failure from
        // the server arrives asynchronously through listener or errorListener.
        VolleySingleton.getInstance(tag).addJsonObjectRequest(listener, errorListener, jsonObject, url);
        return true;
    }

    /**
     * Description:不包装 JsonHeader
     *
     * @param braridexRequest
     * @param context
     * @param url
     * @param listener
     * @return
     */
    private static boolean sendToServer_old(JSONObject braridexRequest, Context context,
                                            String url, Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();

        // Logs the caller's JSON as is, since no header is added on this path.
        LogUtils.iking(braridexRequest.toString());

        // Sends braridexRequest unchanged as the request body, so the caller's object must already
        // contain everything the endpoint reads; this sender returns true whenever it returns.
        VolleySingleton.getInstance(context).addJsonObjectRequest(listener, errorListener, braridexRequest, url);
        return true;
    }

    /**
     * Description:交易请求接口 走agent
     *
     * @param sbParams
     * @param tag
     * @param url
     * @param listener
     * @return
     */
    private static boolean sendToTransServer_old(final HashMap sbParams, Context tag,
                                                 String url, Response.Listener<String> listener,
                                                 Response.ErrorListener errorListener) {

        // 请求队列
        RequestQueue requestQueue = VolleySingleton.getInstance(tag).getRequestQueue();

        // A POST StringRequest is used so the reply reaches listener as raw text, and the callers
        // of this sender take a Response.Listener<String> rather than a JSON listener.
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes the map returned here as a form-urlencoded body; the map is raw
                // and unchecked, so callers must fill it only with String keys and String values
                // or the encoding fails when the request is sent.
                return sbParams;
            }
        };

        // DefaultRetryPolicy takes the timeout in milliseconds first, so 2000 * 1000 gives
        // 2,000,000 ms; the backoff multiplier of 1.0 keeps that timeout unchanged between
        // attempts.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(2000 * 1000, -1, 1.0f));
        // Added straight to the shared queue rather than through addJsonObjectRequest, because
        // that helper takes a JSON body and this request carries form fields.
        requestQueue.add(jsObjRequest);
        return true;
    }

    /**
     * Description:包装header
     *
     * @param context
     * @return
     */
    public static JSONObject packageJsonHeader(Context context) {
        // Produces the header object sent by sendToServer and is public, so other code can build
        // the same header for requests of its own.
        JSONObject jsonObject = new JSONObject();
        try {
            // The channel is always the literal "android", letting the server tell this client's
            // requests apart by platform.
            jsonObject.put(HEADER_CHANNEL, "android");
            // Concatenating with the empty string turns Constant.AGENT_ID into its text form, so
            // agent_id is always sent as a JSON string whatever type the constant has.
            jsonObject.put(HEADER_ID, ""+Constant.AGENT_ID);
            // version_no is the installed app's versionName, read on each call through getVersion.
            jsonObject.put(HEADER_VER, getVersion(context));
            // token_id is sent as an empty string on every request, whatever the session state.
            jsonObject.put(TOKEN_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the method returns null instead of a half-filled header, so a caller
            // using the result directly must handle null.
            jsonObject = null;
        }

        return jsonObject;
    }

    private static String getVersion(Context context) {

        // Looks up this app's own package through the PackageManager, so the reported version is
        // the one the installed build declares.
        PackageManager manager = context.getPackageManager();
        String version="";
        try {
            // Flag 0 asks for no extra package details; only versionName is used.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, "1.00" is reported so the header still carries a
            // version value.
            version="1.00";
            e.printStackTrace();
        }

        return version;
    }

    //借钱
    public static boolean loan(Context context,
                               JSONObject braridexRequest,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {

        // Fixed endpoint sent through the wrapping sender, so the server reads the loan fields
        // from the envelope's "body".
        String url = "https://www.payment-service.example/CubeCoreConsole/credit/sendEmail.do";

        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }


    /**
     * Description:商品列表
     */
    public static boolean GoodsDisplay(Context context,
                               JSONObject braridexRequest,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener,String url) {
        // The caller supplies the URL and the body goes out unwrapped, so the same method can
        // reach any endpoint that expects the raw JSON shape.
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    //第一次联网保存一个定时器时间和deviceToken
    public static boolean KeepDevice_Token(Context context,
                                           JSONObject braridexRequest,
                                           Response.Listener<JSONObject> listener,
                                           Response.ErrorListener errorListener,String url) {
        // Same raw shape with a caller-supplied URL; the caller's object must already include the
        // device token and timer fields the endpoint reads.
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }




    /**
     * Description:登录对账系统
     */
    public static boolean loginDuiZhang(Context context,
                                        HashMap braridexRequest,
                                        Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {

        // This URL comes from the reconciliation package's Constant, not from the imported member
        // Constant, and needs the context to be built.
        String url = com.braridex.reconciliation.utils.Constant.getUserLoginUrl(context);
        // The reconciliation login is sent as form fields, so its reply reaches listener as a
        // plain string, not JSON.
        return sendToTransServer_old(braridexRequest, context, url, listener, errorListener);
    }


    /**
     * Description:查询T0变更状态
     */
    public static boolean queryChangeT0Status(Context context,
                                              HashMap braridexRequest,
                                              Response.Listener<String> listener,
                                              Response.ErrorListener errorListener) {
        // The URL is computed by a Constant method on each call, and the request goes out as a
        // form POST with a string reply.
        String url = Constant.queryChangeToStatus();
        return sendToTransServer_old(braridexRequest, context, url, listener, errorListener);
    }

    // life 提交信息
    public synchronized static boolean life(Context context,
                                            JSONObject braridexRequest,
                                            Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {
        // Synchronized on the class, so two threads cannot run this method at once; the lock
        // covers only building and queueing, not the asynchronous reply, and the unsynchronized
        // methods never take it.
        String url = Constant.CreditCardPayment;
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    // 获取权限
    public static boolean getPermission(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/merEmployee/queryEmployeeMenu.do";
        // Sent raw without the header, so the employee or merchant identifiers the endpoint needs
        // must be inside braridexRequest itself.
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    // 保存卡信息
    public static boolean insertCreditCardInfo(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                               Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/creditCard/insertCreditCardInfo.do";
        // The card endpoints that follow all use the wrapping sender, so each of their request
        // bodies travels under "body".
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    // 删除卡信息
    public static boolean deleteCard(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/creditCard/deleteCard.do";
        // Deletes a card through the same envelope; which card is deleted depends only on what the
        // caller puts in braridexRequest.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    // 获取银行列表
    public static boolean queryBank(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/creditCard/queryBank.do";
        // Bank list query, wrapped in the header envelope.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    // 获取卡信息列表
    public static boolean queryCardList(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/creditCard/queryCardList.do";
        // Card list query, wrapped the same way.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * The caller chooses the URL but the body is still wrapped, unlike GoodsDisplay, which also
     * takes a URL but sends raw JSON.
     */
    public static boolean isPrintTicket(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener,String url) {
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }


    // 登录
    public static boolean login(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        // Login is sent raw without the header, so the header's agent and version fields do not
        // reach the login endpoint unless the caller adds them to the body.
        String url = "https://www.payment-service.example/CubeCoreConsole/merchant/merlogin.do";
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:慧码单返佣报表
     */
    public static boolean huiRebateReport(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                          Response.ErrorListener errorListener) {
        // Rebate report, wrapped in the header envelope.
        String url = "https://www.payment-service.example/CubeCoreConsole/report/merHMD/huiRebateReport.do";
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:获取银行的基本信息
     */
    public static boolean findbank(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {

        // Endpoint taken from Constant.FIND_BANK instead of a literal, so it changes wherever that
        // constant is defined.
        String url = Constant.FIND_BANK;
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:查询商户认证信息
     */
    public static void queryIdentity(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {

        String url = "https://www.payment-service.example/CubeCoreConsole/merchant/queryCertificate.do";
        // Returns void and drops sendToServer's result, so a caller cannot tell when the envelope
        // failed to build and nothing was queued.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }


    /**
     * Description:查询菜品分类
     */
    public static void queryDishes(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {

        String url = "https://www.payment-service.example/CubeCoreConsole/food/dish/queryCategory.do";
        // Category query; void like the dish methods that follow, which likewise drop the queued
        // or not-queued result.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }


    /**
     * Description:新增菜品类别
     */
    public static void addDishes(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {

        String url = "https://www.payment-service.example/CubeCoreConsole/food/dish/addCategory.do";
        // Adding a category goes through the wrapped sender, the same as the query.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:处理分类
     */
    public static void handleCategory(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener,String url) {
        // The caller picks the category endpoint, so one method serves several category actions
        // that share the wrapped body shape.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:菜品上架/下架/修改
     */
    public static void updateDeleteDish(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener,String url) {
        // The listing, delisting or editing action is chosen by the caller's URL, not by anything
        // in this method.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:点菜展示菜单
     */
    public static void dishShowList(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/food/dish/queryAllDishes.do";
        // Full dish list for ordering, wrapped in the header envelope.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:获取Bin号对应的银行
     */
    public static boolean getBinBnak(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {

        // Endpoint from Constant.GET_BIN_BANK, sent wrapped.
        String url = Constant.GET_BIN_BANK;
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:获取MID和TPDU
     */
    public static boolean getMid(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {

        // Endpoint from Constant.GET_MID, but sent raw, unlike the wrapped BIN lookup just above.
        String url = Constant.GET_MID;
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:点餐设置
     */
    public static boolean orderSetting(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        // 调用addRule接口
        String url = "https://www.payment-service.example/CubeCoreConsole/order/rule/addRule.do";
        // Order rules are added through the wrapped sender, while the takeout rule methods below
        // use the raw sender, so the two rule types expect different request shapes.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:查询基础数据桌位类型
     */
    public static boolean queryGetTableType(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {
        // 调用queryRule接口
        String url = "https://www.payment-service.example/CubeCoreConsole/order/rule/queryRule.do";
        // Querying rules uses the same wrapped shape as adding them.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:外卖设置
     */
    public static boolean takeoutSetting(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {
        //调用addTakeoutRule接口
        String url = "https://www.payment-service.example/CubeCoreConsole/order/rule/addTakeoutRule.do";
        // Takeout rules are posted raw, so the rule fields sit at the top level of the JSON the
        // server receives.
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);

    }

    /**
     * Description:外卖查询设置信息
     */
    public static boolean queryTakeOut(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/order/rule/queryTakeoutRule.do";
        // The takeout query matches the raw shape of takeoutSetting.
        return sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:查询该商户上一次所绑定的cardNo
     */
    public static boolean queryLatestUserNo(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                            Response.ErrorListener errorListener) {

        String url = "https://www.payment-service.example/CubeCoreConsole/creditCard/queryLatestUserNo.do";
        // Wrapped lookup; which merchant is meant depends on the identifiers in the caller's body.
        return sendToServer(braridexRequest, context, url, listener, errorListener);

    }

    /**
     * Description:商户交易查询
     */
    public static boolean queryTrans(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {

        String url = "https://www.payment-service.example/CubeCoreConsole/creditCard/queryTrans.do";
        // Merchant transaction query, wrapped in the header envelope.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }


    /**
     * Description:申请返佣
     */
    public static boolean applyRebate(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener,String url) {
        // The endpoint comes from the caller, and the request goes through the wrapped sender.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     *
     * Description:获取通知信息
     */
    public static boolean getNotice(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/MerchantNotice/queryHYBNotice.do";
        // Notice query, wrapped in the header envelope.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     *
     * Description:慧买单下单
     */
    public static boolean hmdConsumeCallUpdate(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                               Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdConsumeCallUpdate.do";
        // Places the order; the polling method below uses a separate endpoint with the same
        // wrapped shape.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    /**
     *
     * Description:慧买单轮询
     */
    public static boolean hmdConsumeCallUQuery(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                               Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdConsumeCallUQuery.do";
        // Each call queues exactly one query, so any repeated polling has to be driven by the
        // caller, for example by calling again from listener.
        return sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    //收到评论功能列表
    public static void queryCommentList(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/memComment/queryComment.do";
        // Comment list query; void and wrapped like the reply method that follows.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    //回复评论
    public static void sumitComment(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/memComment/addReply.do";
        // Posts a reply to a comment through the wrapped sender.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    //慧买单报表员工扫码
    public static void staffScanCode(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                     Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/report/merHMD/empQrPerformance.do";
        // Employee scan-code performance report, wrapped in the header envelope.
        sendToServer(braridexRequest, context, url, listener, errorListener);
    }

    //慧买单返佣报表
    public static void huiRewardReport(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/report/merGroupMapping/queryRewardAmount.do";
        // The request is logged here and then again inside sendToServer_old, so it appears twice
        // in the log.
        LogUtils.d("xyz===00jsonRequest:"+braridexRequest);
        // Sent raw, unlike huiRebateReport, which uses the wrapped sender for a report under the
        // same report path.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    /**
     * Description:获取商家打折信息，微信
     */
    public static void getMerInfo(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/WeChatConsole/weiXinScanPayTest/queryDiscountInfo.do";
        // This and getQrCode target a different console path than the other methods and both send
        // raw JSON.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);

    }

    /**
     * Description:获取二维码信息，微信
     */
    public static void getQrCode(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/WeChatConsole/weiXinScanPayTest/placeOrder.do";
        // Places the order that yields the QR code; the result comes back through listener like
        // every other call here.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);

    }

    //获取首页的交易汇总数据
    public static void getData(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/merchant/queryMerDataHist.do";
        // Home-page summary data, posted raw.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);

    }

    //新接口查询当天慧买单的订单的交易汇总
    public static void getHuiOrderSummary(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                          Response.ErrorListener errorListener) {
        // A missing key gives a null agentId, which "1000".equals handles safely by falling to the
        // else branch and using the general endpoint.
        String agentId = SharedPreferencesUtil.getInstance(context).getKey("agentId");
        String url ;
        // Only an agentId of exactly "1000" selects the alternate summary endpoint; any other
        // value, including null, selects the general one.
        if("1000".equals(agentId)){
             url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdChongQingTransSummary.do";
        }else {
             url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdTransSummary.do";
        }
        // Both summary endpoints get the wrapped body, so the branch changes only the URL.
        sendToServer(braridexRequest, context, url, listener, errorListener);

    }


    //新接口查询历史慧买单的订单的交易汇总
    public static void getChart(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        // The same agentId test as getHuiOrderSummary picks between two history endpoints.
        String agentId = SharedPreferencesUtil.getInstance(context).getKey("agentId");
        String url ;
        if("1000".equals(agentId)){
            url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdChongQingCheck.do";
        }else {
            url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdCheck.do";
        }

        // Unlike getHuiOrderSummary, the history query is sent raw, so the two branches share a
        // body shape but not the one the summary uses.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);

    }

    //新接口查询收银台汇总
    public static void getSummary(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        // Cashier summary, posted raw.
        String url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdSummary.do";
        sendToServer_old(braridexRequest, context, url, listener, errorListener);

    }

    //慧买单交易流水
    public static void getHuiOrderFlow(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        String url = "https://www.payment-service.example/CubeCoreConsole/huimaidan/merchant/hmdTransFlow.do";
        // Transaction flow list, posted through the wrapped sender.
        sendToServer(braridexRequest, context, url, listener, errorListener);

    }

    //提交极光推送
    public static void pushJPushToServer(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener) {

        // Device token upload; the caller's body must already carry the token, since it is sent
        // raw with no header.
        String url = "https://www.payment-service.example/CubeCoreConsole/umeng/keepDeviceToken.do";

        sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    //获取非会员列表
    public static void getNonMemberHis(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) {

        String url = "https://www.payment-service.example/CubeCoreConsole/MemberConsume/queryNonMemberLog.do";

        // Non-member history query, posted raw.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }

    //查询交易 新接口
    public static void getTrade(Context context, JSONObject braridexRequest, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        // Trade queries use the same agentId switch, where "1000" selects the alternate endpoint
        // and anything else the general one.
        String agentId = SharedPreferencesUtil.getInstance(context).getKey("agentId");
        String url  ;
        if("1000".equals(agentId)){
            url = "https://www.payment-service.example/CubeCoreConsole/allhuimaidan/allhuidingdanYB.do";
        }else {
            url = "https://www.payment-service.example/CubeCoreConsole/allhuimaidan/queryAllHuiDingDan.do";
        }

        // Whichever endpoint is chosen, the request body goes out raw and the reply arrives
        // through listener.
        sendToServer_old(braridexRequest, context, url, listener, errorListener);
    }


}
