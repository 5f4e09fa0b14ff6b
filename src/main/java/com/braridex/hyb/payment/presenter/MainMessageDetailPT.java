/*
 * Reports a message as read: readMsg wraps the message ID in a JSON object and runs the use case
 * under READMESSAGE, and success only hides loading without passing anything to the view.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MainMessageDetailBean;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MainMessageDetailUserCase;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import org.json.JSONObject;

public class MainMessageDetailPT extends BasePresenter<MainMessageDetailUserCase, MainMessageDetailBean>{
    public MainMessageDetailPT(BaseActivity context) {
        super(context);
    }

    @Override
    protected MainMessageDetailUserCase getUseCase() {
        return new MainMessageDetailUserCase(mContext);
    }

    @Override
    protected void success(MainMessageDetailBean mainMessageDetailBean) {
        mContext.hideLoading();
    }

    @Override
    protected void onProcess(LoadingBean item) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return MainMessageDetailBean.class;
    }

    public void readMsg(String msgId){
        useCase.setSubscriber(subscriber)
                .setPackage(packgeParams(msgId))
                .execute(RequestIndex.READMESSAGE);
    }
    /**
     * With a null msgId, JSONObject.put removes the key instead of storing it, so the request goes
     * out without msgId.
     */
    private JSONObject packgeParams(String msgId) {
        JSONObject object = new JSONObject();
        try {
            object.put("msgId",msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
