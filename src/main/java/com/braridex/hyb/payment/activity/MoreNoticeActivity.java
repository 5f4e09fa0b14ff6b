/*
 * Pages through notices: load() asks for the current page, the footer view asks for the next, and
 * showInfo appends each successful page to two parallel lists that back the adapter. The page
 * counter moves only when a reply succeeds, and the footer follows the reply's nextPage flag.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.data.bean.MoreNoticeBean;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.MoreNoticePresenter;
import com.braridex.hyb.payment.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 全部公告: 每页 20 条, 有下一页时底部可"加载更多", 点击一条进入公告详情
 */
public class MoreNoticeActivity extends BasicActivity<MoreNoticePresenter> {

    /**
     * notices and titles grow together, one entry each per bean, so a list position is also an
     * index into notices.
     */
    private final List<MoreNoticeBean.DataBean> notices = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvMore;
    /**
     * page is the last page shown and starts at 0; requestedPage is the page of the latest
     * request, copied into page only on success.
     */
    private int page;
    private int requestedPage;

    @Override
    protected MoreNoticePresenter getPresenter() {
        return new MoreNoticePresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_more_notice;
    }

    @Override
    public void initView() {
        ((TitleBar) findViewById(R.id.titlebar_more_notice)).setTitle("公告");
        ListView listView = (ListView) findViewById(R.id.lv_more_notice);
        adapter = new ArrayAdapter<>(this, R.layout.item_home_text, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MoreNoticeBean.DataBean bean = notices.get(position);
                Intent intent = new Intent(MoreNoticeActivity.this, NoticeDetailActivity.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("time", bean.getCreateDate());
                intent.putExtra("content", bean.getContent());
                startActivity(intent);
            }
        });
        tvMore = (TextView) findViewById(R.id.tv_more_notice_next);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // page is not advanced yet: after page 0 is shown a tap asks for 1, and page
                // becomes 1 only when showInfo sees status "0", so a failed request is simply
                // retried by the next tap.
                requestedPage = page + 1;
                presenter.getNoticeInfo(requestedPage);
            }
        });
    }

    @Override
    protected void load() {
        requestedPage = page;
        presenter.getNoticeInfo(page);
    }

    @Override
    public void showInfo(Map map) {
        // A non-"0" status leaves page, both lists and the footer as they were.
        if (!"0".equals(map.get("status"))) {
            return;
        }
        page = requestedPage;
        List<MoreNoticeBean.DataBean> list = (List<MoreNoticeBean.DataBean>) map.get("list");
        if (list != null) {
            for (MoreNoticeBean.DataBean bean : list) {
                notices.add(bean);
                titles.add(bean.getTitle() + "  " + bean.getCreateDate());
            }
            adapter.notifyDataSetChanged();
        }
        // The footer shows only when nextPage is Boolean.TRUE; a missing flag hides it.
        tvMore.setVisibility(Boolean.TRUE.equals(map.get("nextPage")) ? View.VISIBLE : View.GONE);
    }
}
