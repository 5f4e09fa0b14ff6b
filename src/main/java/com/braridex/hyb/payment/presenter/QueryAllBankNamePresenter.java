/*
 * Loads the full list of banks for the view. querAllBankName shows loading and runs the use case
 * with no package and a null request index. success hides loading and passes a non-empty list to
 * showInfo(map) under "list", while a null or empty list is routed into failed. failed first tells
 * the view showInfo(null, null) and then runs the base failure handling.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.AllBankBean;
import com.braridex.domain.usecase.QueryAllBankNameUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QueryAllBankNamePresenter extends BasePresenter<QueryAllBankNameUseCase, AllBankBean> {
    /**
     * Created once per presenter and reused, so each successful load overwrites the same "list"
     * entry.
     */
    private Map map = new HashMap<>();

    public QueryAllBankNamePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected QueryAllBankNameUseCase getUseCase() {
        return new QueryAllBankNameUseCase(mContext);
    }

    @Override
    protected void success(AllBankBean objectBean) {
        mContext.hideLoading();
        List<AllBankBean.BankInfo> list = (List) objectBean.getData();
        if (list != null && list.size() > 0) {
            map.put("list", list);
            view.showInfo(map);
        } else {
            // An empty result counts as a failure, so the view receives showInfo(null, null) after
            // loading is already hidden.
            failed("数据为空");
        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void failed(String errorMsg) {
        view.showInfo(null, null);
        super.failed(errorMsg);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return AllBankBean.class;
    }

    public void querAllBankName() {
        mContext.showLoading();
        // Sent with a null package and a null request index, so the result reaches the view
        // through the single-argument showInfo, not an indexed one.
        useCase.setSubscriber(subscriber).setPackage(null).execute(null);
    }

    private JSONObject packageParams() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // On any exception the method returns null rather than a partly filled object.
            jsonRequest.put("agent_id", mContext.getString(R.string.AGENT_ID));
        } catch (Exception e) {
            e.printStackTrace();
            jsonRequest = null;
        }
        return jsonRequest;
    }
}
