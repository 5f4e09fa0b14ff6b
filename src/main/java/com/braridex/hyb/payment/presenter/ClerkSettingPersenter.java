/*
 * Loads one page of clerk records for a merchant and hands them to the view. querClerkName stores
 * the list view, merchant id and page in fields, and packageParams then reads those fields to
 * build the request. The fields must therefore be assigned before packaging, as they are. A reply
 * with status "0" sends the list and the next-page flag to the view; any other status shows the
 * reply's message as a toast.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.ClerkSettingBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.ClerkSettingUseCase;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.view.pulltorefresh.PullToRefreshListView;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClerkSettingPersenter extends BasePresenter<ClerkSettingUseCase,ClerkSettingBean> {

    private PullToRefreshListView mListView;
    private int page;
    private String merId;

    public ClerkSettingPersenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected ClerkSettingUseCase getUseCase() {
        return new ClerkSettingUseCase(mContext);
    }

    @Override
    protected void success(ClerkSettingBean clerkSettingBean) {

        String status = clerkSettingBean.getStatus();
        String msg = clerkSettingBean.getMessage();
        LogUtil.d("run here");
        LogUtil.d("status = "+status);
        if ("0".equals(status)) {

            // hasData carries isHasNextPage, which is not the same as whether this page contained
            // any rows.
            boolean hasData = clerkSettingBean.isHasNextPage();
            List<ClerkSettingBean.DataBean> list = clerkSettingBean.getData();

            Map<String,Object> map = new HashMap<>();
            map.put("allData",list);
            map.put("hasData",hasData);
            view.showInfo(map);
        } else {
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
    }

    @Override
    protected void error() {
        super.error();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return ClerkSettingBean.class;
    }


    public void querClerkName(PullToRefreshListView mListView, String merId, int page) {
        this.mListView = mListView;
        this.page = page;
        this.merId = merId;
        useCase.setSubscriber(subscriber).setPackage(packageParams()).execute(RequestIndex.Query_CLERK_NAME);
    }

    /**
     * Nests the fields under "body", with the numbers sent as strings and a fixed page size of 20.
     * For example, merId "M1" and page 3 give
     * {"body":{"merId":"M1","page":"3","rowsPerPage":"20"}}. On an exception it returns null, and
     * that null is then passed to setPackage.
     */
    private JSONObject packageParams(){
        JSONObject jsonRequest = new JSONObject();
        try{
            JSONObject body = new JSONObject();
            body.put("merId",merId);
            body.put("page",String.valueOf(page));
            body.put("rowsPerPage",String.valueOf(20));
            jsonRequest.put("body",body);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }

        LogUtil.d(jsonRequest+"==上传参数");

        return jsonRequest;
    }
}
