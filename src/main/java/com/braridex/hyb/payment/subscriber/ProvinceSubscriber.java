/*
 * Base handler for a province-list response, which subclasses complete by supplying the callbacks.
 * On completion it passes the bean to getBeanSetData and calls setProviceAdapter. It then builds a
 * province-name-to-code map and delivers it through getProMap. A null bean only shows a toast, and
 * errors go to error().
 */
package com.braridex.hyb.payment.subscriber;

import android.content.Context;

import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ProvinceSubscriber implements Subscriber<ProvinceBean> {
    private Map<String, String> hMap;

    Context context;
    public  ProvinceSubscriber(Context context){
        this.context=context;
    }
    @Override
    public void onCompleted(ProvinceBean provinceBean) {
        LogUtil.i("  provinceBean:"+provinceBean);

        if(provinceBean !=null){
            getBeanSetData(provinceBean);
            // The adapter is refreshed before the map exists. Code that looks up a province code
            // should do so in getProMap, not in setProviceAdapter.
            setProviceAdapter();

            List<ProvinceBean.ObjEntity> obj = provinceBean.getObj();
            if(obj!=null){
                int size = obj.size();
                // The map is rebuilt per response. Two provinces with the same name collapse to
                // one key holding the later code.
                hMap = new HashMap<>();
                for (int i = 0; i <size ; i++) {
                    String provinceBean_name = provinceBean.getObj().get(i).getPROVINCE_NAME();
                    String provinceBean_code = provinceBean.getObj().get(i).getPROVINCE_CODE();
                    hMap.put(provinceBean_name,provinceBean_code);
                    LogUtil.i("======merchantInfo_code======="+provinceBean_code);
                }
                // This runs only when the list is present. With a null list, getProMap is skipped
                // and the previous map stays in the private field.
                getProMap(hMap);
            }

        }else{
            ToastUtil.showToast("provinceBean为空",context);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        error();
    }

    @Override
    public Class<?> getType() {
        return ProvinceBean.class;
    }
    public abstract void getBeanSetData(ProvinceBean provinceBean);
    //获取得到的数值 Map集合
    public abstract void getProMap(Map<String, String> hMap);
    //获取bean数据，通知UI更新
    public abstract void setProviceAdapter();
    //服务器返回错误
    public abstract void error();
}
