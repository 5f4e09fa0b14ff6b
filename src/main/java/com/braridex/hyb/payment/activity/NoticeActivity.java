/*
 * Shows notices in a pull-to-refresh list fed by NoticePresenter, ten per request. load asks for
 * the first page, pulling down reloads page 1 and pulling up asks for the next page, and each
 * answer arrives in showInfo. page and isFirst are shared between the request side and showInfo,
 * which reads page to decide whether to replace or extend the list. Tapping an item opens
 * NoticeDetailsActivity with that notice's id and the total count from the latest response.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.braridex.data.bean.NoticeBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.adapter.AllNoticeAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NoticePresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshLayout;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paged notice list. Each response is appended to mTotalData (a page-1 response replaces it), and
 * the list is re-rendered from the full set.
 */
public class NoticeActivity extends BasicActivity<NoticePresenter> {

    @Bind(R.id.lv_notice_list)
    PullToRefreshListView mNoticeList;

    private List<NoticeBean.DataBean> mNoticeData;
    private List<NoticeBean.DataBean> mTotalData;
    private int page = 1;
    private int rows = 10;
    /**
     * isFirst stays true until the first non-null response; it goes with every request and tells
     * showInfo whether a pull gesture must be ended.
     */
    private boolean isFirst = true;
    private String mTotalCount;
    private AllNoticeAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_payment;
    }

    @Override
    protected NoticePresenter getPresenter() {
        return new NoticePresenter((BaseActivity) context());
    }

    @Override
    protected void load() {
        super.load();
        presenter.allCurrentNotice(mNoticeList, page, rows, isFirst);
    }

    @Override
    public void initView() {
        super.initView();
        initRefresh();
        initItem();
    }

    @Override
    public void initData() {
        super.initData();
        // mTotalData must exist before the first response, since showInfo adds to it and the
        // adapter is built over this same list object.
        mTotalData = new ArrayList<>();
    }

    @Override
    public void showInfo(Map map) {
        if (map != null) {
            mNoticeData = (List<NoticeBean.DataBean>) map.get("allnotice");
            mTotalCount = (String) map.get("totalCount");
            boolean hasData = (Boolean) map.get("hasData");
            if (mNoticeData != null) {
                // Example with ten rows: page 1 gives 10 items, load more sets page 2 and brings
                // the total to 20, and pulling down resets page to 1 and cuts the list back to 10.
                // A null list leaves the data as it was.
                if (page == 1) {
                    mTotalData.clear();
                }
                mTotalData.addAll(mNoticeData);
                // One adapter over the whole accumulated list is created once and notified on
                // later responses.
                if (mAdapter == null) {
                    mAdapter = new AllNoticeAdapter(context(), mTotalData);
                    mNoticeList.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // The failure message, if any, is shown even when no list came back.
            String noticefailed = (String) map.get("noticefailed");
            if (!TextUtils.isEmpty(noticefailed)) {
                HRTToast.showToast(noticefailed, context());
            }
            // The first response answers load, not a pull gesture, so there is no refresh to end.
            if (!isFirst) {
                mNoticeList.onRefreshComplete();
            }
            isFirst = false;
        }
    }

    /**
     * 上拉加载下拉更新
     */
    private void initRefresh() {
        mNoticeList.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                presenter.allCurrentNotice(mNoticeList, page, rows, isFirst);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request is sent, so the response for page 2 is
                // appended rather than replacing the list.
                page++;
                presenter.allCurrentNotice(mNoticeList, page, rows, isFirst);
            }
        });
    }

    /**
     * 进入通知详情
     */
    private void initItem() {
        mNoticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mTotalData.size() != 0 && mTotalData != null) {
                    Intent intent = new Intent(context(), NoticeDetailsActivity.class);
                    intent.putExtra("id", mTotalData.get(position).getId());
                    // mTotalCount is the string from the last response; parseInt throws
                    // NumberFormatException if it is null or not a number.
                    intent.putExtra("totalCount", Integer.parseInt(mTotalCount));
                    startActivity(intent);
                }
            }
        });
    }
}
