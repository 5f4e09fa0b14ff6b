/*
 * Shows a notice that is fetched by its id. The base class creates a NoticeDetailsPresenter and
 * links it to this screen. load() asks the presenter for the notice named by the "id" extra. The
 * presenter later passes a map to showInfo, which fills the same layout that the extras-based
 * detail screen uses.
 */
package com.braridex.hyb.payment.activity;

import android.widget.TextView;

import com.braridex.data.bean.NoticeDetailsBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.NoticeDetailsPresenter;
import com.braridex.hyb.payment.view.TitleBar;

import java.util.List;
import java.util.Map;

/**
 * 通知详情: 按 extra id 向服务器取标题和内容
 */
public class NoticeDetailsActivity extends BasicActivity<NoticeDetailsPresenter> {

    @Override
    protected NoticeDetailsPresenter getPresenter() {
        return new NoticeDetailsPresenter(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void initView() {
        ((TitleBar) findViewById(R.id.titlebar_notice_detail)).setTitle("通知详情");
    }

    /**
     * The base class calls load() after the layout is set and initView has run, so showInfo can
     * find the text views when the result comes back.
     */
    @Override
    protected void load() {
        presenter.getNoticeDetails(getIntent().getStringExtra("id"));
    }

    /**
     * Only the first entry of the "noticedetails" list is shown. A missing or empty list leaves
     * the views blank, and the type argument is not read.
     */
    @Override
    public void showInfo(Map map, RequestIndex type) {
        // The map value is cast without a check, so it must be a list of
        // NoticeDetailsBean.DataBean or null.
        List<NoticeDetailsBean.DataBean> list = (List<NoticeDetailsBean.DataBean>) map.get("noticedetails");
        if (list != null && list.size() > 0) {
            NoticeDetailsBean.DataBean bean = list.get(0);
            ((TextView) findViewById(R.id.tv_notice_title)).setText(bean.title);
            ((TextView) findViewById(R.id.tv_notice_time)).setText(bean.createDate);
            ((TextView) findViewById(R.id.tv_notice_content)).setText(bean.content);
        }
    }
}
