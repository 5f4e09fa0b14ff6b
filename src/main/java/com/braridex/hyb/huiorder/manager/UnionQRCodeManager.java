/*
 * Sends the two network requests behind the QR payment screen through a shared Volley singleton
 * and turns each JSON reply into a call on the owning UnionQRCodeActivity. getData places an order
 * for the given amounts and, on success, passes the returned code URL and order number to the
 * activity. getOrderResult asks for that order's payment state and picks the paid, waiting or
 * failure panel. Both requests show the activity's progress dialog first and leave it to the
 * callbacks, or to the activity's QR drawing, to hide it.
 */
package com.braridex.hyb.huiorder.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.huiorder.activity.UnionQRCodeActivity;
import com.braridex.hyb.member.utils.LogUtils;
import com.braridex.hyb.member.volley.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与银联二维码相关操作
 */

public class UnionQRCodeManager {
    /**
     * Field names and fixed values for the header/body request envelope and for the reply fields.
     */
    private static final String CHANNELSRC = "channelSrc";
    private static final String VERSIONNO = "versionNo";
    private static final String AGENTID = "agentId";
    private static final String TOKEN = "token";
    private static final String EN_FILED = "encryptionField";
    private static final String PAY_AMOUNT = "payAmount";
    private static final String STATUS = "status";
    private static final String CHANNELSRC_REAL = "Android";
    private static final String NO_DIS_AMOUNT = "noDisAmount";
    private static final String PAYABLE_AMOUNT = "payableAmount";
    private static final String MEM_DISCOUNT = "memDiscount";
    private static final String MER_DISCOUNT = "merDiscount";
    private static final String MER_NO = "merchantNo";
    private static final String MER_NAME = "merName";
    private static final String PAY_CODE = "payCode";
    private static final String PAY_CHANNEL = "payChannel";
    private static final String PAY_CHANNEL_BE_SCAN = "18";
    private static final String PAY_CHANNEL_SCAN = "12";
    private static final String MER_ID = "merId";
    private static final String SIGNATURE = "signature";
    private static final String OUT_TRADE_NO = "outTradeNo";
    private static final String TRADE_TYPE = "tradeType";
    private static final String TRADE_TYPE_SCAN = "SCAN";
    private static final String TRADE_TYPE_BE_SCAN = "NATIVE";
    private static final String NOTIFY_URL = "notifyUrl";
    private static final String HEAD = "header";
    private static final String BODY = "body";
    private static final String MEM_ID = "memId";
    private static final String COUPON_MEM_IDS = "couponMemIds";
    private static final String REWARD_AMOUNT = "rewardAmount";
    private static final String COUPON_AMOUNT = "couponAmount";
    private static final String CODE_URL = "codeUrl";
    private static final String ORDER_NO = "orderNo";
    private static final String WEIXIN_OPEN_ID = "openId";
    private static final String SCENE_ID = "sceneId";
    private static final String MESSAGE = "msg";
    private static final String ORDER_STATUS = "orderStatus";
    /**
     * orderStatus inside an accepted reply: "1" paid, "0" not yet paid; getOrderResult treats any
     * other value as a failed payment.
     */
    private static final String ORDER_STATUS_NO_PAY = "0";
    private static final String ORDER_STATUS_CANCEL = "2";
    private static final String ORDER_STATUS_SUCCESS = "1";
    /**
     * Top-level reply status: "0" accepted, "3" still paying. Any other value, including a missing
     * field (optString gives ""), is handled as failure.
     */
    private static final String STATUS_SUCCESS = "0";
    private static final String STATUS_FAIL = "1";
    private static final String STATUS_PAYING = "3";


    /**
     * Every callback below updates this activity's views.
     */
    private UnionQRCodeActivity mActivity;

    public UnionQRCodeManager(UnionQRCodeActivity activity) {
        this.mActivity = activity;

    }

    public void getData(String payableAmount, String noDisAmount, String memDiscount, String payAmount) {
        // A success reply does not hide the dialog here; showQRCode hides it once the bitmap is
        // built or fails.
        mActivity.showProgressDialog("");
        JSONObject paramsHeader = new JSONObject();
        JSONObject paramsBody = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            // Same header layout as getOrderResult: fixed channel source, app version and agent id
            // from GetApplicationInfoUtil, an empty token and an empty encryptionField array.
            paramsHeader.put(CHANNELSRC, CHANNELSRC_REAL);
            paramsHeader.put(VERSIONNO, GetApplicationInfoUtil.getVersionNumber());
            paramsHeader.put(AGENTID, GetApplicationInfoUtil.getAgentId());
            paramsHeader.put(TOKEN, "");
            paramsHeader.put(EN_FILED, new JSONArray());


            // Only the merchant id and the four amounts vary; the other body fields are sent
            // empty, and the channel and trade type are fixed to the BE_SCAN constants.
            paramsBody.put(MER_ID, GetApplicationInfoUtil.getMerchantId());
            paramsBody.put(MER_NAME, "");
            paramsBody.put(PAYABLE_AMOUNT, payableAmount);
            paramsBody.put(NO_DIS_AMOUNT, noDisAmount);
            paramsBody.put(MEM_DISCOUNT, memDiscount);
            paramsBody.put(MER_DISCOUNT, "");
            paramsBody.put(MER_NO, "");
            paramsBody.put(PAY_AMOUNT, payAmount);
            paramsBody.put(PAY_CODE, "");//扫码为必填
            paramsBody.put(PAY_CHANNEL, PAY_CHANNEL_BE_SCAN);
            paramsBody.put(TRADE_TYPE, TRADE_TYPE_BE_SCAN);
            paramsBody.put(SIGNATURE, "");
            paramsBody.put(OUT_TRADE_NO, "");
            paramsBody.put(NOTIFY_URL, "");

            params.put(HEAD, paramsHeader);
            params.put(BODY, paramsBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("银联返回结果为：" + response.toString());
                String status = response.optString(STATUS);
                String message = response.optString(MESSAGE);
                // On "0" the order number and code URL are forwarded even if either is absent, in
                // which case optString yields "".
                if (STATUS_SUCCESS.equals(status)) {
                    String orderNo = response.optString(ORDER_NO);
                    String codeUrl = response.optString(CODE_URL);
                    mActivity.showQRCode(codeUrl, orderNo);
                } else {
                    // Any other status hides the dialog and shows the server's msg on the
                    // creation-failure page, whose tag lets the user retry.
                    mActivity.hideProgressDialog();
                    mActivity.showCreateFailPage(message);
                }
            }

        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error carries no server message, so the poor_network string is shown
                // instead.
                mActivity.hideProgressDialog();
                mActivity.showCreateFailPage(GetResourceUtil.getString(R.string.poor_network));
            }
        };
        VolleySingleton.getInstance(mActivity).addJsonObjectRequest(listener, errorListener, params,
                "https://trade.example/WeChatConsole/payment/native/placeOrder.do");
    }


    /**
     * The activity calls this only with a non-null order number, because getOrderStatus checks it
     * first.
     */
    public void getOrderResult(String orderNo) {
        mActivity.showProgressDialog("");
        JSONObject paramsHeader = new JSONObject();
        JSONObject paramsBody = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            paramsHeader.put(CHANNELSRC, CHANNELSRC_REAL);
            paramsHeader.put(VERSIONNO, GetApplicationInfoUtil.getVersionNumber());
            paramsHeader.put(AGENTID, GetApplicationInfoUtil.getAgentId());
            paramsHeader.put(TOKEN, "");
            paramsHeader.put(EN_FILED, new JSONArray());

            paramsBody.put(ORDER_NO, orderNo);
            params.put(HEAD, paramsHeader);
            params.put(BODY, paramsBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtils.d("查询订单状态为：" + response.toString());
                // The dialog is hidden before branching, so every reply, including "still paying",
                // closes it.
                mActivity.hideProgressDialog();
                String status = response.optString(STATUS);
                String message = response.optString(MESSAGE);
                if (STATUS_SUCCESS.equals(status)) {
                    String orderStatus = response.optString(ORDER_STATUS);
                    if (ORDER_STATUS_SUCCESS.equals(orderStatus)) {
                        mActivity.showPaySuccess();
                    } else if (ORDER_STATUS_NO_PAY.equals(orderStatus)) {
                        mActivity.showToastMessage(GetResourceUtil.getString(R.string.wait_pay));
                        mActivity.showCreateSuccessPage();
                    } else {//ORDER_STATUS_CANCEL
                        // Any orderStatus other than "1" or "0", such as "2" or a missing field,
                        // lands here and shows the server msg as the failure text.
                        mActivity.showPayFail(message);
                    }
                } else if (STATUS_PAYING.equals(status)) {
                    // Still paying: only a toast is shown, so the current panel and button tag
                    // stay as they were and the user can query again.
                    mActivity.showToastMessage(GetResourceUtil.getString(R.string.is_paying));
                } else {
                    mActivity.showPayFail(message);
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mActivity.hideProgressDialog();
                // A failed query shows the payment-failure page with tag "3", so the next press
                // repeats the query rather than creating a new order.
                mActivity.showPayFail(GetResourceUtil.getString(R.string.poor_network));
            }
        };
        VolleySingleton.getInstance(mActivity).addJsonObjectRequest(listener, errorListener, params,
                "https://trade.example/WeChatConsole/payment/scan/orderQuery.do");
    }
}
