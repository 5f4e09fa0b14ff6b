/*
 * Shows transactions for a date range, grouped by day, in a list with a per-day header row.
 * initView computes a default range of the last seven days including today and sets up the list
 * and the date picker popup. onResume and every pick or reset in the popup ask the presenter for
 * data, and showInfo flattens the returned daily groups into the list's backing data. mStartTime
 * and mEndTime hold the range shared by these paths, so a range chosen in the popup is fetched
 * again each time the screen resumes. Tapping a row opens TransFlowDetailActivity with that
 * transaction's fields.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braridex.data.bean.DataDetailsBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.GetApplicationInfoUtil;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.base.CommonAdapter1;
import com.braridex.hyb.payment.base.ViewHolder;
import com.braridex.hyb.payment.presenter.DataDetailsPresenter;
import com.braridex.hyb.payment.utils.HybUtils;
import com.braridex.hyb.payment.view.DataPopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *
 * 流水明细
 */
public class TransactionDetailsActivity extends BasicActivity<DataDetailsPresenter> {

    @Bind(R.id.tvDate_data_activity )
    TextView mTvDate;
    @Bind(R.id.imgArrow_data_activity )
    ImageView mImgArrow;
    @Bind(R.id.tvTime_data_activity )
    TextView mTvDateTop;
    @Bind(R.id.selectDateParent_data_activity)
    RelativeLayout mSelectDateParent;
    @Bind(R.id.tv_head)
    TextView mTvHead;
    @Bind(R.id.head_right_button)
    TextView mTvRight;
    @Bind(R.id.listView_transaction_details_activity)
    ListView mLv;
    @Bind(R.id.tvEmpty_transaction_details_activity)
    TextView mTvEmpty;

    private DataPopupWindow mPopupWindow;
    private DataDetailsBean mDataDetailsBean;
    /**
     * Backing list handed to the adapter; showInfo rebuilds it in place, so the adapter and the
     * item click handler read the same rows by position.
     */
    private List<DataDetailsBean.DataBean.ListBean> mDataList = new ArrayList<>();
    /**
     * Scratch list used while flattening a response, before it is copied into mDataList.
     */
    private List<DataDetailsBean.DataBean.ListBean> newData = new ArrayList<>();
    private CommonAdapter1 mAdapter ;

    private String mStartTime ;
    private String mEndTime ;
    /**
     * Both strings use yyyy-MM-dd and are computed once in initView, so a reset restores the range
     * as of when the screen was created.
     */
    private String mLast7DayStr ;//近7天的初始日期
    private String mTodayStr ;//当前日期
    @Override
    protected DataDetailsPresenter getPresenter() {
        return new DataDetailsPresenter(TransactionDetailsActivity.this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_transaction_details_layout;
    }

    @Override
    public void initView() {
        super.initView();
        mTvHead.setText("流水明细");

        mStartTime = mLast7DayStr ;
        mEndTime = mTodayStr ;

        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_data_activity, null);
        mPopupWindow = new DataPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Calendar calendar = Calendar.getInstance();
        int day_of_year = calendar.get(Calendar.DAY_OF_YEAR);
        // Moving back six days gives a seven-day span that includes today, e.g. day 100 gives a
        // start of day 94. Calendar is lenient by default, so early in the year (day 3 giving -3)
        // the value rolls back into the previous year instead of failing.
        int last7Day = day_of_year - 6;
        calendar.set(Calendar.DAY_OF_YEAR, last7Day);
        Date last7DayDate = calendar.getTime() ;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mLast7DayStr = format.format(last7DayDate) ;
        mTodayStr = format.format(new Date());


        mStartTime = mLast7DayStr ;
        mEndTime = mTodayStr ;
        mTvDateTop.setText(mLast7DayStr + " 至 " + mTodayStr);
        initListView();
    }

    private void initListView() {
        mLv.setAdapter(mAdapter = new CommonAdapter1<DataDetailsBean.DataBean.ListBean>(TransactionDetailsActivity.this, mDataList, R.layout.item_data_details_layout) {
            @Override
            public void convert(ViewHolder holder, DataDetailsBean.DataBean.ListBean item, int position) {
                RelativeLayout headParent = (RelativeLayout) holder.findView(R.id.headParent_item_data_details_layout);
                // Only the first transaction of each day has isHaveHead set (see showInfo), so the
                // date and totals header appears once per day. The else branch hides it explicitly
                // because ListView may hand back a recycled row that last showed a header.
                if (item.isHaveHead) {
                    TextView tvHeadTime = (TextView) holder.findView(R.id.tvTime_data_details_activity);
                    TextView tvHeadCount = (TextView) holder.findView(R.id.tvCount_data_details_activity);
                    headParent.setVisibility(View.VISIBLE);
                    tvHeadTime.setText(item.date);
                    // An empty amount or count is shown as 0, e.g. amount "12.5" with an empty
                    // count gives ¥12.5 | 0笔.
                    tvHeadCount.setText("交易总计："+ "\u00A5" + (TextUtils.isEmpty(item.amount)?"0":item.amount) + " | " + (TextUtils.isEmpty(item.count)?"0":item.count) + "笔");
                } else {
                    headParent.setVisibility(View.GONE);
                }
                ImageView imageView = (ImageView)holder.findView(R.id.img_item_data_details_layout);
                TextView tvState = (TextView)holder.findView(R.id.tvState_item_data_details_layout);
                TextView tvTime = (TextView) holder.findView(R.id.time_item_data_details_layout);
                TextView tvMoney = (TextView) holder.findView(R.id.money_item_data_details_layout);

                Glide.with(TransactionDetailsActivity.this).load(item.iconUrl).into(imageView);
                // A refund in progress shows its amount in the same highlight color used for the
                // active date label. Every other status uses the default text color that onDismiss
                // also restores.
                if ("退款中".equals(item.status)) {
                    tvMoney.setTextColor(Color.parseColor("#f74948"));
                } else {
                    tvMoney.setTextColor(Color.parseColor("#252e44"));
                }
                tvState.setText(item.status);
                // transDate is expected as a date and a time separated by one space, and only the
                // time part is shown. When the split does not give exactly two parts, the time
                // text is left unchanged.
                String[] dateAndTimes = item.transDate.split(" ");
                if (dateAndTimes != null && dateAndTimes.length == 2) {
                    String times = dateAndTimes[1];
                    tvTime.setText(times);
                }
                String amount = HybUtils.formatNumTwo(item.transAmount);
                tvMoney.setText("\u00A5" + amount);
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击
                Intent detailIntent = new Intent(TransactionDetailsActivity.this,TransFlowDetailActivity.class);
                // position indexes mDataList directly, which lines up with the adapter's rows
                // because the same list backs both. cycle is read from shared preferences at click
                // time rather than from the row.
                detailIntent.putExtra("transAmount",mDataList.get(position).transAmount);
                detailIntent.putExtra("orderNo",mDataList.get(position).orderNo);
                detailIntent.putExtra("payChannel",mDataList.get(position).payChannel);
                detailIntent.putExtra("transDate",mDataList.get(position).transDate);
                detailIntent.putExtra("tid",mDataList.get(position).tid);
                detailIntent.putExtra("description",mDataList.get(position).description);
                detailIntent.putExtra("refundSuccessDate",mDataList.get(position).refundSuccessDate);
                detailIntent.putExtra("sevenDate",mDataList.get(position).sevenDate);
                detailIntent.putExtra("status",mDataList.get(position).status);
                detailIntent.putExtra("payStyle",mDataList.get(position).payStyle);
                detailIntent.putExtra("isScanPay",mDataList.get(position).isScanPay);
                detailIntent.putExtra("merId",GetApplicationInfoUtil.getMerchantId());
                String cycle = SharedPreferencesUtil.getInstance(TransactionDetailsActivity.this).getKey("cycle");
                detailIntent.putExtra("cycle",cycle);
                startActivity(detailIntent);
            }
        });
    }


    @OnClick(R.id.ll_back)
    public void finishActivity() {
        finish();
    }


    @Override
    protected void load() {
        super.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each return to this screen, e.g. back from
        // TransFlowDetailActivity, so the list refetches for whatever range mStartTime and
        // mEndTime hold at that moment.
        presenter.getDataDetails(mStartTime, mEndTime);
    }

    @OnClick(R.id.tvDateParent_data_activity )
    public void onDateClick() {
        // Highlights the label and flips the arrow up while the popup is open; the dismiss
        // listener below undoes both.
        mTvDate.setTextColor(Color.parseColor("#f74948"));
        mImgArrow.setImageResource(R.drawable.jiantou_shang_red);
        if (mPopupWindow != null) {
            // The popup opens under mSelectDateParent, pre-filled with the current range; a new
            // listener is passed on each click.
            mPopupWindow.showThisPopWindow(mSelectDateParent, mStartTime, mEndTime, new DataPopupWindow.OnDataPopWindowListener() {
                @Override
                public void onPickFinish(String startPickedTime, String endPickedTime, String nameStr) {
                    // The header range text changes only when both ends are non-empty, but the
                    // fields and the fetch below take the picked values either way.
                    if (!TextUtils.isEmpty(startPickedTime) && !TextUtils.isEmpty(endPickedTime)) {
                        mTvDateTop.setText(startPickedTime + " 至 " + endPickedTime);
                    }
                    mStartTime = startPickedTime;
                    mEndTime = endPickedTime;
                    mPopupWindow.dismiss();
                    // An empty name falls back to the generic date label.
                    mTvDate.setText(TextUtils.isEmpty(nameStr)?"日期":nameStr);

                    // Shows the list again before fetching, since a previous empty result hid it;
                    // showInfo hides it again only if the new result is also empty.
                    mLv.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.GONE);
                    presenter.getDataDetails(startPickedTime, endPickedTime);
                }

                @Override
                public void onPickReset() {
                    // Reset goes back to the seven-day range and label computed in initView.
                    mTvDateTop.setText(mLast7DayStr + " 至 " + mTodayStr);
                    mStartTime = mLast7DayStr ;
                    mEndTime = mTodayStr ;
                    mPopupWindow.dismiss();
                    mTvDate.setText("近七天");

                    mLv.setVisibility(View.VISIBLE);
                    mTvEmpty.setVisibility(View.GONE);
                    presenter.getDataDetails(mStartTime, mEndTime);
                }
            });
            // Runs on every close, including the dismiss calls in both callbacks above, so the
            // label color and arrow are restored after a pick or a reset.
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
        // Only DATA_DETAILS is acted on; any other type gets just the parent's handling.
        switch (type) {
            case DATA_DETAILS:
                if (map != null) {
                    // A null map or a missing bean leaves the current list as it is.
                    mDataDetailsBean = (DataDetailsBean) map.get("dataDetailsBean");
                    if (mDataDetailsBean != null) {
                        // Both lists are cleared before rebuilding, so a new range replaces the
                        // rows rather than appending to them.
                        mDataList.clear();
                        newData.clear();
                        List<DataDetailsBean.DataBean> data = mDataDetailsBean.getData();
                        if (!HybUtils.isEmptyList(data)) {
                            // Each day group is flattened: its transactions are appended in order,
                            // and the first one becomes a header row carrying the day's date,
                            // amount and count. E.g. days with 3 and 2 transactions give 5 rows,
                            // with headers on rows 0 and 3. Days with an empty dailyTrans add
                            // nothing.
                            for (DataDetailsBean.DataBean d : data) {
                                List<DataDetailsBean.DataBean.ListBean> listBean = d.dailyTrans;
                                if (!HybUtils.isEmptyList(listBean)) {
                                    DataDetailsBean.DataBean.ListBean bean = listBean.get(0);
                                    bean.isHaveHead = true;
                                    bean.amount = d.amount ;
                                    bean.count = d.count ;
                                    bean.date = d.date ;
                                    newData.addAll(listBean);
                                }
                            }
                        }
                        mDataList.addAll(newData);
                        // updateList receives the same list instance the adapter was built with.
                        mAdapter.updateList(mDataList);
                        // Only the empty case changes visibility here; the popup callbacks make
                        // the list visible again before their next fetch.
                        if (HybUtils.isEmptyList(mDataList)) {
                            mLv.setVisibility(View.GONE);
                            mTvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }
}
