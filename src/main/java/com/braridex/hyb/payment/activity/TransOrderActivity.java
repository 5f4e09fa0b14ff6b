/*
 * Ledger screen listing transactions between a start date and an end date, both defaulting to
 * today. load() asks the main presenter for the history, and its showInfo(Map) puts "todayMoney"
 * into the amount view and triggers the first list query. Every list query goes through setData,
 * which sends the current page and the two displayed dates to TodayTransPresenter, whose results
 * reach the inner TodayTransViewHandler. Date picks, reset and pull-to-refresh set page back to 1,
 * while load-more increments it; the handler then fills lists, the count view and the adapter.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.bean.HistoryTransactionInfoBean;
import com.braridex.data.bean.TransOrderBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.common.util.DateFormatUtil;
import com.braridex.hyb.common.util.DateSetUtil;
import com.braridex.hyb.common.util.DateTimeGetUtil;
import com.braridex.hyb.common.util.GetResourceUtil;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.adapter.TransOrderAdapter;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.TodayTransPresenter;
import com.braridex.hyb.payment.presenter.TransOrderPresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshLayout;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;
import com.braridex.net.remote.LoadingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransOrderActivity extends BasicActivity<TransOrderPresenter> {
    @Bind(R.id.start_date)
    TextView tv_start_date;

    @Bind(R.id.end_date)
    TextView tv_end_date;

    @Bind(R.id.trans_order_total_num_text)
    TextView num;

    @Bind(R.id.trans_order_total_amount_text)
    TextView money;

    @Bind(R.id.trans_order_listview)
    PullToRefreshListView mListView;

    private TransOrderAdapter adapter;

    private TodayTransPresenter todayTransPresenter;
    private List<TransOrderBean> body;
    private int total;
    private String currentDate;

    private Context mContext;

    @Override
    protected TransOrderPresenter getPresenter() {
        return new TransOrderPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trans_order;
    }

    @Override
    public void initView() {
        mContext = this;
        ((TextView) findViewById(R.id.tv_titlebar_back_title)).setText("账本");
        // The second presenter gets its own view handler, so its results arrive in
        // TodayTransViewHandler rather than in this activity's showInfo.
        todayTransPresenter = new TodayTransPresenter(this, new TodayTransViewHandler());
        // lists must exist before any response arrives, because the handler clears and refills it
        // and the adapter is built on this same instance.
        lists = new ArrayList<>();
        currentDate = DateFormatUtil.formatDate(DateTimeGetUtil.getYear(), DateTimeGetUtil.getMonth(), DateTimeGetUtil.getDay());
        tv_start_date.setText(currentDate);
        tv_end_date.setText(currentDate);
    }

    @OnClick(R.id.start_date)
    public void pickStartDate() {
        // The start view is the one edited and the end view is passed as the other bound; loadData
        // restarts from page 1, and showErrorMessage shows the dateError string.
        DateSetUtil.setDate(mContext, tv_start_date, tv_end_date, 1, new DateSetUtil.DatePickerCallback() {
            @Override
            public void loadData() {
                page = 1;
                setData();
            }

            @Override
            public void showErrorMessage() {
                showDateErrorMessage();
            }
        });
    }

    @OnClick(R.id.end_date)
    public void pickEndDate() {
        // Same as pickStartDate with the two views swapped and the flag 0 instead of 1.
        DateSetUtil.setDate(mContext, tv_end_date, tv_start_date, 0, new DateSetUtil.DatePickerCallback() {
            @Override
            public void loadData() {
                page = 1;
                setData();
            }

            @Override
            public void showErrorMessage() {
                showDateErrorMessage();
            }
        });
    }

    @OnClick(R.id.reset)
    public void resetData() {
        // Restores both dates to the day captured in initView, not to the current day at reset
        // time.
        tv_start_date.setText(currentDate);
        tv_end_date.setText(currentDate);
        page = 1;
        setData();
    }

    private void showDateErrorMessage() {
        ToastUtil.show(GetResourceUtil.getString(R.string.dateError));
    }

    /**
     * setData reads page; each path that changes the dates sets it back to 1, so a new range
     * starts at its first page.
     */
    private int page = 1;
    private List<HistoryTransactionInfoBean.Data.TransactionInfo> list;
    /**
     * This is the adapter's backing list; each response replaces its rows with the presenter's
     * rows of all pages loaded so far.
     */
    private List<HistoryTransactionInfoBean.Data.TransactionInfo> lists;

    @Override
    public void initData() {
        mListView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                setData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Nothing in this class decrements page again, even when the response is empty and
                // the handler returns early.
                page++;
                setData();
            }
        });
    }

    @Override
    protected void load() {
        presenter.transHistoryLogin(false);
    }

    @Override
    public void showInfo(Map map) {
        // The cast requires "todayMoney" to be a String; a null map throws NullPointerException
        // here.
        showTotalAmount((String) map.get("todayMoney"));
    }

    private void showTotalAmount(String totalAmount) {
        money.setText(totalAmount);
        // Showing the total is what starts the first list query, so the list loads only after the
        // history response.
        setData();
    }

    private void setData() {
        todayTransPresenter.getToday(page, tv_start_date.getText().toString(), tv_end_date.getText().toString());
    }

    protected class TodayTransViewHandler implements BasePresenter.IView {

        @Override
        public void showInfo(Map map) {
            // A null or empty response returns before the refresh and load-more indicators are
            // completed.
            if (map == null || map.size() == 0) {
                return;
            }
            mListView.onRefreshComplete();
            mListView.onLoadMoreComplete();
            list = (List<HistoryTransactionInfoBean.Data.TransactionInfo>) map.get("dataList");
            lists.clear();
            lists.addAll(list);
            // These unboxing casts require "total" and "page" to hold Integers, or a
            // ClassCastException is thrown.
            total = (int) map.get("total");
            int page = (int) map.get("page");
            // An empty page shows "无记录", updates the count and refreshes the adapter if one exists.
            if (list.size() == 0) {
                HRTToast.showToast("无记录", TransOrderActivity.this);
                num.setText("" + total);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                num.setText("" + total);
                // The adapter is created on the first non-empty response and reused afterwards;
                // because it holds lists itself, notifyDataSetChanged is enough to redraw the new
                // rows.
                if (adapter == null) {
                    adapter = new TransOrderAdapter(TransOrderActivity.this, lists);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }


        @Override
        public void showInfo() {

        }

        @Override
        public void showInfo(Map map, RequestIndex type) {

        }

        @Override
        public void showInfo(RequestIndex type) {

        }

        @Override
        public void onProcess(LoadingBean bean) {

        }
    }
}
