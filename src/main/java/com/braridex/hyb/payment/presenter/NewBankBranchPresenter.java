/*
 * Looks up bank branches for one bank, one page per request, and passes the parsed AllBankBean to
 * the view under the key "data". queryAllBranchBank builds the JSON package, shows the loading
 * indicator and runs the use case with the base class's subscriber. The result then comes back
 * through success, or through netError on a network failure.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.AllBankBean;
import com.braridex.domain.usecase.NewBankBranchUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewBankBranchPresenter extends BasePresenter<NewBankBranchUseCase, AllBankBean>
{
    public NewBankBranchPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected NewBankBranchUseCase getUseCase() {
        return new NewBankBranchUseCase(mContext);
    }

    @Override
    protected void success(AllBankBean allBankBean) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("data", allBankBean);
        view.showInfo(map);
    }

    public void queryAllBranchBank(String query, String bankNo, int start){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("query", query);
            jsObj.put("bankNo", bankNo);
            // start and limit are both sent as strings, and limit is fixed at "20" for every
            // request, so each call asks for at most twenty branches beginning at the given start.
            jsObj.put("start", start+"");
            jsObj.put("limit", "20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading indicator is shown before the request is sent; this class itself never hides
        // it.
        mContext.showLoading();
        useCase.setSubscriber(subscriber).setPackage(jsObj).execute(null);
    }

    @Override
    protected Class<?> getGenericsClass() {
        return AllBankBean.class;
    }

    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    @Override
    protected void netError() {
        // The base class's network-error handling runs first, and only then is the view told about
        // the failure.
        super.netError();
        // The view gets a null map here instead of the {"data": bean} map built in success.
        Map<String, Object> map = null;
        view.showInfo(map);
    }
}
