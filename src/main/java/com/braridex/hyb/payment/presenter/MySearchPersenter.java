/*
 * Loads merchant category entries and turns them into name:code strings for a dropdown.
 * merChantInfoPresenter builds a MerchantInfoSubscriber whose callbacks fill mMerchantInfoList,
 * build an ArrayAdapter from it on the UI thread, and keep the map handed over through gethMap.
 * The shared success handler does nothing. getHmap returns the stored map, or null before any
 * gethMap call.
 */
package com.braridex.hyb.payment.presenter;

import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.MySearchBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.domain.usecase.MySearchUseCase;
import com.braridex.hyb.payment.adapter.ArrayAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.subscriber.MerchantInfoSubscriber;
import com.braridex.hyb.payment.view.SearchView;
import com.braridex.net.remote.LoadingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * mySearchPresenter
 */

public class MySearchPersenter extends BasePresenter<MySearchUseCase, MySearchBean> {
    /**
     * Rebuilt as a new list for each response that carries entries; each item is a name and a code
     * joined by a colon.
     */
    List mMerchantInfoList;
    Map<String, String> HMap;
    public MySearchPersenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected MySearchUseCase getUseCase() {
        return new MySearchUseCase(mContext);
    }

    @Override
    protected void success(MySearchBean mySearchBean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return MySearchBean.class;
    }

    //------------------我的界面：商户信息maccode--------------

    public void merChantInfoPresenter(final SearchView mSearchView) {

        MerchantInfoSubscriber merchantInfoSubscriber = new MerchantInfoSubscriber(mContext) {

            private ArrayAdapter<String> arrayAdapter;

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {
                // A response without entries keeps the list from the previous response.
                List<MerChantInfoBean.ObjEntity> obj = merChantInfoBean.getObj();
                if(obj!=null)
                {
                    int size = obj.size();
                    LogUtil.i("MerchantInfo_List_Size:======" + size);
                    mMerchantInfoList = new ArrayList<>();
                    for (int i=0;i<size;i++)
                    {
                        String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                        String merchantInfo_code = merChantInfoBean.getObj().get(i).getMCCCODE();
                        // For example, a name A with code B becomes the item A:B.
                        mMerchantInfoList.add(merchantInfo_name+":"+merchantInfo_code);
                    }
                }
            }

            @Override
            public void setMerChantInfoAdapter() {
                MySearchPersenter.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(mMerchantInfoList.size()+"==============");
                        // The adapter is made once per subscriber; later calls only switch on
                        // change notification.
                        if (arrayAdapter == null) {
                            arrayAdapter = new ArrayAdapter<String>(MySearchPersenter.this.mContext, android.R.layout.simple_dropdown_item_1line, mMerchantInfoList);
                        } else {
                            arrayAdapter.setNotifyOnChange(true);
                        }
                    }
                });
            }
            @Override
            public void error() {
                // Only hides loading; nothing is reported to the user here.
                MySearchPersenter.this.mContext.hideLoading();
            }


            @Override
            public void gethMap(Map<String, String> hMap) {
                // Stored for getHmap; the map's contents come from MerchantInfoSubscriber.
                HMap = hMap;
            }
        };
        useCase.setSubscriber(merchantInfoSubscriber)
                .setParams(getMerchantInfoPackage())
                .execute(RequestIndex.GET_MERCHANT_INFO);
    }

    private RequestBody getMerchantInfoPackage() {
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Returns null until the subscriber has passed a map through gethMap.
     */
    public Map<String,String> getHmap()
    {
        return HMap;
    }

}
