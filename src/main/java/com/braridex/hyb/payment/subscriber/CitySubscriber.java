/*
 * Base handler for a city-list response, which subclasses complete by supplying the callbacks. On
 * completion it casts the result to CityBean and hands the bean to getBeanSetData. It then calls
 * setCityAdapter and builds an area-name-to-area-code map, which it passes to gethAreaMap. A null
 * result only shows a toast, and errors go to error().
 */
package com.braridex.hyb.payment.subscriber;

import android.content.Context;

import com.braridex.data.bean.CityBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CitySubscriber  implements Subscriber {
    private Map<String, String> cityMap;

    Context context;
    public CitySubscriber(Context context){
        this.context=context;
    }

    @Override
    public void onCompleted(Object o) {
        // The class implements the raw Subscriber type, so the result arrives as Object; anything
        // other than a CityBean makes this cast throw ClassCastException.
        CityBean cityBean= (CityBean) o;

        LogUtil.i("  cityBean:"+cityBean);

        if(cityBean!=null){
            getBeanSetData(cityBean);
            setCityAdapter();

            List<CityBean.ObjEntity> obj = cityBean.getObj();
            if(obj!=null){
                int size = obj.size();
                // The map is rebuilt on each completion. Names are keys, so for duplicates the
                // later code wins: entries ("A","1") then ("A","2") leave A mapped to 2.
                cityMap = new HashMap<>();
                for (int i = 0; i <size ; i++) {
                    String area_name = cityBean.getObj().get(i).getAREA_NAME();
                    String area_code = cityBean.getObj().get(i).getAREA_CODE();
                    cityMap.put(area_name,area_code);
                    LogUtil.i("======/code/======="+area_code);
                }
            }

            // This call sits outside the null check on obj. If obj is null, it receives the map
            // from an earlier completion, or null on the first one.
            gethAreaMap(cityMap);
        }else{
            // For a null bean no abstract callback runs; the user only sees this toast.
            ToastUtil.showToast("cityBean",context);
        }

    }

    @Override
    public void onError(Throwable throwable) {
           error();
    }

    @Override
    public Class<?> getType() {
        return CityBean.class;
    }

    public abstract void getBeanSetData(CityBean cityBean);
    //获取得到的数值 Map集合
    public abstract void gethAreaMap( Map<String, String> hAreaMap);
    //获取bean数据，通知UI更新
    public abstract void setCityAdapter();
    //服务器返回错误
    public abstract void error();
}
