/*
 * Fetches the details of one notice by id and passes its data list to the view. getNoticeDetails
 * shows the loading indicator, wraps the id in a JSONObject and sends it through setPackage, so
 * the body is JSON rather than a form. success hides the indicator and puts the DataBean list
 * under "noticedetails" for RequestIndex.NOTICE_DETAILS. failed and error add nothing beyond the
 * base class.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.NoticeDetailsBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.NoticeDetailsUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailsPresenter extends BasePresenter<NoticeDetailsUseCase,NoticeDetailsBean>{

    public NoticeDetailsPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NoticeDetailsUseCase getUseCase() {
        return new NoticeDetailsUseCase(mContext);
    }

    @Override
    protected void success(NoticeDetailsBean noticeListBean) {
        mContext.hideLoading();
        List<NoticeDetailsBean.DataBean> noticeBeanList =
                noticeListBean.getData();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("noticedetails", noticeBeanList);
        view.showInfo(map, RequestIndex.NOTICE_DETAILS);
    }

    @Override
    protected void onProcess(LoadingBean process) {

    }

    @Override
    protected void failed(String msg) {
        super.failed(msg);
    }

    @Override
    protected void error() {
        super.error();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return NoticeDetailsBean.class;
    }


    public void  getNoticeDetails(String id){
        mContext.showLoading();
        // execute receives null rather than a RequestIndex, while success still reports its result
        // under RequestIndex.NOTICE_DETAILS.
        useCase.setSubscriber(subscriber).setPackage(packgeParams(id)).execute(null);
    }

    private JSONObject packgeParams(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
