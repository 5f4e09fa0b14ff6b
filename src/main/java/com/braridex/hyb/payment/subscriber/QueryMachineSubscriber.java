/*
 * Base handler for a machine-list response, which subclasses complete by supplying the callbacks.
 * On completion it passes the bean to getBeanSetData and calls setMachineNumberAdapter. It then
 * maps each machine model to its numeric ID as a string and delivers the map through getIDMap. A
 * null bean is ignored without any message, and errors go to error().
 */
package com.braridex.hyb.payment.subscriber;

import android.content.Context;

import com.braridex.data.bean.MachineNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.net.remote.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QueryMachineSubscriber implements Subscriber<MachineNumberBean> {

    private Map<String, String> idMap;

    Context context;
    public QueryMachineSubscriber(Context context){
        this.context=context;
    }

    @Override
    public void onCompleted(MachineNumberBean machineNumberBean) {
        LogUtil.i("  machineNumberBean:"+machineNumberBean);

        // Unlike the other subscribers, a null bean here triggers no toast and no log beyond the
        // line above.
        if(machineNumberBean !=null){
            getBeanSetData(machineNumberBean);
            setMachineNumberAdapter();

            List<MachineNumberBean.ObjEntity> obj = machineNumberBean.getObj();
            if(obj!=null){
                int size = obj.size();
                idMap = new HashMap<>();
                // Models are keys, so two machines with the same model keep only the later ID. For
                // example, model "M" with IDs 3 then 5 ends as M mapped to "5".
                for (int i = 0; i <size ; i++) {
                    String machineModel = machineNumberBean.getObj().get(i).getMachineModel();
                    int machineID = machineNumberBean.getObj().get(i).getBmaID();
                    // The int ID is turned into a string by concatenation, so 42 becomes "42" and
                    // matches the map's String values.
                    idMap.put(machineModel,machineID+"");
                    LogUtil.i("machineTypeName=Subscriber="+machineModel+",machineID=Subscriber="+machineID);
                }
                // This is reached only when the list is non-null. Otherwise getIDMap is not
                // called.
                getIDMap(idMap);
            }

        }
    }

    @Override
    public void onError(Throwable throwable) {
        error();
    }

    @Override
    public Class<?> getType() {
        return MachineNumberBean.class;
    }
    public abstract void getBeanSetData(MachineNumberBean machineNumberBean);
    //获取得到的数值 Map集合
    public abstract void getIDMap(Map<String, String> idMap);
    //获取bean数据，通知UI更新
    public abstract void setMachineNumberAdapter();
    //服务器返回错误
    public abstract void error();

}
