/*
 * Sends add-clerk and change-clerk requests through AddClerkUserCase and shows the outcome. Each
 * public method shows loading, builds a JSON request with its fields under a "body" key and
 * executes it with its own request index. Both responses end in success(), which hides loading and
 * shows the server message as a toast. On status "0" it also passes the returned id to the view.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.AddClerkBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.AddClerkUserCase;
import com.braridex.hyb.member.utils.ToastUtil;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.net.remote.LoadingBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddClerkPresenter extends BasePresenter<AddClerkUserCase,AddClerkBean> {
    public AddClerkPresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected AddClerkUserCase getUseCase() {
        return new AddClerkUserCase(mContext);
    }

    @Override
    protected void success(AddClerkBean bean) {
        // Loading is hidden first, so the indicator clears whatever the status is.
        mContext.hideLoading();
        String msg = bean.getMessage();
        // Status "0" counts as success. The id comes from getMerId and reaches the view under key
        // "empId"; for example, a reply with merId "7" yields {empId=7}. Any other status only
        // shows the toast.
        if ("0".equals(bean.getStatus())){
            String empId = bean.getMerId();
            Map<String,String> map = new HashMap<>();
            map.put("empId",empId);
            ToastUtil.show(msg);
            view.showInfo(map);
        }else {
            ToastUtil.show(msg);
        }
    }

    @Override
    protected void onProcess(LoadingBean data) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return AddClerkBean.class;
    }


    /**
     * 添加店员
     * @param merId 门店id
     * @param name 姓名
     * @param number 手机号
     */
    public void addClerk(String merId,String name,String number){
        mContext.showLoading();
        // Executes with the inherited subscriber field under ADD_CLERK_NAME.
        useCase.setSubscriber(subscriber)
                .setPackage(packageParams(merId,name,number))
                .execute(RequestIndex.ADD_CLERK_NAME);
    }

    private JSONObject packageParams(String merId,String name,String number){
        JSONObject jsonRequest =  new JSONObject();
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("merId", merId);
            jsonParams.put("name", name);
            jsonParams.put("phone", number);
            jsonRequest.put("body",jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the JSON throws, the method returns null, and that null is then passed
            // to setPackage.
            return null;
        }
        LogUtil.d(jsonRequest+"==上传参数");
        return jsonRequest;
    }


    /**
     * 更改店员手机号
     **/
    public void changeClerk(String merchantID,String merId,String name,String number,String phone){
        mContext.showLoading();
        // The response is passed to success(), which hides the loading view; an error hides it too.
        useCase.setSubscriber(new com.braridex.net.remote.Subscriber() {
            @Override
            public void onCompleted(Object data) {
                // The cast matches getType below, which returns AddClerkBean through
                // getGenericsClass. Add and change replies therefore share the same handling.
                success((AddClerkBean) data);
            }

            @Override
            public void onError(Throwable e) {
                // Errors only hide loading; no message is shown.
                mContext.hideLoading();
            }

            @Override
            public void onProcess(LoadingBean data) {

            }

            @Override
            public Class<?> getType() {
                return getGenericsClass();
            }
        })
                .setPackage(packageChangeParams(merchantID,merId,name,number,phone))
                .execute(RequestIndex.CHANGER_CLERK);
    }

    private JSONObject packageChangeParams(String merchantID,String merId,String name,String number,String phone){
        JSONObject jsonRequest =  new JSONObject();
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("merchantID", merchantID);
            jsonParams.put("merId", merId);
            jsonParams.put("name", name);
            // number is the current phone and is sent as prePhone, while phone is the new one. For
            // example, number "111" and phone "222" send prePhone=111 and phone=222.
            jsonParams.put("phone", phone);
            jsonParams.put("prePhone", number);
            jsonRequest.put("body",jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        LogUtil.d(jsonRequest+"==上传参数");
        return jsonRequest;
    }

}
