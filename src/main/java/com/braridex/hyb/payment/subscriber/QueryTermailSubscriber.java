/*
 * Base handler for a terminal-number response. A non-null bean goes to getBeanSetData, and then
 * setTermailNumberAdapter is called. A null bean is only logged, and errors go to error().
 */
package com.braridex.hyb.payment.subscriber;

import android.content.Context;

import com.braridex.data.bean.TermailNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.net.remote.Subscriber;

public abstract class QueryTermailSubscriber implements Subscriber <TermailNumberBean>{
    Context context;
    public QueryTermailSubscriber(Context context){
        this.context=context;
    }
    @Override
    public void onCompleted(TermailNumberBean termailNumberBean) {
        LogUtil.i("termailNumberBean   走了");
        LogUtil.i("  termailNumberBean:"+termailNumberBean);
        // No name-to-code map is built here; subclasses read everything from the bean passed to
        // getBeanSetData.
        if(termailNumberBean !=null){
            getBeanSetData(termailNumberBean);
            setTermailNumberAdapter();
        }else {
            // A null result does not call error(), so the screen gets no signal that nothing
            // arrived.
            LogUtil.i("termailNumberBean为空 ==========QueryTermailSubscriber");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        error();
    }

    @Override
    public Class<?> getType() {
        return TermailNumberBean.class;
    }

    public abstract void getBeanSetData(TermailNumberBean termailNumberBean);
    //获取bean数据，通知UI更新
    public abstract void setTermailNumberAdapter();
    //服务器返回错误
    public abstract void error();


}
