/*
 * Binds hui orders into list rows in one of two modes chosen by the constructor's type. Type 1 is
 * the member view, with refund and menu buttons that post Messages to the owner's Handler. Any
 * other type is the merchant view, with an account-change line, a menu button and a reprint
 * button. The fields orderNo and orderType are overwritten on every bind, so they hold only the
 * last bound row. The fields all rows share are drawn after the mode branch. Reprinting runs
 * executePrint, then printTicket, then BrariDexVolleyApi.isPrintTicket, whose callbacks show a
 * toast.
 */
package com.braridex.hyb.valuecard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.braridex.hyb.R;
import com.braridex.hyb.common.net.BrariDexVolleyApi;
import com.braridex.hyb.valuecard.model.MemberHuiorder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberHuiorderAdapter extends BaseAdapter
{
    /**
     * Public list filled by the owner; the positions sent in Messages index into it.
     */
    public ArrayList<MemberHuiorder> listBean = new ArrayList<MemberHuiorder>();
    private Context                mContext;
    /**
     * Null when built with the two-argument constructor. The row listeners call sendMessage on it
     * without a check.
     */
    private Handler handler;
    /**
     * 1 selects the member branch in getView; any other value selects the merchant branch.
     */
    private int type;
    /**
     * Rewritten on each getView and read at the end of the same call to build the styled order
     * number.
     */
    private String orderNo;//惠卖单+
    private LayoutInflater inflater;
    private String url;
    /**
     * Also rewritten on each bind. The value "2", together with a delivery fee that is not empty
     * and not "0", adds the fee note to the consume amount.
     */
    private String orderType;//外卖判断
    /**
     * Set by the reprint click just before executePrint and read by printTicket. That order
     * carries the tapped row's order number into the request.
     */
    private String orderNoPrint;//打印小票传入参数

    public MemberHuiorderAdapter(Context mContext,int type) {
        this.mContext = mContext;
        this.type=type;
    }

    public MemberHuiorderAdapter(Context mContext,int type,Handler handler) {
        this.mContext = mContext;
        this.type=type;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // takes them back from the tag.
        if (convertView == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_valuecard_hui_bill,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.tv_buy_bill = (TextView) convertView.findViewById(R.id.tv_buy_bill);
            viewHolder.tv_consume_amount = (TextView) convertView.findViewById(R.id.tv_consume_amount);
            viewHolder.tv_pay_amount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
            viewHolder.tv_no_discount_amount = (TextView) convertView.findViewById(R.id.tv_no_discount_amount);
            viewHolder.tv_contact_type = (TextView) convertView.findViewById(R.id.tv_contact_type);
            viewHolder.tv_discount_rate = (TextView) convertView.findViewById(R.id.tv_discount_rate);
            viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.tv_huiBalance = (TextView) convertView.findViewById(R.id.tv_huiBalance);
            viewHolder.tv_printTicket = (TextView)convertView.findViewById(R.id.tv_printTicket);
            viewHolder.tv_apply_rebate = (TextView) convertView.findViewById(R.id.tv_apply_rebate);
            viewHolder.tv_buy_time = (TextView) convertView.findViewById(R.id.tv_buy_time);
            viewHolder.tv_view_menu1 = (TextView) convertView.findViewById(R.id.tv_view_menu1);
            viewHolder.tv_view_menu = (TextView) convertView.findViewById(R.id.tv_view_menu);
            viewHolder.ll_contact_type = (LinearLayout) convertView.findViewById(R.id.ll_contact_type);
            viewHolder.ll_huiBalance = (LinearLayout) convertView.findViewById(R.id.ll_huiBalance);
            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) convertView.getTag();


        //所有会员通用
        orderNo = listBean.get(position).getOrderNo();
        String buyBill = listBean.get(position).getTransDate();
        String noDiscountAmount = listBean.get(position).getNotDiscountAmount();
        String contactType = listBean.get(position).getMemCellphone();
        String discountRate = listBean.get(position).getDiscount();
        String orderState = listBean.get(position).getStatus();
        orderType = listBean.get(position).getOrderType();

        //如果是普通会员
        if (type==1) {
            //判断申请退款
            final String status = listBean.get(position).getStatus();
            // 已付款 offers a refund request and 退款中 offers to cancel it. 待付款 and 已退款 hide the button
            // and label the time as order time. Any other status hides it and labels the time as
            // cancel time. The 退款中 branch labels the time as pay time, like 已付款.
            if ("已付款".equals(status)) {
                viewHolder.tv_apply_rebate.setVisibility(View.VISIBLE);
                viewHolder.tv_apply_rebate.setText("申请退款");
                viewHolder.tv_buy_time.setText("买单时间");
            } else if ("待付款".equals(status) || "已退款".equals(status)) {
                viewHolder.tv_apply_rebate.setVisibility(View.INVISIBLE);
                viewHolder.tv_buy_time.setText("下单时间");
            } else if ("退款中".equals(status)) {
                viewHolder.tv_apply_rebate.setVisibility(View.VISIBLE);
                viewHolder.tv_apply_rebate.setText("取消退款");
                viewHolder.tv_buy_time.setText("买单时间");
            } else {
                viewHolder.tv_apply_rebate.setVisibility(View.INVISIBLE);
                viewHolder.tv_buy_time.setText("取消时间");
            }
            // The member view never shows the account-change line. Setting it GONE here clears it
            // on a row recycled from the merchant view.
            viewHolder.ll_huiBalance.setVisibility(View.GONE);
            //消费金额展示
            String transAmount = listBean.get(position).getPayableAmount();
            String sendAmount = listBean.get(position).getDeliveryFee();
            // Example: orderType "2", payable "30" and fee "5" give "30元 (含配送费 5 元）". A fee of "0"
            // or an empty fee gives just "30元".
            if (!TextUtils.isEmpty(orderType) && "2".equals(orderType) && !TextUtils.isEmpty(sendAmount) && !"0".equals(sendAmount)) {
                viewHolder.tv_consume_amount.setText(transAmount + "元 (含配送费 " + sendAmount + " 元）");
            } else {
                viewHolder.tv_consume_amount.setText(transAmount + "元");
            }
            //实际支付金额
            String actuallyAmount = listBean.get(position).getPaidAmount();
            // Member rows take the paid amount from getPaidAmount; merchant rows take it from
            // getPayAmount.
            viewHolder.tv_pay_amount.setText(actuallyAmount + "元");

            viewHolder.tv_apply_rebate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // what is 1000 for 已付款 and 1001 for 退款中, with the position in arg1. The button
                    // is visible only for those two statuses.
                    Message message = new Message();
                    message.arg1 = position;
                    if ("已付款".equals(status)) {
                        message.what = 1000;
                    } else if ("退款中".equals(status)) {
                        message.what = 1001;
                    }
                    handler.sendMessage(message);
                }
            });

            viewHolder.tv_view_menu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Menu request: what 1002, with the position in arg1.
                    Message message = new Message();
                    message.arg1 = position;
                    message.what = 1002;
                    handler.sendMessage(message);

                }
            });
            String isFoodOrder = listBean.get(position).getIsFoodOrder();

        }else {
            // Both branches set the balance line and the refund button on every bind, because rows
            // are recycled between them.
            viewHolder.ll_huiBalance.setVisibility(View.VISIBLE);
            viewHolder.tv_apply_rebate.setVisibility(View.INVISIBLE);
            viewHolder.tv_view_menu1.setVisibility(View.INVISIBLE);

            //打印小票按钮
            viewHolder.tv_printTicket.setText("打印小票");
            //消费金额展示
            String consumeAmount = listBean.get(position).getTransAmount();
            String sendAmount = listBean.get(position).getDeliveryFee();
            if (!TextUtils.isEmpty(orderType) && "2".equals(orderType) && !TextUtils.isEmpty(sendAmount) && !"0".equals(sendAmount)) {
                viewHolder.tv_consume_amount.setText(consumeAmount + "元 (含配送费 " + sendAmount + " 元）");
            } else {
                viewHolder.tv_consume_amount.setText(consumeAmount+ "元");
            }

            //实际支付金额
            String payAmount = listBean.get(position).getPayAmount();
            viewHolder.tv_pay_amount.setText(payAmount + "元");

            //用户账户变更情况(+/-)
            String huiBalance = listBean.get(position).getHuiBalance();
            // Shown as returned by the bean, with no unit added.
            viewHolder.tv_huiBalance.setText(huiBalance);

            //点击重新打印
            viewHolder.tv_printTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order number is read when the button is tapped and stored for
                    // printTicket to read.
                    orderNoPrint = listBean.get(position).getOrderNo();

                    url= "https://agent.example/AdminConsole/huimaidan/merchant/printTicket.do";
                    executePrint(url);

                }
            });

            viewHolder.tv_view_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same what 1002 as the member menu button, but here the position travels in
                    // arg2, so the handler must read arg2 for merchant rows.
                    Message message = new Message();
                    message.arg2 = position;
                    message.what = 1002;
                    handler.sendMessage(message);
                }
            });

        }
        // The three spans cover characters 16 to 19, since the end index 20 is exclusive, and make
        // them 20 dp, orange and italic. The order number must be at least 20 characters long, or
        // setSpan throws.
        SpannableString spanStr = new SpannableString(orderNo);
        spanStr.setSpan(new AbsoluteSizeSpan(20,true), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6633")), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new StyleSpan(Typeface.ITALIC), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.tv_order_number.setText(spanStr); // 订单编号
        viewHolder.tv_buy_bill.setText(buyBill); // 买单时间
        viewHolder.tv_no_discount_amount.setText(noDiscountAmount + "元"); // 不参加折扣金额
        viewHolder.tv_contact_type.setText(contactType); // 手机号
        // Example: a discount of "8.5" shows as "8.5折".
        viewHolder.tv_discount_rate.setText(discountRate + "折"); // 折扣率
        viewHolder.tv_order_state.setText(orderState); // 订单状态
        return convertView;
    }



    static class ViewHolder {
        TextView tv_order_number; // 订单编号
        TextView tv_buy_bill; // 买单时间
        TextView tv_consume_amount;// 消费金额
        TextView tv_pay_amount;// 实付金额
        TextView tv_no_discount_amount; // 不参加折扣
        TextView tv_contact_type; // 联系方式
        TextView tv_discount_rate; // 会员折扣
        TextView tv_order_state;//订单状态
        TextView tv_huiBalance;//账户变更信息
        TextView tv_printTicket;//打印小票
        ImageView iv_order_type;// 订单类型
        ImageView iv_order_picture;// 订单图片
        TextView tv_apply_rebate;//申请退款
        TextView tv_buy_time;//买单时间
        TextView tv_view_menu;//查看菜单
        TextView tv_view_menu1;//查看菜单
        LinearLayout ll_contact_type;//联系方式
        LinearLayout ll_huiBalance;//卖单用户账户变更信息
    }

    /**
     * 小票重新打印
     * @return
     */
    private JSONObject printTicket() {
        // Builds {"orderNo": orderNoPrint}. On a JSONException it returns null, which executePrint
        // treats as a data error.
        JSONObject printTicketJson = new JSONObject();
        try {
            printTicketJson.put("orderNo", orderNoPrint);
        } catch (JSONException e) {
            e.printStackTrace();
            printTicketJson = null;
        }
        return printTicketJson;
    }

    /**
     * 执行小票打印请求
     */
    private void executePrint(String url) {

        JSONObject executeJson = printTicket();

        // A null body shows a retry toast and sends no request.
        if (executeJson == null) {
            Toast.makeText(mContext, "数据异常,请重试", Toast.LENGTH_SHORT).show();
        } else {
            // A success goes to printTicketInfo and any Volley error goes to
            // PrintTicketErrorHandler. The url is passed through as the last argument.
            BrariDexVolleyApi
                    .isPrintTicket(
                            mContext,
                            executeJson,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(
                                        JSONObject jsonObject) {
                                    printTicketInfo(jsonObject);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(
                                        VolleyError volleyError) {
                                    PrintTicketErrorHandler();
                                }
                            }, url);
        }
    }

    /**
     * 小票重新打印返回数据处理响应
     *
     * @param jsonObject
     */
    private void printTicketInfo(JSONObject jsonObject) {
        try {
            // Both keys are required. If either is missing, getString throws, the catch only logs
            // it, and no toast appears. Both branches show the server's message whatever the
            // status is.
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if("0".equals(status)){
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印小票网络请求回调错误对应设置
     */
    private void PrintTicketErrorHandler() {
        // Shown for any Volley error, whatever its cause.
        Toast.makeText(mContext, "网络连接不佳", Toast.LENGTH_SHORT).show();
    }

}
