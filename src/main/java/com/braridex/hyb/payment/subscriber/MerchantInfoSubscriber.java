/*
 * Base handler for a merchant-category response, which subclasses complete by supplying the
 * callbacks. On completion it passes the bean to getBeanSetData and calls setMerChantInfoAdapter.
 * It then maps each entry's MCC name to its MCC code and delivers the map through gethMap. A null
 * bean only shows a toast, and errors go to error().
 */
package com.braridex.hyb.payment.subscriber;

import android.content.Context;

import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MerchantInfoSubscriber implements Subscriber<MerChantInfoBean> {
    private Map<String, String> hMap;

    Context context;
    public MerchantInfoSubscriber(Context context){
        this.context=context;
    }

    @Override
    public void onCompleted(MerChantInfoBean merChantInfoBean) {
        LogUtil.i("  result:"+merChantInfoBean);

        if(merChantInfoBean !=null){
            getBeanSetData(merChantInfoBean);
            setMerChantInfoAdapter();

            // The adapter callback runs before the map is built. A subclass that needs the
            // name-to-code map must wait for gethMap.
            List<MerChantInfoBean.ObjEntity> obj = merChantInfoBean.getObj();
            if(obj!=null){
                int size = obj.size();
                // A new map is made per completion. A repeated MCC name keeps the last code seen
                // in list order.
                hMap = new HashMap<>();
                for (int i = 0; i <size ; i++) {
                    String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                    String merchantInfo_code = merChantInfoBean.getObj().get(i).getMCCCODE();
                    hMap.put(merchantInfo_name,merchantInfo_code);
                    LogUtil.i("======/code/======="+merchantInfo_code);
                }
                // This call is inside the null check on obj. When the list is null, gethMap is not
                // called at all.
                gethMap(hMap);
            }

        }else{
            ToastUtil.showToast("merChantInfoBean为空",context);
        }

    }

    @Override
    public void onError(Throwable throwable) {
        error();
    }

    @Override
    public Class<?> getType() {
        return MerChantInfoBean.class;
    }

    public abstract void getBeanSetData(MerChantInfoBean merChantInfoBean);
    //获取得到的数值 Map集合
    public abstract void gethMap(Map<String, String> hMap);
    //获取bean数据，通知UI更新
    public abstract void setMerChantInfoAdapter();
    //服务器返回错误
    public abstract void error();
}
