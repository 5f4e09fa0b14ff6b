/*
 * Requests app update information. getUpdateInfo sends a JSON package holding the agent id from
 * the string resources, os "1" and appType "0", and executes with a null request index. The
 * success, failed, error and onProcess overrides have empty bodies and do not call super, so no
 * reply to this request reaches the view through this class.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.UpdateInfoBean;
import com.braridex.domain.usecase.UpdateInfoUseCase;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdatePresenter extends BasePresenter<UpdateInfoUseCase,UpdateInfoBean>{

    public CheckUpdatePresenter(BaseActivity context){
        super(context);
    }

    @Override
    protected UpdateInfoUseCase getUseCase() {
        return new UpdateInfoUseCase(mContext);
    }

    @Override
    protected void success(UpdateInfoBean bean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    /**
     * Overriding without calling super.error() replaces whatever the base class does on error.
     */
    @Override
    protected void error() {

    }

    @Override
    protected void failed(String errorMsg) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return UpdateInfoBean.class;
    }

    public void getUpdateInfo(){
        useCase.setSubscriber(subscriber).setPackage(packageParams()).execute(null);
    }

    private JSONObject packageParams(){
        JSONObject object = new JSONObject();
        try{
            object.put("agentId",mContext.getString(R.string.AGENT_ID));
            object.put("os","1");
            object.put("appType","0");
        }catch(JSONException e){
            e.printStackTrace();
        }
        return object;
    }
}
