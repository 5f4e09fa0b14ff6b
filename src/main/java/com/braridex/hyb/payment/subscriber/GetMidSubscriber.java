/*
 * Base handler for a MidAddMachineBean response. On completion it hands the bean to getBeanSetData
 * and then calls setMerChantInfoAdapter, in that order. A null result only shows a toast, and any
 * error goes to error().
 */
package com.braridex.hyb.payment.subscriber;

import android.content.Context;

import com.braridex.data.bean.MidAddMachineBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.net.remote.Subscriber;

import java.util.Map;

public abstract class GetMidSubscriber implements Subscriber <MidAddMachineBean>{
    private Map<String, String> hMap;

    Context context;
    public GetMidSubscriber(Context context){
        this.context=context;
    }

    @Override
    public void onCompleted(MidAddMachineBean midAddMachineBean) {
        LogUtil.i("  MidAddMachineBean：result:"+midAddMachineBean);
        // When the bean is null neither callback is called, so subclasses never see a null bean.
        if(midAddMachineBean !=null){
            getBeanSetData(midAddMachineBean);
            setMerChantInfoAdapter();

        }else{
            ToastUtil.showToast("为空",context);
        }

    }

    @Override
    public void onError(Throwable throwable) {
        // The throwable is not passed on; error() gets no details about the failure.
        error();
    }

    @Override
    public Class<?> getType() {
        return MidAddMachineBean.class;
    }

    public abstract void getBeanSetData(MidAddMachineBean midAddMachineBean);
    //获取得到的数值 Map集合
    public abstract void gethMap(Map<String, String> hMap);
    //获取bean数据，通知UI更新
    public abstract void setMerChantInfoAdapter();
    //服务器返回错误
    public abstract void error();
}
