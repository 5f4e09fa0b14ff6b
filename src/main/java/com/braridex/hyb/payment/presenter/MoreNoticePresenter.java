/*
 * Fetches one page of notices and hands the status, a has-next-page flag and the item list to the
 * view in a single map. getNoticeInfo builds the JSON body and runs the request through the shared
 * subscriber. A failed reply shows the error and closes the screen, while an error is ignored.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MoreNoticeBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MoreNoticeCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreNoticePresenter extends BasePresenter<MoreNoticeCase,MoreNoticeBean> {

    public MoreNoticePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected MoreNoticeCase getUseCase() {
        return new MoreNoticeCase(mContext);
    }

    @Override
    protected void success(MoreNoticeBean moreNoticeBean) {
        // The view reads the keys status, nextPage and list; no request index is passed.
        Map map = new HashMap();
        map.put("status",moreNoticeBean.getStatus());
        map.put("nextPage",moreNoticeBean.isHasNextPage());
        map.put("list",moreNoticeBean.getData());

        view.showInfo(map);
    }

    /**
     * Shows the message and then finishes the activity, so a failed load on any page closes the
     * screen.
     */
    @Override
    protected void failed(String errorMsg) {
        /**
         * 出错则提示并finish退出
         */

            mContext.showError(errorMsg);
            mContext.finish();


    }

    @Override
    protected void error() {
        // 错误不处理
    }

    @Override
    protected Class<?> getGenericsClass() {
        return MoreNoticeBean.class;
    }

    /////////////////////////////以上为重写基本页面的必须实现的方法
    /////////////////////////////以下为本页面需要的方法

    /**
     * 从网络请求获取公告详情列表
     */
    public void getNoticeInfo(int page){
        useCase.setSubscriber(subscriber)
                .setPackage(packageParams(page))
                .execute(RequestIndex.MORENOTICE);


    }

    private JSONObject packageParams(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            // Parameters sit inside a body object and every value is sent as a string; pageSize is
            // fixed at 20, so page 2 covers items 21 to 40.
            body.put("platForm","1");
            body.put("page",String.valueOf(page));
            body.put("pageSize",String.valueOf(20));

            jsonObject.put("body",body);

        }catch (JSONException e){
            e.printStackTrace();
        }

        return jsonObject;

    }
}
