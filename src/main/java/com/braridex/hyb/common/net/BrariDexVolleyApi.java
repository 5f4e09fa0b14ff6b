/*
 * Collects the app's server calls as static methods that pick an endpoint URL and hand the
 * caller's request to one of three private senders, with results returned through the Volley
 * listeners the caller passes in. sendToServer wraps the JSON in a {"header", "body"} envelope
 * built by packageJsonHeader, sendToServer_old passes the JSON unchanged to
 * VolleySingleton.addJsonObjectRequest, and sendToTransServer_old sends a HashMap as form fields
 * in a StringRequest. Endpoint methods differ only in where the URL comes from (inline literal,
 * Constant field or method, or caller argument) and in which sender they use; a boolean they
 * return is the sender's result.
 */
package com.braridex.hyb.common.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.member.utils.Constant;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.volley.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * volley接口请求
 */
public class BrariDexVolleyApi {
    private static final String TAG = "king";
    private static final String HEADER_CHANNEL = "channel";
    private static final String USER_ID = "user_id";
    private static final String HEADER_ID = "agent_id";
    private static final String HEADER_VER = "version_no";
    private static final String TOKEN_ID = "token_id";

    /**
     * Builds {"header": packageJsonHeader(context), "body": jsonObject}, logs it, and hands it to
     * VolleySingleton with the caller's listeners. Returns false, with nothing queued and neither
     * listener called, only when building the envelope throws; otherwise true, which means handed
     * off, not that the server accepted it.
     */
    private static boolean sendToServer(JSONObject jsonObject, Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject param = new JSONObject();
        try {
            param.put("header", packageJsonHeader(context));
            param.put("body", jsonObject);
        } catch (Exception e) {
            return false;
        }
        LogUtils.iking(param.toString());
        VolleySingleton volleySingleton = VolleySingleton.getInstance(context);
        volleySingleton.addJsonObjectRequest(listener, errorListener, param, url);
        return true;
    }

    /**
     * Skips the envelope: the caller's JSON goes to VolleySingleton exactly as given, and the
     * result is always true.
     */
    private static boolean sendToServer_old(JSONObject jsonObject, Context context, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        VolleySingleton.getInstance(context).addJsonObjectRequest(listener, errorListener, jsonObject, url);
        return true;
    }

    /**
     * Posts map as form fields through a StringRequest, so listener receives the raw response text
     * instead of parsed JSON. The raw HashMap is returned unchecked from getParams as Map<String,
     * String>, so its keys and values must be strings when Volley encodes them.
     */
    private static boolean sendToTransServer_old(final HashMap map, Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when building the POST body, turning each entry into a form
                // field.
                return map;
            }
        };
        // Initial timeout of 2,000,000 ms, about 33 minutes, with a retry limit of -1 and backoff
        // 1.0. Volley counts the attempt first and then checks it against the limit, so 1 against
        // -1 means a timed-out request is not retried.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000000,
                 -1, 1.0f));
        // Queued directly instead of through addJsonObjectRequest, so this request uses the retry
        // policy set just above; true means only that it was queued.
        requestQueue.add(stringRequest);
        return true;
    }


    /**
     * Header object for the envelope: channel fixed to "android", agent_id from Constant.AGENT_ID,
     * the installed versionName, and an empty token_id. Unlike the method of the same name in
     * BrariDexAsyncHttp, this one is public and sends a real agent id; it returns null if any put
     * throws.
     */
    public static JSONObject packageJsonHeader(Context mContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HEADER_CHANNEL, "android");
            // Appending an empty string turns whatever value AGENT_ID holds into its string form.
            jsonObject.put(HEADER_ID, Constant.AGENT_ID+"");
            jsonObject.put(HEADER_VER, getVersion(mContext));
            jsonObject.put(TOKEN_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * Same lookup as in BrariDexAsyncHttp, with the same "1.00" fallback.
     */
    private static String getVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info;
        String version;
        try {
            info = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.00";
        }
        return version;
    }

    /**
     * 商品展示
     *
     * @param jsonObject       jsonObject
     * @param listener         listener
     * @param context          context
     * @param errorListener    errorListener
     * @return boolean
     * @title GoodsDisplay
     */
    public static boolean GoodsDisplay(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String url) {
        // URL comes from the caller, and the JSON is posted without the header envelope.
        return sendToServer_old(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 保存devicetoken
     * @param listener
     * @param errorListener
     * @return
     */
    public static boolean KeepDevice_Token(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String url){
        // Same unwrapped posting as GoodsDisplay, so the result is always true.
        return sendToServer_old(jsonObject,context,url,listener,errorListener);
    }


    /**
     * 对账登录
     *
     * @param context       context
     * @param listener      listener
     * @param errorListener errorListener
     * @return
     */
    public static boolean loginDuiZhang(Context context, HashMap map, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // URL is resolved from the context by the reconciliation module's Constant, not the member
        // Constant imported here; the map is sent as form fields and the reply arrives as text.
        String urlString = com.braridex.hyb.reconciliation.utils.Constant.getUserLoginUrl(context);
        return sendToTransServer_old(map, context, urlString, listener, errorListener);
    }

    /**
     * 查询T0状态
     */
    public static boolean queryChangeT0Status(Context context,HashMap map,Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Form-encoded like loginDuiZhang, but the URL comes from the member Constant and needs no
        // context.
        String urlString = Constant.queryChangeToStatus();
        return sendToTransServer_old(map, context, urlString, listener, errorListener);
    }

    /**
     * 信用卡支付 小额分期查询
     *
     * @param jsonObject       jsonObject
     * @param listener         listener
     * @param context          context
     * @param errorListener    errorListener
     * @return boolean
     * @Title: life
     */
    public static synchronized boolean life(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // The class lock covers only building the envelope and queueing it; the response arrives
        // later through listener, outside the lock.
        String url = Constant.CreditCardPayment;
        return sendToServer(jsonObject,context,url,listener,errorListener);
    }


    /**
     * 惠小二 查询用户权限
     *
     * @param jsonObject       jsonObject
     * @param listener         listener
     * @param context          context
     * @param errorListener    errorListener
     * @return boolean
     * @Title: getPermission
     */
    public static boolean getPermission(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Fixed URL; the JSON is posted unwrapped, so any header data has to be in the caller's
        // object.
        String url = "https://console.merchant.example/HYBAdminConsole/merEmployee/queryEmployeeMenu.do";
        return sendToServer_old(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 是否自动打印小票
     *
     * @param jsonObject       jsonObject
     * @param listener         listener
     * @param context          context
     * @param errorListener    errorListener
     * @return boolean
     * @Title: isPrintTicket
     */
    public static boolean isPrintTicket(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String url) {
        // Caller supplies the URL; the body is wrapped with the header, and false means the
        // envelope could not be built.
        return sendToServer(jsonObject, context, url, listener, errorListener);
    }

    /**
     * 商户登录
     *
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     * @return
     */
    public static boolean login(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Logs the URL through the data module's LogUtil before an unwrapped post.
        String url = "https://console.merchant.example/HYBAdminConsole/merchant/merlogin.do";
        LogUtil.d(url+"请求地址");
        return sendToServer_old(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 查询身份证状态
     *
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void queryIdentity(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = "https://console.merchant.example/HYBAdminConsole/merchant/queryCertificate.do";
        // The sender's boolean is discarded, so this method gives no sign of whether the request
        // was queued.
        sendToServer(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 汇食宝查询菜谱接口
     *
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void queryDishes(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Wrapped post to the category query path; addDishes uses the sibling add path.
        String url = "https://console.merchant.example/HYBAdminConsole/food/dish/queryCategory.do";
        sendToServer(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 汇食宝 添加菜谱接口
     *
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void addDishes(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same envelope and sender as queryDishes, differing only in the path.
        String url = "https://console.merchant.example/HYBAdminConsole/food/dish/addCategory.do";
        sendToServer(jsonObject, context, url, listener, errorListener);
    }

    /**
     * 汇食宝 更新菜谱接口
     *
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void handleCategory(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String url) {
        // URL is left to the caller; the body is wrapped the same way as in queryDishes and
        // addDishes.
        sendToServer(jsonObject, context, url, listener, errorListener);
    }

    /**
     * 汇食宝（菜品管理）查询菜品列表
     * queryAllDishes
     *
     * @param context       上下文
     * @param jsonObject    对象
     * @param listener      ...
     * @param errorListener ...
     */
    public static void dishShowList(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Wrapped post; the sender's result is dropped.
        String url = "https://console.merchant.example/HYBAdminConsole/food/dish/queryAllDishes.do";
        sendToServer(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 汇食宝（菜品管理）更新/删除菜品
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void updateDeleteDish(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String url) {
        // Whether this updates or deletes depends entirely on the url and body the caller passes;
        // this method only wraps and queues them.
        sendToServer(jsonObject, context, url, listener, errorListener);
    }

    /**
     * 通过卡号查询对应的卡名字
     *
     * @return
     */
    public static boolean getBinBnak(Context context, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // URL from Constant.GET_BIN_BANK; params becomes the envelope body.
        String url = Constant.GET_BIN_BANK;

        return sendToServer(params, context, url, listener, errorListener);
    }


    /**
     * 获取mid
     *
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     * @return
     */
    public static boolean getMid(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // URL from Constant.GET_MID, posted unwrapped, so the result is always true.
        String url = Constant.GET_MID;
        return sendToServer_old(jsonObject, context, url, listener, errorListener);
    }


    /**
     * 启用点餐模式
     */
    public static boolean  orderSetting(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/order/rule/addRule.do";
        // The dine-in rule calls (add and query) wrap the body with the header.
        return sendToServer(jsonObject, context, url, listener, errorListener);
    }

    /**
     * 查询点餐模式
     */
    public static boolean queryGetTableType(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Pairs with orderSetting: same rule area, query path instead of add.
        String url = "https://console.merchant.example/HYBAdminConsole/order/rule/queryRule.do";
        return sendToServer(jsonObject, context, url, listener, errorListener);
    }

    /***
     * 外卖点餐设置接口
     */
    public static boolean takeoutSetting(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Unlike the dine-in rule calls above, the takeout rule calls post the JSON unwrapped.
        String url = "https://console.merchant.example/HYBAdminConsole/order/rule/addTakeoutRule.do";
        return sendToServer_old(jsonObject, context, url, listener, errorListener);
    }

    /**查询外卖点餐配置
     * @return
     */
    public static boolean queryTakeOut(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Unwrapped like takeoutSetting; returns true once handed to VolleySingleton.
        String url = "https://console.merchant.example/HYBAdminConsole/order/rule/queryTakeoutRule.do";
        return sendToServer_old(jsonObject, context, url, listener, errorListener);
    }

    /**
     * 惠小二提取金额
     */
    public static boolean applyRebate(Context context, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,String url){
        // URL comes from the caller; the body is wrapped.
        return sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 公告
     * @return
     */
    public static boolean getNotice(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        // Wrapped post to the notice query path.
        String url = "https://console.merchant.example/HYBAdminConsole/MerchantNotice/queryHYBNotice.do";
        return sendToServer(jsonObject,context,url,listener,errorListener);
    }

    //获取乐码付公告
    public static boolean getLMFNotice(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/annou/getPopupAnnounce.do";
        // Logs the fixed URL before sending, unlike getNotice.
        LogUtils.d("url=="+url);

        return sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 轮询接口
     */
    public static boolean hmdConsumeCallUpdate(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/huimaidan/merchant/hmdConsumeCallUpdate.do";
         // Wrapped post; pairs with hmdConsumeCallUQuery, whose path differs only in its last
         // segment.
         return sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 轮询接口
     */
    public static boolean hmdConsumeCallUQuery(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/huimaidan/merchant/hmdConsumeCallUQuery.do";
         // Same envelope and sender as hmdConsumeCallUpdate.
         return sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**请求评论列表
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void queryCommentList(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/memComment/queryComment.do";
        // Wrapped; result dropped, so callers learn the outcome only through the listeners.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**提交回复
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void sumitComment(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/memComment/addReply.do";
        // Shares the memComment path prefix and the envelope with queryCommentList.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 员工扫码统计
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void staffScanCode(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/report/merHMD/empQrPerformance.do";
        // Report call under report/merHMD, sent inside the envelope.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 惠奖励查詢小二的分成統計
     */
    public static void huiRewardReport(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/report/merGroupMapping/queryRewardAmount.do";
        // Report call under report/merGroupMapping, sent inside the envelope.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 查询折扣信息
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getMerInfo(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/WeChatConsole/weiXinScanPayTest/queryDiscountInfo.do";
        // Goes to WeChatConsole instead of HYBAdminConsole and posts the JSON unwrapped.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 获取二维码信息
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getQrCode(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/WeChatConsole/weiXinScanPayTest/placeOrder.do";
        // Same service path and unwrapped sender as getMerInfo, ending in placeOrder.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 商家报告
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getData(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/merchant/queryMerDataHist.do";
        // Unwrapped post; the sender's result is dropped.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }

    /**惠小二订单管理（交易汇总）
     */
    public static void getHuiOrderSummary(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/huimaidan/merchant/hmdTransSummary.do";
        // Wrapped post under huimaidan/merchant, like getChart, getSummary and getHuiOrderFlow
        // below.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**获取消费图表
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getChart(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/huimaidan/merchant/hmdCheck.do";
        // Wrapped post; only the path differs from getHuiOrderSummary.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**获取汇总统计
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getSummary(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/huimaidan/merchant/hmdSummary.do";
        // Wrapped post to the summary path.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**获取汇交易流水
     * @param context
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getHuiOrderFlow(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/huimaidan/merchant/hmdTransFlow.do";
        // Wrapped post to the transaction flow path.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }


    /**上传推送设备标识
     */
    public static void pushJPushToServer(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/umeng/keepDeviceToken.do";
        // Fixed keepDeviceToken path, posted unwrapped; KeepDevice_Token does the same with a
        // caller-supplied URL.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }

    /**查询非会员支付记录
     */
    public static void getNonMemberHis(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/MemberConsume/queryNonMemberLog.do";
        // Unwrapped post to the non-member log query.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 惠订单明细
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getTrade(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/allhuimaidan/queryAllHuiDingDan.do";
        // Wrapped post, unlike the neighbouring getQueryAgent and getNonMemberHis.
        sendToServer(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 查询推荐人
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getQueryAgent(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/merchant/getAgent.do";
        // Unwrapped post to the agent lookup path.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }

    /**
     * 获取完善资料的状态
     * @param jsonObject
     * @param listener
     * @param errorListener
     */
    public static void getFeedBackStatus(Context context,JSONObject jsonObject,Response.Listener<JSONObject> listener,
                                         Response.ErrorListener errorListener){
        String url = "https://console.merchant.example/HYBAdminConsole/merchant/queryAuditState.do";
        // Unwrapped post; the boolean from sendToServer_old is discarded.
        sendToServer_old(jsonObject,context,url,listener,errorListener);
    }
}
