/*
 * Fetches the lookup data for a merchant promotion form and binds each result to a widget:
 * provinces, the cities of a chosen province code, merchant category entries for an autocomplete
 * box, terminal IDs and machine models. Each public request method builds an anonymous subscriber,
 * binds it and a form body to the shared useCase, and executes it under a RequestIndex constant.
 * The subscriber fills a list field in getBeanSetData, then posts adapter binding to the UI
 * thread. Code maps handed over by subscribers are kept in fields and exposed by getters, so they
 * stay null until the matching response has arrived.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.AutoCompleteTextView;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.FavorableMerchantBaseBean;
import com.braridex.data.bean.MachineNumberBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.bean.TermailNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.FavorableMerchantBaseUseCase;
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
 * 优惠活动
 */
public class FavorableMerchantBasePresenter extends BasePresenter<FavorableMerchantBaseUseCase, FavorableMerchantBaseBean> {

    /**
     * Province names in response order; the same instance is cleared and refilled so the
     * ProvinceAdapter built on it sees new data after notifyDataSetChanged.
     */
    private List mProList;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * City names; a fresh list is made per response, which is why a fresh CityAdapter is built
     * each time.
     */
    private List mCityList;
    private CityAdapter mCityAdapter;
    /**
     * Map delivered by the province subscriber; null until a province response supplies it.
     */
    private Map<String, String> proMap;
    /**
     * Province code read by getCityPackage, so it must be set before that body is built.
     */
    private String proCode;
    private Map<String, String> HMap;
    private List mMerchantInfoList;
    private MerchantInfoAdapter mMerchantInfoAdapter;
    /**
     * Terminal IDs; cleared and refilled in place like mProList so the existing
     * TermailNumberAdapter stays valid.
     */
    private List termailNumberList;
    private TermailNumberAdapter mTermailNumberAdapter;
    /**
     * Entries of the form model:typeName, refilled in place for MachineNumberAdapter.
     */
    private List machineNumberList;
    private Map<String, String> IDMap;
    private MachineNumberAdapter mMachineNumberAdapter;

    /**
     * The activity is kept by the base class as mContext and used for loading indicators,
     * UI-thread posting and preferences.
     */
    public FavorableMerchantBasePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected FavorableMerchantBaseUseCase getUseCase() {
        return new FavorableMerchantBaseUseCase(mContext);
    }

    /**
     * Left empty; each lookup here receives its data through its own subscriber instead.
     */
    @Override
    protected void success(FavorableMerchantBaseBean favorableMerchantBaseBean) {

    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        // Returns the bean class matching this presenter's type parameter.
        return FavorableMerchantBaseBean.class;
    }

    /**
     * Shows the loading indicator, then requests the province list; the shown code hides it again
     * only on error or when the list comes back empty.
     */
    public void provincePresenter(final AppCompatSpinner province) {
//        省、市、地区 进行请求网络添加数据
        mContext.showLoading();

        ProvinceSubscriber provinceSubscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(ProvinceBean provinceBean) {
                List<ProvinceBean.ObjEntity> obj = provinceBean.getObj();
                // A null obj leaves the previous mProList, and so the spinner, unchanged.
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("Province_List_Size:" + "======" + size);
                    // Clearing instead of reallocating keeps the list the adapter already holds,
                    // so the notifyDataSetChanged in the else branch below shows the new names.
                    if (mProList == null) {
                        mProList = new ArrayList();
                    } else {
                        mProList.clear();
                    }
                    for (int i = 0; i < size; i++) {
                        // Names are appended in response order, so spinner position i matches obj
                        // index i.
                        String province_name = provinceBean.getObj().get(i).getPROVINCE_NAME();
                        mProList.add(province_name);
                    }
                }
            }

            @Override
            public void setProviceAdapter() {
                // Views may only be changed on the main thread, so binding is posted there.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProList != null && mProList.size() != 0) {
                            // The first non-empty result creates and attaches the adapter; later
                            // results only notify it.
                            if (mProvinceAdapter == null) {
                                mProvinceAdapter = new ProvinceAdapter(mContext, mProList, 0);
                                province.setAdapter(mProvinceAdapter);
                            } else {
                                mProvinceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mContext.hideLoading();
                        }
                    }
                });
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void getProMap(Map<String, String> proMap) {
                // Qualified this is needed because the parameter shadows the field of the same
                // name.
                FavorableMerchantBasePresenter.this.proMap = proMap;
            }

        };
        // The request body is built at this call, before execute runs the request.
        useCase.setSubscriber(provinceSubscriber).setParams(getProvincePackage()).execute(RequestIndex.GET_PROVINCE);
    }

    private RequestBody getProvincePackage() {
        // The province request carries no parameters of its own; the body holds a single pair with
        // empty name and value.
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Returns null until a province response has delivered its map.
     */
    public Map<String, String> getProMap() {

        return proMap;
    }

    /**
     * Stores proCode first because getCityPackage reads the field when the body is built below; no
     * loading indicator is shown here, though error and an empty result still hide one.
     */
    public void cityPresenter(final AppCompatSpinner city, String proCode) {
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
                    LogUtil.i("City_List_Size:" + "======" + size);
                    // A new list per response; a null obj keeps the old list in place.
                    mCityList = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        String city_name = cityBean.getObj().get(i).getAREA_NAME();
                        mCityList.add(city_name);
                    }
                }
            }

            @Override
            public void setCityAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCityList != null && mCityList.size() != 0) {
                            // The list instance changes each response, so a new adapter is
                            // attached rather than notifying the old one.
                            mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                            city.setAdapter(mCityAdapter);
                        } else {
                            mContext.hideLoading();
                        }
                    }
                });
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void gethAreaMap(Map<String, String> aRFAMap) {

            }
        };
        useCase.setSubscriber(citySubscriber).setParams(getCityPackage()).execute(RequestIndex.GET_CITY);
    }

    private RequestBody getCityPackage() {
        // Sends the stored province code, e.g. cityPresenter(spinner, "11") posts
        // PROVINCE_CODE=11.
        return new FormBody.Builder().add("PROVINCE_CODE", proCode).build();
    }

    /*
      自动补齐输入框 数据
     */
    public void merChantInfoPresenter(final AutoCompleteTextView mProfessionContent) {
        MerchantInfoSubscriber merchantInfoSubscriber = new MerchantInfoSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {
                List<MerChantInfoBean.ObjEntity> obj = merChantInfoBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("MerchantInfo_List_Size:" + "======" + size);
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
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No data yet means nothing to bind; the loading indicator is left as it
                        // is.
                        if (mMerchantInfoList == null) {
                            return;
                        }
                        LogUtil.i(mMerchantInfoList.size() + "==============");
                        // A new adapter is built per response because mMerchantInfoList is
                        // replaced each time.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                                mContext, android.R.layout.simple_dropdown_item_1line, mMerchantInfoList);
                        mProfessionContent.setAdapter(arrayAdapter);
                    }
                });
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void gethMap(Map<String, String> hMap) {
                // Keeps the merchant map for getHmap.
                HMap = hMap;
            }

        };
        useCase.setSubscriber(merchantInfoSubscriber).setParams(getMerchantInfoPackage()).execute(RequestIndex.GET_MERCHANT_INFO);
    }


    private RequestBody getMerchantInfoPackage() {
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Returns null until a merchant info response has delivered its map.
     */
    public Map<String, String> getHmap() {

        return HMap;
    }

    // 终端号 刷新数据
    public void getTermailNumber(final AppCompatSpinner mTerminalNumber) {
        QueryTermailSubscriber queryTermailSubscriber = new QueryTermailSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(TermailNumberBean termailNumberBean) {
                List<TermailNumberBean.ObjEntity> obj = termailNumberBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    if (termailNumberList == null) {
                        termailNumberList = new ArrayList<String>();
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
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list, meaning no data has arrived, does nothing, not even hiding
                        // the loading indicator.
                        if(termailNumberList!=null) {
                            if (termailNumberList.size() != 0) {
                                // First non-empty result attaches the adapter; later ones only
                                // notify it of the refilled list.
                                if (mTermailNumberAdapter == null) {
                                    mTermailNumberAdapter = new TermailNumberAdapter(mContext, termailNumberList, 0);
                                    mTerminalNumber.setAdapter(mTermailNumberAdapter);
                                } else {
                                    mTermailNumberAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mContext.hideLoading();
                            }
                        }
                    }
                });

            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

        };
        useCase.setSubscriber(queryTermailSubscriber).setParams(getTermailNumberParams()).execute(RequestIndex.QUERY_TERMAIL_NUMBER);

    }

    private RequestBody getTermailNumberParams() {
        // unNo comes from shared preferences with an empty default when nothing has been saved.
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        return new FormBody.Builder().add("unNo", unNo).build();
    }


    // 机器型号－刷新数据
    public void getMachineNumber(final AppCompatSpinner mMachinespinner) {
        QueryMachineSubscriber queryMachineSubscriber = new QueryMachineSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MachineNumberBean machineNumberBean) {
                List<MachineNumberBean.ObjEntity> obj = machineNumberBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    if (machineNumberList == null) {
                        machineNumberList = new ArrayList<String>();
                    } else {
                        machineNumberList.clear();
                    }
                    for (int i = 0; i < size; i++) {
                        String machineNumber = machineNumberBean.getObj().get(i).getMachineModel();
                        String machineTypeName = machineNumberBean.getObj().get(i).getMachineTypeName();
                        // Model A1 with type name POS becomes "A1:POS".
                        machineNumberList.add(machineNumber + ":" + machineTypeName);
                    }
                }
            }

            @Override
            public void setMachineNumberAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (machineNumberList != null) {
                            if (machineNumberList.size() != 0) {
                                // As with terminals, the adapter is created once and then only
                                // notified.
                                if (mMachineNumberAdapter == null) {
                                    mMachineNumberAdapter = new MachineNumberAdapter(mContext, machineNumberList, 0);
                                    mMachinespinner.setAdapter(mMachineNumberAdapter);
                                } else {
                                    mMachineNumberAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mContext.hideLoading();
                            }

                        }
                        // Unlike the other lookups, this one hides the loading indicator after
                        // every binding attempt, even when the list is null.
                        mContext.hideLoading();
                    }
                });
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void getIDMap(Map<String, String> idMap) {
                // Keeps the ID map for getIDMapValue.
                IDMap = idMap;
            }

        };
        useCase.setSubscriber(queryMachineSubscriber).setParams(getMachineNumberParams()).execute(RequestIndex.QUERY_MACHINE_NUMBER);
    }

    private RequestBody getMachineNumberParams() {
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Returns null until a machine response has delivered its map.
     */
    public Map<String, String> getIDMapValue() {
        return IDMap;
    }

    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.isFinishing();
    }

    /**
     * After the base class handles the error, the activity is closed, ending the form.
     */
    @Override
    protected void error() {
        super.error();
        mContext.finish();
    }
}
