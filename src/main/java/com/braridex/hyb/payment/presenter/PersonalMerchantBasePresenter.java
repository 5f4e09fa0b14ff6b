/*
 * Loads the option lists for a personal-merchant form: provinces, cities for a province, merchant
 * categories, terminal numbers and machine models. Each public method builds an anonymous
 * subscriber, attaches it and a form body to the shared useCase, and runs the request under a
 * RequestIndex constant. The subscriber's getBeanSetData turns the response entries into display
 * strings in a field list. Its adapter callback then binds that list to the passed widget, posting
 * to the UI thread in all but the merchant-category case. Lookup maps handed over by the
 * subscribers are kept in fields and read back through getters, which return null until the
 * matching response arrives.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.AutoCompleteTextView;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.MachineNumberBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.PersonalMerchantBaseBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.bean.TermailNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.PersonalMerchantBaseUseCase;
import com.braridex.hyb.payment.adapter.ArrayAdapter;
import com.braridex.hyb.payment.adapter.CityAdapter;
import com.braridex.hyb.payment.adapter.MachineNumberAdapter;
import com.braridex.hyb.payment.adapter.MerchantInfoAdapter;
import com.braridex.hyb.payment.adapter.ProvinceAdapter;
import com.braridex.hyb.payment.adapter.TermailNumberAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.subscriber.CitySubscriber;
import com.braridex.hyb.payment.subscriber.MerchantInfoSubscriber;
import com.braridex.hyb.payment.subscriber.ProvinceSubscriber;
import com.braridex.hyb.payment.subscriber.QueryMachineSubscriber;
import com.braridex.hyb.payment.subscriber.QueryTermailSubscriber;
import com.braridex.net.remote.LoadingBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Presenter whose generic result type is PersonalMerchantBaseBean, though each lookup request here
 * is handled by its own subscriber rather than by success.
 */
public class PersonalMerchantBasePresenter extends BasePresenter<PersonalMerchantBaseUseCase, PersonalMerchantBaseBean> {

    /**
     * Each list below is rebuilt on every response. Entries are display strings
     * built from the response objects.
     */
    private List mProList = new ArrayList();
    /**
     * Replaced with a new list on every city response, so setCityAdapter builds a new CityAdapter
     * each time instead of refreshing one.
     */
    private List mCityList;
    private List mMerchantInfoList = new ArrayList();
    private CityAdapter mCityAdapter;
    /**
     * Created on the first non-empty province response and reused afterwards; refreshing works
     * because mProList is cleared and refilled in place, never reassigned.
     */
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Written by cityPresenter and read by getCityPackage, so it must be set before the city body
     * is built.
     */
    private String proCode;
    private MerchantInfoAdapter mMerchantInfoAdapter;
    /**
     * Map delivered by the merchant-info subscriber through gethMap and returned by getHmap.
     */
    private Map<String, String> HMap;
    /**
     * Map delivered by the province subscriber; returned by getProMap.
     */
    private Map<String, String> proMap;
    /**
     * Map delivered by the machine-model subscriber; returned by getIDMapValue.
     */
    private Map<String, String> IDMap;
    /**
     * Created lazily on the first terminal response, then cleared and refilled so the adapter
     * bound to it keeps seeing the same instance.
     */
    private List termailNumberList;
    private TermailNumberAdapter mTermailNumberAdapter;
    private MachineNumberAdapter mMachineNumberAdapter;
    /**
     * Same lifetime as termailNumberList: one instance, cleared and refilled per machine-model
     * response.
     */
    private List machineNumberList;

    /**
     * The activity passed here is used as mContext for loading indicators, UI-thread posting,
     * shared preferences and finishing the screen.
     */
    public PersonalMerchantBasePresenter(BaseActivity context) {
        super(context);

    }

    @Override
    protected PersonalMerchantBaseUseCase getUseCase() {
        // Builds a new use case bound to the activity; every request method below configures and
        // runs that one useCase.
        return new PersonalMerchantBaseUseCase(mContext);
    }

    /**
     * Left empty; the lookups in this presenter deliver their data through the subscribers built
     * in each request method.
     */
    @Override
    protected void success(PersonalMerchantBaseBean personalMerchantBaseBean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return PersonalMerchantBaseBean.class;
    }

    /*
     * 获取省的列表数据
     */
    public void provincePresenter(AppCompatSpinner province) {
        // Only the province request shows the loading indicator; the callbacks below hide it on an
        // empty list or on error.
        mContext.showLoading();
        ProvinceSubscriber provinceSubscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(ProvinceBean provinceBean) {
                // A response with a null obj leaves mProList as it was, so the spinner keeps the
                // previous entries.
                List<ProvinceBean.ObjEntity> obj = provinceBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("Province_List_Size:======" + size);
                    // Cleared rather than replaced so an adapter already bound to this list shows
                    // the new names after notifyDataSetChanged.
                    mProList.clear();
                    for (int i = 0; i < size; i++) {
                        String province_name = provinceBean.getObj().get(i).getPROVINCE_NAME();
                        mProList.add(province_name);
                    }
                }
            }

            @Override
            public void setProviceAdapter() {
                // Adapter binding is posted to the UI thread so the spinner is changed only there.
                PersonalMerchantBasePresenter.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-empty list does not hide the loading indicator here; only the
                        // empty case does.
                        if (mProList.size() != 0) {
                            if (mProvinceAdapter==null){
                                mProvinceAdapter = new ProvinceAdapter(PersonalMerchantBasePresenter.this.mContext, mProList, 0);
                                province.setAdapter(mProvinceAdapter);
                            }else {
                                mProvinceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            PersonalMerchantBasePresenter.this.mContext.hideLoading();
                        }
                    }
                });
            }

            @Override
            public void error() {
                PersonalMerchantBasePresenter.this.mContext.hideLoading();
            }

            @Override
            public void getProMap(Map<String, String> proMap) {
                // Kept for getProMap; stays null until a province response supplies it.
                PersonalMerchantBasePresenter.this.proMap = proMap;
            }
        };
        // The subscriber and form body are attached to the shared useCase, then the request runs
        // under the GET_PROVINCE index.
        useCase.setSubscriber(provinceSubscriber).setParams(getProvincePackage()).execute(RequestIndex.GET_PROVINCE);
    }
    /*
     * 省的请求的参数
     */

    private RequestBody getProvincePackage() {
        RequestBody body = new FormBody.Builder()
                .add("", "")
                .build();
        return body;
    }

    public Map<String, String> getProMap() {
        return proMap;
    }


    /**
     * 获取市的列表数据
     */
    public void cityPresenter(AppCompatSpinner city, String proCode) {
        // Stored before the request is built because getCityPackage reads this field, not a
        // parameter.
        this.proCode = proCode;
        CitySubscriber citySubscriber = new CitySubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(CityBean cityBean) {
                List<CityBean.ObjEntity> obj = cityBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("City_List_Size:======" + size);
                    // A fresh list per response; if obj is null, mCityList keeps its previous
                    // value, or stays null before any data has arrived.
                    mCityList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        String city_name = cityBean.getObj().get(i).getAREA_NAME();
                        mCityList.add(city_name);
                    }
                }
            }

            @Override
            public void setCityAdapter() {
                PersonalMerchantBasePresenter.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means no city response with entries has arrived yet, so neither the
                        // adapter nor the loading indicator is touched.
                        if (mCityList != null) {
                            if (mCityList.size() != 0) {
                                mCityAdapter = new CityAdapter(PersonalMerchantBasePresenter.this.mContext, mCityList, 0);
                                LogUtil.i("mCityAdapter:" + mCityAdapter.toString());
                                city.setAdapter(mCityAdapter);
                            } else {
                                PersonalMerchantBasePresenter.this.mContext.hideLoading();
                            }
                        }
                    }
                });
            }

            @Override
            public void error() {
                PersonalMerchantBasePresenter.this.mContext.hideLoading();
            }

            // The area map from the city response is ignored.
            @Override
            public void gethAreaMap(Map<String, String> hMap) {

            }
        };
        useCase.setSubscriber(citySubscriber).setParams(getCityPackage()).execute(RequestIndex.GET_CITY);
    }

    /*
     * 获取市的参数
     */
    private RequestBody getCityPackage() {
        RequestBody body = new FormBody.Builder()
                .add("PROVINCE_CODE", proCode)
                .build();
        LogUtil.i("Presenter市上传省的码：proCode======" + proCode);
        return body;
    }

    /**
     * 获取商户信息的列表
     */
    public void merChantInfoPresenter(AutoCompleteTextView mProfessionContent) {
        MerchantInfoSubscriber merchantInfoSubscriber = new MerchantInfoSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {
                // Each entry becomes name and code joined by a colon, e.g. name Retail with code
                // 5411 gives "Retail:5411".
                List<MerChantInfoBean.ObjEntity> obj = merChantInfoBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("MerchantInfo_List_Size:======" + size);
                    // Replaced with a new list each time, so the adapter built in
                    // setMerChantInfoAdapter wraps that new instance.
                    mMerchantInfoList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                        String merchantInfo_code = merChantInfoBean.getObj().get(i).getMCCCODE();
                        mMerchantInfoList.add(merchantInfo_name + ":" + merchantInfo_code);
                    }
                }
            }

            @Override
            public void setMerChantInfoAdapter() {
                // Builds a fresh ArrayAdapter on every call over whatever mMerchantInfoList holds,
                // which is the initial empty list if no response carried entries; this callback
                // does not post to the UI thread.
                LogUtil.i(mMerchantInfoList.size() + "==============");
                ArrayAdapter arrayAdapter = new ArrayAdapter(PersonalMerchantBasePresenter.this.mContext, android.R.layout.simple_spinner_dropdown_item, mMerchantInfoList);
                mProfessionContent.setAdapter(arrayAdapter);
            }

            @Override
            public void error() {
                PersonalMerchantBasePresenter.this.mContext.hideLoading();
            }

            @Override
            public void gethMap(Map<String, String> hMap) {
                // Kept for getHmap; null until a merchant-info response supplies it.
                PersonalMerchantBasePresenter.this.HMap = hMap;
            }
        };
        // The merchant-info request runs under GET_MERCHANT_INFO with the shared useCase.
        useCase.setSubscriber(merchantInfoSubscriber).setParams(getMerchantInfoPackage()).execute(RequestIndex.GET_MERCHANT_INFO);
    }

    private RequestBody getMerchantInfoPackage() {
        RequestBody body = new FormBody.Builder()
                .add("", "")
                .build();
        return body;
    }

    /**
     * Returns null if no merchant-info response has delivered a map yet.
     */
    public Map<String, String> getHmap() {
        return HMap;
    }

    /**
     *  获取终端号数据
     */
    public void getTermailNumber(AppCompatSpinner mTerminalNumber) {
        QueryTermailSubscriber queryTermailSubscriber = new QueryTermailSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(TermailNumberBean termailNumberBean) {
                List<TermailNumberBean.ObjEntity> obj = termailNumberBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    // Lazy creation then clear keeps one list instance alive, so the adapter
                    // created once below still points at current data.
                    if (termailNumberList == null) {
                        termailNumberList = new ArrayList();
                    } else {
                        termailNumberList.clear();
                    }
                    for (int i = 0; i < size; i++) {
                        String termailNumber = termailNumberBean.getObj().get(i).getTERMID();
                        termailNumberList.add(termailNumber);
                    }
                }
            }

            @Override
            public void setTermailNumberAdapter() {
                PersonalMerchantBasePresenter.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (termailNumberList != null) {
                            if (termailNumberList.size() != 0) {
                                // The first non-empty response creates and binds the adapter;
                                // later ones only call notifyDataSetChanged on it.
                                if (mTermailNumberAdapter==null){
                                    mTermailNumberAdapter = new TermailNumberAdapter(PersonalMerchantBasePresenter.this.mContext, termailNumberList, 0);
                                    mTerminalNumber.setAdapter(mTermailNumberAdapter);
                                }else {
                                    mTermailNumberAdapter.notifyDataSetChanged();
                                }
                            } else {
                                PersonalMerchantBasePresenter.this.mContext.hideLoading();
                            }
                        }
                    }
                });

            }

            @Override
            public void error() {
                PersonalMerchantBasePresenter.this.mContext.hideLoading();
            }
        };
        // The terminal request runs under QUERY_TERMAIL_NUMBER with the body from
        // getTermailNumberParams.
        useCase.setSubscriber(queryTermailSubscriber).setParams(getTermailNumberParams()).execute(RequestIndex.QUERY_TERMAIL_NUMBER);

    }

    private RequestBody getTermailNumberParams() {
        // unNo comes from the app's shared preferences under key "unNo" and is the only parameter
        // of the terminal request.
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        RequestBody requestBody=new FormBody.Builder()
                .add("unNo",unNo)
                .build();
        return requestBody;
    }

    /**
     * 获取机具型号接口
     */

    public void getMachineNumber(AppCompatSpinner mMachinespinner) {
        QueryMachineSubscriber queryMachineSubscriber = new QueryMachineSubscriber(mContext){
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MachineNumberBean machineNumberBean) {
                List<MachineNumberBean.ObjEntity> obj = machineNumberBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    if (machineNumberList == null) {
                        machineNumberList = new ArrayList();
                    } else {
                        machineNumberList.clear();
                    }
                    for (int i = 0; i < size; i++) {
                        // Entries are model and type name joined by a colon, e.g. model A8 and
                        // type name POS give "A8:POS".
                        String machineNumber = machineNumberBean.getObj().get(i).getMachineModel();
                        String machineTypeName = machineNumberBean.getObj().get(i).getMachineTypeName();
                        machineNumberList.add(machineNumber+":"+machineTypeName);
                    }
                }
            }

            @Override
            public void setMachineNumberAdapter() {
                PersonalMerchantBasePresenter.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (machineNumberList!=null){
                            if (machineNumberList.size() != 0) {
                                // As with terminals, the adapter is bound once and refreshed
                                // afterwards; it gets android.R.layout.simple_list_item_1 as its
                                // layout argument.
                                if (mMachineNumberAdapter==null){
                                    mMachineNumberAdapter = new MachineNumberAdapter(PersonalMerchantBasePresenter.this.mContext, machineNumberList, android.R.layout.simple_list_item_1);
                                    mMachinespinner.setAdapter(mMachineNumberAdapter);
                                }else {
                                    mMachineNumberAdapter.notifyDataSetChanged();
                                }
                            } else {
                                PersonalMerchantBasePresenter.this.mContext.hideLoading();
                            }
                        }
                        // Runs on every call after the branch above, so the indicator is hidden
                        // even when the list is non-empty or still null.
                        PersonalMerchantBasePresenter.this.mContext.hideLoading();
                    }
                });
            }

            @Override
            public void error() {
                PersonalMerchantBasePresenter.this.mContext.hideLoading();
            }

            @Override
            public void getIDMap(Map<String, String> idMap) {
                // Kept for getIDMapValue; null until a machine-model response supplies it.
                PersonalMerchantBasePresenter.this.IDMap=idMap;
            }
        };
        useCase.setSubscriber(queryMachineSubscriber).setParams(getMachineNumberParams()).execute(RequestIndex.QUERY_MACHINE_NUMBER);

    }

    private RequestBody getMachineNumberParams() {
        RequestBody requestBody=new FormBody.Builder()
                .add("","")
                .build();
        return requestBody;
    }

    /**
     * Returns null if no machine-model response has delivered a map yet.
     */
    public Map<String, String> getIDMapValue() {
        return IDMap;
    }

    @Override
    protected void failed(String errorMsg) {
        // After the base class handles the message, the loading indicator is hidden so the form
        // stays usable.
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    @Override
    protected void error() {
        super.error();
        // Unlike the per-request subscriber error callbacks, which only hide the loading
        // indicator, this presenter-level error closes the activity after the base handling.
        mContext.finish();
    }
}
