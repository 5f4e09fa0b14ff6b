/*
 * Loads transactions for a date range page by page and keeps a running list across pages. getToday
 * records the page and dates, shows the loading indicator and sends a form body with a fixed page
 * size. success clears the list when page is 1, appends the returned rows, and hands the view one
 * shared map holding the total, the accumulated list and the page. failed hides the indicator and
 * hands the view the same map unchanged, so the view keeps the last loaded data.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.HistoryTransactionInfoBean;
import com.braridex.domain.usecase.TodayTransCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.utils.LogUtil;
import com.braridex.net.remote.LoadingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class TodayTransPresenter extends BasePresenter<TodayTransCase, HistoryTransactionInfoBean> {
    /**
     * Set from the constructor. Inside this class `view` means this field, which hides the
     * inherited one.
     */
    private BasePresenter.IView view;

    /**
     * Page of the last request; success reads it, and page 1 restarts the list.
     */
    private int page;
    private String startDate, endDate;
    /**
     * Page size sent with each request. Inside success, a local array of the same name hides it.
     */
    private int rows = 10;
    private int total = 0;
    /**
     * Accumulates across calls. Requesting page 1 then page 2 with 10 rows each leaves 20 entries,
     * while a new page-1 request empties it first.
     */
    private List<HistoryTransactionInfoBean.Data.TransactionInfo> list = new ArrayList();
    /**
     * The same map object goes to the view on every call, with its entries overwritten.
     */
    private Map data = new HashMap();

    public TodayTransPresenter(BaseActivity context, BasePresenter.IView view) {
        super(context);
        this.view = view;
    }

    @Override
    protected TodayTransCase getUseCase() {
        return new TodayTransCase(mContext);
    }

    @Override
    protected void success(HistoryTransactionInfoBean bean) {

        LogUtil.d("返回数据是：" + bean.toString());
        mContext.hideLoading();
        if (page == 1) {
            list.clear();
        }
        // Expects obj and its rows array to be present. An empty array adds nothing but still
        // updates the total and notifies the view.
        total = bean.getObj().getTotal();
        HistoryTransactionInfoBean.Data.TransactionInfo[] rows = bean.getObj().getRows();
        if (rows.length > 0) {
            for (int i = 0; i < rows.length; i++) {
                list.add(rows[i]);
            }
        }
        data.put("total", total);
        data.put("dataList", list);
        data.put("page", page);
        view.showInfo(data);

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return HistoryTransactionInfoBean.class;
    }


    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
        view.showInfo(data);
    }

    @Override
    protected void error() {
        super.error();
        mContext.hideLoading();
    }


    public void getToday(int page, String startDate, String endDate){
        mContext.showLoading();
        this.page = page;
        this.startDate = startDate;
        this.endDate = endDate;

        // The form body is built from the fields assigned just above, so those assignments must
        // come first. The request index is null.
        useCase.setSubscriber(subscriber).setParams(packageParams()).execute(null);
    }

    //打包请求参数
    private RequestBody packageParams() {
        // With OkHttp's FormBody.Builder, a null startDate or endDate throws here.
        RequestBody requestBody = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("rows", String.valueOf(rows))
                .add("startDay", startDate)
                .add("endDay", endDate)
                .build();
        return requestBody;
    }
}
