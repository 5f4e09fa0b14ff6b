/*
 * Shows order, refund and payment-channel statistics for a date range. initView builds the header,
 * the date-picker popup and a default range running from six days before today to today, and load
 * asks the DataPresenter for that range. showInfo fills the count and amount views when the answer
 * arrives as DATA_DATA. The popup callbacks update mStartTime, mEndTime and the range label, then
 * request fresh data; a reset returns all of them to the defaults computed in initView.
 */
package com.braridex.hyb.payment.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.DataBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.DataPresenter;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.payment.view.DataPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 数据界面
 */
public class DataActivity extends BasicActivity<DataPresenter> {

    /**
     * Fields marked with Bind are filled by DataActivity$$ViewBinder and nulled on unbind, so they
     * are valid only between those two calls.
     */
    @Bind(R.id.tvDate_data_activity)
    TextView mTvDate;//选择日期
    @Bind(R.id.imgArrow_data_activity)
    ImageView mImgArrow;//日期箭头

    /**
     * Despite its name, this label shows the selected range as "start 至 end".
     */
    @Bind(R.id.tvTime_data_activity)
    TextView mTvDateTop;

    //选择日期父布局
    @Bind(R.id.selectDateParent_data_activity)
    RelativeLayout mSelectDateParent;
    @Bind(R.id.tv_head)
    TextView mTvHead;
    @Bind(R.id.head_right_button)
    TextView mTvRight;
    //订单
    @Bind(R.id.orderNum_data_activity)
    TextView mTvOrderNum;
    //退款
    @Bind(R.id.returnNum_data_activity)
    TextView mTvReturnNum;
    @Bind(R.id.orderMoney_data_activity)
    TextView mTvOrderMoney;
    @Bind(R.id.returnMoney_data_activity)
    TextView mTvReturnMoney;
    //微信
    @Bind(R.id.weixinNum_data_activity)
    TextView mTvWeiXinNum;
    //支付宝
    @Bind(R.id.zfbNum_data_activity)
    TextView mTvZfbNum;
    //储蓄卡
    @Bind(R.id.chuxukaNum_data_activity)
    TextView mTvChuXuKaNum;

    @Bind(R.id.weixinMoney_data_activity)
    TextView mTvWeiXinMoney;
    //支付宝
    @Bind(R.id.zfbMoney_data_activity)
    TextView mTvZfbMoney;
    //储蓄卡
    @Bind(R.id.chuxukaMoney_data_activity)
    TextView mTvChuXuKaMoney;
    //开始时间 截止时间
    private String mStartTime,mEndTime;

    //7日前的日期
    private String mLast7DayStr;
    //当前日期
    private String mTodayStr;

    //翻译后的对象
    private DataBean mDataBean;

    /**
     * Created once in initView and reused on every date click. onDateClick does nothing while it
     * is null.
     */
    private DataPopupWindow mPopupWindow;


    @Override
    protected DataPresenter getPresenter() {
        // Supplies the object reached through the presenter field, which load and both popup
        // callbacks use to request data.
        return new DataPresenter(DataActivity.this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_data_layout;
    }

    @Override
    public void initView() {
        super.initView();
        mTvHead.setText("数据");
        mTvRight.setText("流水明细");
        mTvRight.setVisibility(View.VISIBLE);

        // Inflated with a null parent because the view becomes the popup's content rather than
        // part of the activity layout. The popup spans the full width and wraps its height.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_data_activity,null);
        mPopupWindow = new DataPopupWindow(this,contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        //上方日期默认设置 前7天--今天
        Calendar calendar=Calendar.getInstance();
        // Subtracting 6 rather than 7 keeps today inside a seven-day range: on day 100 the start
        // is day 94, covering days 94 to 100. Calendar is lenient by default, so on day 3 the
        // value -3 rolls back into late December of the previous year.
        calendar.set(Calendar.DAY_OF_YEAR,calendar.get(Calendar.DAY_OF_YEAR)-6);
        Date last7DayDate=calendar.getTime();
        // Both ends use the yyyy-MM-dd pattern, so the label text and the strings sent to the
        // presenter share one form.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        mLast7DayStr =sdf.format(last7DayDate);
        Date todayDate=new Date();
        mTodayStr =sdf.format(todayDate);
        // Seeding the current range with the defaults makes the popup open preset to them on the
        // first click.
        mStartTime=mLast7DayStr;
        mEndTime=mTodayStr;

        mTvDateTop.setText(mLast7DayStr+" 至 "+mTodayStr);
    }

    @OnClick(R.id.ll_back)
    public void finishActivity(){
        finish();
    }

    @OnClick(R.id.head_right_button)
    public void rightClick(){
        TransactionDetailsActivity.start(this, TransactionDetailsActivity.class);
    }

    @Override
    protected void load() {
        super.load();
        // Requests the default range computed in initView.
        presenter.getData(mLast7DayStr,mTodayStr);
    }

    @OnClick(R.id.tvDateParent_data_activity)
    public void onDateClick(){
        // Marks the date tab as active with red text and an up arrow; the dismiss listener below
        // restores the dark text and down arrow.
        mTvDate.setTextColor(Color.parseColor("#f74948"));
        mImgArrow.setImageResource(R.drawable.jiantou_shang_red);
        if(mPopupWindow != null) {
            // Passes the current range so the popup opens at the last choice.
            mPopupWindow.showThisPopWindow(mSelectDateParent,mStartTime,mEndTime, new DataPopupWindow.OnDataPopWindowListener() {
                @Override
                public void onPickFinish(String startTime, String endTime,String nameType) {

                    // The label changes only when both ends are non-empty. The fields and the
                    // request below take the picked values as they are.
                    if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)){
                        mTvDateTop.setText(startTime+" 至 "+endTime);
                    }
                    mStartTime=startTime;
                    mEndTime=endTime;
                    mPopupWindow.dismiss();
                    // An empty nameType falls back to the "日期" caption.
                    mTvDate.setText(TextUtils.isEmpty(nameType) ? "日期" : nameType);
                    presenter.getData(startTime,endTime);
                }

                @Override
                public void onPickReset() {
                    // Reset uses the strings stored by initView, not a range recomputed from the
                    // current day.
                    mTvDateTop.setText(mLast7DayStr+" 至 "+mTodayStr);
                    mStartTime=mLast7DayStr;
                    mEndTime=mTodayStr;
                    mPopupWindow.dismiss();
                    mTvDate.setText("日期");
                    presenter.getData(mStartTime,mEndTime);
                }
            });
            // Set again on every click, and a newer PopupWindow listener replaces the old one. It
            // runs however the popup closes, including the dismiss calls in both callbacks above.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTvDate.setTextColor(Color.parseColor("#252e44"));
                    mImgArrow.setImageResource(R.drawable.jiantou_xia);
                }
            });
        }
    }

    @Override
    public void showInfo(Map map, RequestIndex type) {
        super.showInfo(map, type);
        // Only DATA_DATA is handled here; other request types get only the base class behaviour.
        switch (type){
            case DATA_DATA:
                //展示交易类型和支付渠道的统计
                if(map != null){
                    // The result is read from the "dataBean" key. A null map, a missing key or an
                    // empty list leaves every view as it was.
                    mDataBean= (DataBean) map.get("dataBean");
                    if(mDataBean  != null){
                        List<DataBean.DataListBean> mDataList=(List) mDataBean.getData();
                        if(!HybUtils.isEmptyList(mDataList)){

                            // Entries are read by position. Indexes 0 and 1 are matched on
                            // transType to fill the "订单" or "退款" views, and indexes 2 and 3 are
                            // matched on channelType. Because each index checks its own type, a
                            // list starting [退款, 订单] still fills both rows. An entry matching
                            // neither string changes nothing.
                            if(mDataList.get(0) != null){
                                if("订单".equals(mDataList.get(0).transType)){
                                    mTvOrderNum.setText(mDataList.get(0).transCount);
                                    mTvOrderMoney.setText(mDataList.get(0).transAmount);
                                }else if ("退款".equals(mDataList.get(0).transType)){
                                    mTvReturnNum.setText(mDataList.get(0).transCount);
                                    mTvReturnMoney.setText(mDataList.get(0).transAmount);
                                }
                            }

                            // The size check keeps get(1) from throwing IndexOutOfBoundsException
                            // on a one-entry list. The same pattern guards indexes 2 and 3.
                            if(mDataList.size()>1 && mDataList.get(1) != null){
                                if("订单".equals(mDataList.get(1).transType)){
                                    mTvOrderNum.setText(mDataList.get(1).transCount);
                                    mTvOrderMoney.setText(mDataList.get(1).transAmount);
                                }else if ("退款".equals(mDataList.get(1).transType)){
                                    mTvReturnNum.setText(mDataList.get(1).transCount);
                                    mTvReturnMoney.setText(mDataList.get(1).transAmount);
                                }
                            }

                            if(mDataList.size()>2 && mDataList.get(2) != null){
                                // Channel entries are read through channelCount and channelAmount
                                // instead of the trans fields used for indexes 0 and 1.
                                if("微信".equals(mDataList.get(2).channelType)){
                                    mTvWeiXinNum.setText(mDataList.get(2).channelCount);
                                    mTvWeiXinMoney.setText(mDataList.get(2).channelAmount);
                                }else if ("支付宝".equals(mDataList.get(2).channelType)){
                                    mTvZfbNum.setText(mDataList.get(2).channelCount);
                                    mTvZfbMoney.setText(mDataList.get(2).channelAmount);
                                }

                            }

                            if(mDataList.size()>3 && mDataList.get(3) != null){
                                if("微信".equals(mDataList.get(3).channelType)){
                                    mTvWeiXinNum.setText(mDataList.get(3).channelCount);
                                    mTvWeiXinMoney.setText(mDataList.get(3).channelAmount);
                                }else if ("支付宝".equals(mDataList.get(3).channelType)){
                                    mTvZfbNum.setText(mDataList.get(3).channelCount);
                                    mTvZfbMoney.setText(mDataList.get(3).channelAmount);
                                }
                            }



                        }
                    }
                }

                break;
        }
    }
}
