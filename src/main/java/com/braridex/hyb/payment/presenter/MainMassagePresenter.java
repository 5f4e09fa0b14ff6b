/*
 * Loads the merchant's message list. mainMsg sends a JSON package under MAINMASSAGE holding the
 * stored merchant ID and fixed paging and type values. success hides loading and gives the view
 * the response's status, message and data list under the keys status, msg and list.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MainMassageBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MainMassageUserCase;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainMassagePresenter extends BasePresenter<MainMassageUserCase, MainMassageBean> {

    public MainMassagePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MainMassageUserCase getUseCase() {
        return new MainMassageUserCase(mContext);
    }

    @Override
    protected void success(MainMassageBean mainMassageBean) {
        mContext.hideLoading();
        Map<String, Object> param = new HashMap<>();
        // mainMassageBean must be non-null here, since its getters are called without a check.
        param.put("status",mainMassageBean.getStatus());
        param.put("msg",mainMassageBean.getMsg());
        param.put("list",mainMassageBean.getData());
        view.showInfo(param);
    }

    @Override
    protected void onProcess(LoadingBean item) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return MainMassageBean.class;
    }

    public void mainMsg(){
        useCase.setSubscriber(subscriber)
                .setPackage(packgeParams())
                .execute(RequestIndex.MAINMASSAGE);
    }
    private JSONObject packgeParams() {
        JSONObject object = new JSONObject();
        try {
            // The merchant ID is read from shared preferences under merchantID, so it must have
            // been saved before this runs.
            object.put("merId", SharedPreferencesUtil.getInstance(mContext).getKey("merchantID"));
            // Requests page 0 with a page size of 30.
            object.put("page","0");
            object.put("pageSize","30");
            object.put("type","7");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
