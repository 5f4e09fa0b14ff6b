/*
 * Loads one page of notices for a pull-to-refresh list. allCurrentNotice records the page, page
 * size and list, shows loading and sends the request. success hands the notices, total count and
 * hasData flag to the view in one map. On failure or error the list's refresh is marked failed
 * unless this was the first load, and an error also closes the activity.
 */
package com.braridex.hyb.payment.presenter;

import android.widget.Toast;

import com.braridex.data.bean.NoticeBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.NoticeUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticePresenter extends BasePresenter<NoticeUseCase, NoticeBean> {

    /**
     * When true, failed and error skip onRefreshFialed on the list.
     */
    private boolean isFirst;

    public NoticePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoticeUseCase getUseCase() {
        return new NoticeUseCase(mContext);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoticeBean.class;
    }

    @Override
    protected void success(NoticeBean noticeBean) {

        // hasData alone decides the outcome. When it is false, a toast reports empty data and the
        // view receives nothing.
        boolean success = noticeBean.isHasData();
        mContext.hideLoading();

        if (success) {
            List<NoticeBean.DataBean> list = noticeBean.getData();
            Map<String, Object> map = new HashMap<>();
            map.put("allnotice", list);
            map.put("totalCount", noticeBean.getTotalCount());
            map.put("hasData", noticeBean.isHasData());
            view.showInfo(map);
        } else {
            Toast.makeText(mContext.getApplicationContext(), "数据为空！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
        if (!isFirst) {
            mNoticeList.onRefreshFialed();
        }
    }

    /**
     * Loading is hidden and the refresh marked failed before the base error handling runs; the
     * activity is finished last.
     */
    @Override
    protected void error() {
        mContext.hideLoading();
        if (!isFirst) {
            mNoticeList.onRefreshFialed();
        }
        super.error();
        mContext.finish();
    }

    private int page;
    private int rows;
    private PullToRefreshListView mNoticeList;

    /**
     * The fields must be set before packgeParams runs, because it reads page and rows. For
     * example, nextPage 2 and pageSize 10 send "page":"2" and "rowsPage":"10" as strings.
     */
    public void allCurrentNotice(PullToRefreshListView notice, int nextPage,
                                 int pageSize, boolean isFirst) {
        this.isFirst = isFirst;
        this.mNoticeList = notice;
        mContext.showLoading();
        page = nextPage;
        rows = pageSize;
        useCase.setSubscriber(subscriber).setPackage(packgeParams()).execute(RequestIndex.NOTICE);
    }

    private JSONObject packgeParams() {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("page", String.valueOf(page));
            jsonParams.put("rowsPage", String.valueOf(rows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParams;
    }
}
