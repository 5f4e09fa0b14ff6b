/*
 * Sends two requests built from fixed values. getTest sends a JSON package under USER_LOGIN, and
 * getParamsTest sends a form-encoded body under PARAMS_TEST. Both use the inherited subscriber,
 * and a successful MyBean is only logged.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MyBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.OCJDesUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.MyUseCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyPresenter extends BasePresenter<MyUseCase, MyBean> {

    public MyPresenter(BaseActivity context) {
        super(context);

    }

    @Override
    protected MyUseCase getUseCase() {
        return new MyUseCase(mContext);
    }

    @Override
    protected void success(MyBean myBean) {
        LogUtil.i(myBean.toString());
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected String getSuccessCode() {
        return "1";
    }

    @Override
    protected Class<?> getGenericsClass() {
        return MyBean.class;
    }



    public void getTest() {
        useCase.setSubscriber(subscriber).setPackage(getPageTest()).execute(RequestIndex.USER_LOGIN);
    }

    /**
     * loginName is encrypted with OCJDesUtil.encryptThreeDESECB, and agentId comes from the stored
     * "agentId" preference. If a step throws, the trace is printed and the object is returned
     * holding only the keys added before the failure.
     */
    public JSONObject getPageTest() {
        LogUtil.i("添加参数");
        String agent_id = SharedUtil.getInstance(mContext).getString("agentId");
        JSONObject object = new JSONObject();
        try {
            object.put("sendType", "0");
            object.put("loginName", OCJDesUtil.encryptThreeDESECB("13800000000"));
            object.put("agentId", agent_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /*测试参数请求*/
    public void getParamsTest() {
        // Uses setParams with a RequestBody instead of setPackage with JSON.
        useCase.setSubscriber(subscriber).setParams(getParamsBody()).execute(RequestIndex.PARAMS_TEST);
    }

    public RequestBody getParamsBody() {
        String agent_id = SharedUtil.getInstance(mContext).getString("agentId");
        // Every field except agent_id is a literal. FormBody URL-encodes names and values,
        // including the Chinese text.
        RequestBody formBody = new FormBody.Builder()
                .add("user_type", "1")
                .add("channel", "android")
                .add("feedback_type", "0")
                .add("mid", "486000053110808")
                .add("feedback_info", "提交的内容")
                .add("email", "邮箱")
                .add("cellphone_no", "电话")
                .add("user_name", "用户名称")
                .add("cellphone_brand", "手机的型号和信息")
                .add("agent_id", agent_id)
                .add("version_no", "1.0")
                .build();
        return formBody;
    }
}
