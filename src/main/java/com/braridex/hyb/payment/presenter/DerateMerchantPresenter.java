/*
 * Submits a merchant's application form and fills three spinners with province, city and
 * merchant-category names from the server. deratePresenter and modifyPresenter store the caller's
 * form map in mMap. getMessageMap and getPathMap then read mMap to build the text part and the
 * file-path part for setParamsPartMM; the two entry points differ only in the request index. Each
 * spinner loader creates an anonymous subscriber: getBeanSetData fills a shared list field from
 * the response, and the adapter callback binds that list to the spinner on the UI thread. A reply
 * to either form request is shown as a toast by success.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.Toast;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.DerateMerchantBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.DerateMerchantUseCase;
import com.braridex.hyb.payment.adapter.CityAdapter;
import com.braridex.hyb.payment.adapter.MerchantInfoAdapter;
import com.braridex.hyb.payment.adapter.ProvinceAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.subscriber.CitySubscriber;
import com.braridex.hyb.payment.subscriber.MerchantInfoSubscriber;
import com.braridex.hyb.payment.subscriber.ProvinceSubscriber;
import com.braridex.net.remote.LoadingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class DerateMerchantPresenter extends BasePresenter<DerateMerchantUseCase,DerateMerchantBean> {
    /**
     * Display-name lists for the province, city and merchant-category spinners, held in the raw
     * List type. Each stays null until a response with a non-null list arrives, and the adapter
     * callbacks treat null as "nothing to show".
     */
    private List mProList, mCityList,mMerchantInfoList;
    private ProvinceAdapter mProvinceAdapter;
    private CityAdapter mCityAdapter;
    private MerchantInfoAdapter mMerchantInfoAdapter;
    /**
     * Form values from the caller, keyed by form field name. getMessageMap and getPathMap read
     * this field, so it must be assigned before they run, which both entry points do first.
     */
    private Map<String, String> mMap;
    /**
     * Map delivered by the merchant-info subscriber's gethMap callback, returned by getHmap; it is
     * null until that callback has run.
     */
    private Map<String, String> HMap;

    public DerateMerchantPresenter(BaseActivity mContext) {
        super(mContext);
    }

    @Override
    protected DerateMerchantUseCase getUseCase() {
        return new DerateMerchantUseCase(mContext);
    }

    @Override
    protected void success(DerateMerchantBean derateMerchantBean) {
        // A null bean shows nothing. msg is captured as final so the Runnable can use it, and
        // runOnUiThread runs the toast on the UI thread, at once if already there.
        if(derateMerchantBean!=null){
            final String msg=derateMerchantBean.getMsg();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return DerateMerchantBean.class;
    }
    /**
     * Uses the presenter's own subscriber, so the reply reaches success() above and its message is
     * toasted.
     */
    public void deratePresenter(Map<String,String> map) {
        mMap=map;
        useCase.setSubscriber(subscriber).setParamsPartMM(getMessageMap(),getPathMap()).execute(RequestIndex.DERATE_MERCHANT);
    }
    /**
     * Builds the text fields of the multipart request by copying form values from mMap under
     * request field names, for example mMap "manageName" becomes "rname" and "fengDing" becomes
     * "feeAmt". A key absent from mMap gives a null value, since HashMap.get returns null. Some
     * fields are fixed literals instead of form values.
     */
    private Map<String,String> getMessageMap() {
        Map<String, String> tMap=new HashMap<String, String>();
        tMap.put("busid", "15981");
        tMap.put("unNo", "902001");
        tMap.put("loginName", "ddd");
        tMap.put("userID", "9281");
        tMap.put("bmid", mMap.get("bmid"));
        tMap.put("approveStatus", mMap.get("approveStatus"));
        LogUtil.i("bMid =====:"+mMap.get("bmid"));
        tMap.put("merType", "5");
        tMap.put("merchantType", mMap.get("merchantClass"));
        tMap.put("feeAmt", mMap.get("fengDing"));
        tMap.put("bankName", mMap.get("bankNameDetil"));
        tMap.put("businessScope",mMap.get("businessScope"));
        tMap.put("Baddr", mMap.get("detilAddress"));
        tMap.put("bno", mMap.get("businessNumber"));

        tMap.put("accType", mMap.get("accountNature"));

        tMap.put("settleCycle", mMap.get("settleCycle"));
        tMap.put("legalPerson",mMap.get("corporationName"));
        tMap.put("rname",mMap.get("manageName"));
        LogUtil.i("=========manageName======"+mMap.get("manageName"));
        tMap.put("tid",mMap.get("terminalNumber"));
        tMap.put("legalNum",mMap.get("corporationIDNumber"));
        tMap.put("bankAccNo", mMap.get("settlementNumber"));
        tMap.put("bankSendCode", mMap.get("bankName"));
        tMap.put("bankAccName",mMap.get("openBankName"));
        //附照
        tMap.put("",mMap.get("settlementAccount"));//结算账户附照
        tMap.put("shortName",mMap.get("businessRegister"));//营业执照
        tMap.put("",mMap.get("licenseNo"));  //开户许可证
        tMap.put("contactPerson",mMap.get("contactPerson"));
        tMap.put("payBankId",mMap.get("paymentNumber"));
        tMap.put("contactPhone", mMap.get("phone"));
        tMap.put("bankFeeRate", mMap.get("debitCard_jie"));//借记卡结算费率
        tMap.put("creditBankRate", mMap.get("debitCard_dai"));//贷记卡结算费率（分期费率）
        tMap.put("remarks", mMap.get("remark"));//申请备注
        tMap.put("bankProvinceCode",mMap.get("province"));//银行所在地区ID
        tMap.put("areaCode",mMap.get("city"));//区域ID
        tMap.put("mccid",mMap.get("code"));//业务资质ID
        tMap.put("legalType",mMap.get("corporationClass"));//法人/负责人证件种类名称
        tMap.put("installedSIM",mMap.get("simType"));//是否安装sim
        tMap.put("bmaid", mMap.get("unitType"));//单位类别ID


        // Each upload field carries a fixed file name; getPathMap supplies the matching local path
        // under the same key plus "File", for example "photoUpLoad" pairs with "photoUpLoadFile"
        // from mMap "pic1".
        tMap.put("photoUpLoad", "photoUpLoad.png");
        tMap.put("registryUpLoad", "registryUpLoad.png");
        tMap.put("bupLoad","bupLoad.png");
        tMap.put("legalUploadFileName","legalUploadFileName.png");
        tMap.put("materialUpLoad", "materialUpLoad.png");
        tMap.put("rupLoad","rupLoad.png");
        tMap.put("bigdealUpLoad", "bigdealUpLoad.png");
        tMap.put("materialUpLoad6","materialUpLoad6.png");
        tMap.put("materialUpLoad7", "materialUpLoad7.png");
        tMap.put("materialUpLoad3","materialUpLoad3.png");
        tMap.put("materialUpLoad4", "materialUpLoad4.png");
        tMap.put("materialUpLoad5", "materialUpLoad5.png");
        tMap.put("materialUpLoad2","materialUpLoad2.png");
        tMap.put("materialUpLoad1", "materialUpLoad1.png");
        return tMap;
    }
    /**
     * Maps each upload part to an image path from mMap. The pic numbering does not follow the key
     * order: pic13 and pic14 feed materialUpLoad6File and materialUpLoad7File, and pic8 to pic12
     * feed materialUpLoad3, 4, 5, 2 and 1 in that order. A missing pic key yields a null path.
     */
    private Map<String,String> getPathMap() {
        Map<String, String> pMap = new HashMap<String, String>();
        pMap.put("photoUpLoadFile", mMap.get("pic1"));
        pMap.put("registryUpLoadFile", mMap.get("pic2"));
        pMap.put("bupLoadFile",mMap.get("pic3"));
        pMap.put("legalUploadFile",mMap.get("pic4"));
        pMap.put("materialUpLoadFile", mMap.get("pic5"));
        pMap.put("rupLoadFile",mMap.get("pic6"));
        pMap.put("bigdealUpLoadFile", mMap.get("pic7"));
        pMap.put("materialUpLoad6File",mMap.get("pic13"));
        pMap.put("materialUpLoad7File", mMap.get("pic14"));
        pMap.put("materialUpLoad3File",mMap.get("pic8"));
        pMap.put("materialUpLoad4File", mMap.get("pic9"));
        pMap.put("materialUpLoad5File", mMap.get("pic10"));
        pMap.put("materialUpLoad2File",mMap.get("pic11"));
        pMap.put("materialUpLoad1File", mMap.get("pic12"));
        return pMap;
    }


    /**
     * Fetches province names and shows them in the given spinner; the spinner is captured as final
     * for use inside the subscriber callbacks.
     */
    public void provincePresenter(final AppCompatSpinner province) {
        ProvinceSubscriber provinceSubscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(ProvinceBean provinceBean) {
                // A null list leaves mProList as it was, so the adapter callback then shows the
                // previous data, or nothing on the first load.
                List<ProvinceBean.ObjEntity> list = provinceBean.getObj();
                if (list != null) {
                    int listSize = list.size();
                    LogUtil.i("Province_List_Size:======" + listSize);
                    // The same list object is cleared and refilled rather than replaced, because
                    // the adapter was built around it. Later loads therefore only need
                    // notifyDataSetChanged rather than a new adapter.
                    if (mProList == null) {
                        mProList = new ArrayList<>();
                    } else {
                        mProList.clear();
                    }
                    for (int i = 0; i < listSize; i++) {
                        String province_name = provinceBean.getObj().get(i).getPROVINCE_NAME();
                        mProList.add(province_name);
                    }
                }
            }

            @Override
            public void setProviceAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Null means no data has arrived yet, so nothing is done. An empty list
                        // shows a no-data toast and leaves any existing adapter untouched.
                        if (mProList != null) {
                            if (mProList.size() == 0) {
                                ToastUtil.showToast("没有数据！", mContext);
                            } else {
                                if (mProvinceAdapter == null) {
                                    mProvinceAdapter = new ProvinceAdapter(mContext, mProList, 0);
                                    province.setAdapter(mProvinceAdapter);
                                } else {
                                    mProvinceAdapter.notifyDataSetChanged();
                                }
                            }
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

            }
        };
        useCase.setSubscriber(provinceSubscriber).setParams(getProvincePackage()).execute(RequestIndex.GET_PROVINCE);

    }

    /**
     * 获取省的请求数据
     * @return
     */
    private RequestBody getProvincePackage() {
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * 获取市接口
     * @param city
     */
    public void cityPresenter(final AppCompatSpinner city) {
        // Same pattern as the province loader, but for area names.
        CitySubscriber citySubscriber=new CitySubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(CityBean cityBean) {
                List<CityBean.ObjEntity> list = cityBean.getObj();
                if (list != null) {
                    int listSize = list.size();
                    LogUtil.i("City_List_Size:======" + listSize);
                    // A fresh list is made on each response, unlike the province loader, so an
                    // existing adapter no longer holds the current list. This is why
                    // setCityAdapter builds a new adapter in both branches.
                    mCityList=new ArrayList<>();
                    for (int i = 0; i < listSize; i++) {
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
                        if (mCityList == null) return;
                        if (mCityList.size() == 0) {
                            ToastUtil.showToast("没有数据！", mContext);
                        } else {
                            // Both branches build a new CityAdapter and attach it, so the null
                            // check does not change the result.
                            if (mCityAdapter == null) {
                                mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                                city.setAdapter(mCityAdapter);
                            } else {
                                mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                                city.setAdapter(mCityAdapter);
                            }
                        }
                    }
                });

            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void gethAreaMap(Map<String, String> areaMap) {

            }
        };
        // Sends GET_CITY with the same empty form body shape as the province request.
        useCase.setSubscriber(citySubscriber).setParams(getCityPackage()).execute(RequestIndex.GET_CITY);
    }

    private RequestBody getCityPackage() {
        return new FormBody.Builder().add("", "").build();
    }
    /**
     * Loads merchant category names (MCCNAME) into the given spinner, following the city loader's
     * pattern, and also keeps the map the subscriber delivers in HMap.
     */
    public void merChantInfoPresenter(final AppCompatSpinner merchantInfo) {
        MerchantInfoSubscriber merchantInfoSubscriber=new MerchantInfoSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {
                List<MerChantInfoBean.ObjEntity> list = merChantInfoBean.getObj();
                if (list != null) {
                    int listSize = list.size();
                    LogUtil.i("MerchantInfo_List_Size:======" + listSize);
                    // The list is replaced on each response, so setMerChantInfoAdapter attaches a
                    // new adapter every time.
                    mMerchantInfoList=new ArrayList<>();
                    for (int i = 0; i < listSize; i++) {
                        String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                        mMerchantInfoList.add(merchantInfo_name);
                    }
                }
            }

            @Override
            public void setMerChantInfoAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMerchantInfoList == null) return;
                        if (mMerchantInfoList.size() == 0) {
                            ToastUtil.showToast("没有数据！", mContext);
                        } else {
                            if (mMerchantInfoAdapter == null) {
                                mMerchantInfoAdapter = new MerchantInfoAdapter(mContext, mMerchantInfoList, 0);
                                merchantInfo.setAdapter(mMerchantInfoAdapter);
                            } else {
                                mMerchantInfoAdapter = new MerchantInfoAdapter(mContext, mMerchantInfoList, 0);
                                merchantInfo.setAdapter(mMerchantInfoAdapter);
                            }
                        }
                    }
                });

            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void gethMap(Map<String, String> hMap) {
                // The last map delivered replaces any earlier one.
                HMap=hMap;
            }
        };
        useCase.setSubscriber(merchantInfoSubscriber).setParams(getMerchantInfoPackage()).execute(RequestIndex.GET_MERCHANT_INFO);
    }

    private RequestBody getMerchantInfoPackage() {
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Returns null if merChantInfoPresenter has not been called or its subscriber has not yet
     * delivered a map.
     */
    public Map<String, String> getHmap() {
        return HMap;
    }

    /**
     * 被降级商户重新上传认证
     * @param stringStringMap
     */
    public void modifyPresenter(Map<String, String> stringStringMap) {
        // Same flow as deratePresenter with the DERATE_MERCHANT_MODIFY index. Both requests share
        // getMessageMap and getPathMap, so a field added there is sent by both.
        mMap=stringStringMap;
        useCase.setSubscriber(subscriber).setParamsPartMM(getMessageMap(),getPathMap()).execute(RequestIndex.DERATE_MERCHANT_MODIFY);
    }
}
