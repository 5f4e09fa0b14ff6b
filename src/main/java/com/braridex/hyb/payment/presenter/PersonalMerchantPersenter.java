/*
 * Drives the personal merchant onboarding screen. It submits a new or modified merchant record as
 * a multipart request, with text fields taken from a caller-supplied form map and image file
 * paths. It also looks up the issuing bank for a card BIN, fetches the device model, and loads the
 * province, city and merchant-category lists into spinners. personalPresenter and modifyPresenter
 * store the form map in a field first, because getJsonParams and getImageParams both read that
 * field. Each list loader builds its own subscriber: getBeanSetData fills a list field, and the
 * adapter callback binds that list to the spinner on the UI thread. The merchant-category
 * subscriber also hands over a map that getHmap exposes.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.Toast;

import com.braridex.data.bean.AddMachineGetBMaid;
import com.braridex.data.bean.BankCardListBean;
import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.PersonalMerchantBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.PersonalMerchantUseCase;
import com.braridex.hyb.payment.adapter.CityAdapter;
import com.braridex.hyb.payment.adapter.MerchantInfoAdapter;
import com.braridex.hyb.payment.adapter.ProvinceAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.subscriber.CitySubscriber;
import com.braridex.hyb.payment.subscriber.MerchantInfoSubscriber;
import com.braridex.hyb.payment.subscriber.ProvinceSubscriber;
import com.braridex.net.remote.LoadingBean;
import com.braridex.net.remote.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人入驻
 */
public class PersonalMerchantPersenter extends BasePresenter<PersonalMerchantUseCase, PersonalMerchantBean> {

    /* 省份城市集合的适配器 */
    ProvinceAdapter mProvinceAdapter;
    /**
     * The city adapter is rebuilt on every city result, while the merchant-info adapter, like the
     * province adapter, is created once and then only notified.
     */
    CityAdapter mCityAdapter;
    MerchantInfoAdapter mMerchantInfoAdapter;

    /* 省份城市的集合 */
    private List mProList;
    /**
     * The province and merchant-info lists are cleared and refilled in place, so an adapter built
     * over them sees new data after notifyDataSetChanged; the city list is swapped for a new
     * object on each response.
     */
    private List mCityList;
    private List mMerchantInfoList;

    /**
     * Holds the map passed to gethMap by the merchant-info subscriber; it stays null until that
     * callback has run, and getHmap returns it as is.
     */
    private Map<String, String> HMap;

    /**
     * Set by bankCardListConfirm just before the request package is built, and read only by
     * getBankCardListPackage.
     */
    private String cardBin;
    /**
     * The caller's form values; they must be stored here before getJsonParams or getImageParams
     * runs, since both dereference this map, and any absent key becomes a null value in the
     * request.
     */
    private Map<String, String> map;

    public PersonalMerchantPersenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected PersonalMerchantUseCase getUseCase() {
        return new PersonalMerchantUseCase(mContext);
    }

    @Override
    protected String getSuccessCode() {
            return "0";
    }

    @Override
    protected void success(final PersonalMerchantBean personalMerchantBean) {
        // The loader is hidden first, so a null bean still clears it but shows no message.
        mContext.hideLoading();
        if (personalMerchantBean != null) {
            // The message is copied into a final local so the Runnable can read it; runOnUiThread
            // makes the toast run on the UI thread whichever thread delivers this callback.
            final String message = personalMerchantBean.getMsg();
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * onProcess 正在加载当中
     */
    @Override
    protected void onProcess(LoadingBean bean) {
    }

    @Override
    protected Class<?> getGenericsClass() {
        return PersonalMerchantBean.class;
    }

    /**
     * Stores the form map, then sends the text fields and image paths built from it as one
     * multipart request to PERSONAL_MERCHANT; the inherited subscriber routes the reply to
     * success.
     */
    public void personalPresenter(Map<String, String> map) {
        this.map = map;

        // Logs the entry count followed by every entry of the form map.
        LogUtil.i("presenter_map:" + map.size() + map);
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(), getImageParams())
                .execute(RequestIndex.PERSONAL_MERCHANT);
    }

    /**
     * Builds the text part: a few fixed values (busid, unNo, loginName, userID, merType, accType
     * and the upload file names) plus form values copied under the request's own key names, for
     * example form key "fengDing" becomes "feeAmt" and "unitType" becomes "bmaid".
     */
    private Map<String, String> getJsonParams() {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("busid", "15981");
        mMap.put("unNo","902001");
        mMap.put("loginName", "ddd");
        mMap.put("userID", "9281");
        mMap.put("merType", "2");
        mMap.put("merchantType", map.get("merchantType"));// 执照类型
        mMap.put("feeAmt", map.get("fengDing"));// 封顶费用
        mMap.put("bankName", map.get("bankNameDetil"));// 银行总行名称
        mMap.put("businessScope", map.get("businessScope"));// 生产经营范围
        mMap.put("baddr",
				map.get("detilAddress"));// 经营详细地址
        mMap.put("bno",
				map.get("businessNumber"));// 营业执照或税务登记证号
        mMap.put("accType", "2");
        mMap.put("settleCycle",map.get("settleCycle") );// 结算周期
        mMap.put("legalPerson",map.get("userName") );// 法人姓名
        mMap.put("rname",
				map.get("manageName"));// 实际联系人名称
        mMap.put("tid",
				map.get("terminalNumber"));// 终端号
        mMap.put("legalNum", map.get("certificateNumber"));// 法人证件号码
        mMap.put("bankAccNo",
				map.get("balanceNumber"));// 结算帐号
        mMap.put("bankSendCode", map.get("bankName"));// 银行名称
        mMap.put("bankAccName",
				map.get("openBankName"));// 开户银行名称
        mMap.put("contactPhone", map.get("phone"));// 联系电话
        mMap.put("bankFeeRate", map.get("debitCard_jie"));// 借记卡费率
        mMap.put("creditBankRate", map.get("debitCard_dai"));//贷记卡费率
        mMap.put("", map.get("moneyCount"));
        mMap.put("remarks",
                map.get("remark"));
        mMap.put("bankProvinceCode",
				map.get("provinceName"));
        mMap.put("areaCode",
				map.get("cityText"));// 银行城市
        LogUtil.i("==========PCity=========="+ map.get("cityText"));
        mMap.put("mccid", map.get("code"));//商户经营类型 MCC码
        mMap.put("legalType", map.get("cerName"));//法人证件类型
        mMap.put("installedSIM", map.get("simType"));//是否装有移动物联卡
        mMap.put("bmaid", map.get("unitType"));//设备型号
        // Each upload field carries a fixed file name; the matching file path is added in
        // getImageParams under the same name with "File" appended, e.g. photoUpLoad and
        // photoUpLoadFile.
        mMap.put("photoUpLoad","photoUpLoad.png");
        mMap.put("registryUpLoad","registryUpLoad.png");
        mMap.put("materialUpLoad3", "materialUpLoad3.png");
        mMap.put("materialUpLoad4", "materialUpLoad4.png");
        mMap.put("materialUpLoad5", "materialUpLoad5.png");
        mMap.put("materialUpLoad2", "materialUpLoad2.png");
        mMap.put("bigdealUpLoad", "bigdealUpLoad.png");
        return mMap;
    }

    /**
     * Maps form keys pic1 to pic7 to the upload part names; for example pic1 becomes
     * photoUpLoadFile and pic7 becomes bigdealUpLoadFile, and a missing pic key gives a null path.
     */
    private Map<String, String> getImageParams() {
        Map<String, String> path = new HashMap<String, String>();
        path.put("photoUpLoadFile", map.get("pic1"));// 商户法人头像
        path.put("registryUpLoadFile", map.get("pic2"));//注册照
        path.put("materialUpLoad3File", map.get("pic3"));//证件正面
        path.put("materialUpLoad4File", map.get("pic4"));//证件反面
        path.put("materialUpLoad5File", map.get("pic5"));//手持证件正面
        path.put("materialUpLoad2File", map.get("pic6"));//银行卡正面
        path.put("bigdealUpLoadFile",map.get("pic7") );//进件注册照
        return path;
    }

    /*
    * 商户信息查询卡bin对应的发卡行
    * */
    public void bankCardListConfirm(String cardBin) {
        // The BIN must be stored before setPackage calls getBankCardListPackage, which reads it
        // from the field.
        this.cardBin = cardBin;
        // Uses its own subscriber rather than the inherited one, so this reply never reaches
        // success.
        useCase.setSubscriber(cardBinBankList())
                .setPackage(getBankCardListPackage())
                .execute(RequestIndex.GET_BANK_LIST);
    }

    private JSONObject getBankCardListPackage() {
        // The agent id comes from SharedUtil under "agentId" and is sent next to the BIN.
        String agent_id=SharedUtil.getInstance(mContext).getString("agentId");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardBin", cardBin);
            jsonObject.put("agent_id", agent_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private Subscriber cardBinBankList() {
        Subscriber mCadrBinSubscriber = new Subscriber() {
            @Override
            public void onCompleted(Object o) {
                // The reply is cast to the type given by getType; only the paying bank name and
                // status are logged, and nothing is passed to the view.
                BankCardListBean bankCardListBean = (BankCardListBean) o;
                if (bankCardListBean != null) {
                    String bankName = bankCardListBean.getPaymentBank();
                    LogUtil.i("bankName："+bankName+"=============="+bankCardListBean.getStatus());
                }
            }

            @Override
            public void onProcess(LoadingBean bean) {
            }

            // Lookup errors are ignored, with no message and no loader change.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public Class<?> getType() {
                return BankCardListBean.class;
            }
        };
        return mCadrBinSubscriber;
    }

    /**
     * Requests the province list; the subscriber fills mProList in getBeanSetData, and
     * setProviceAdapter later binds it to the given spinner.
     */
    public void provincePresenter(final AppCompatSpinner province){

        ProvinceSubscriber subscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }
            @Override
            public void getBeanSetData(ProvinceBean provinceBean) {
                // Assumes getObj() is non-null; an empty list yields size 0 and leaves mProList
                // empty.
                int size = provinceBean.getObj().size();
                LogUtil.i("Province_List_Size:======" + size);
                // The list is refilled on every province response, so the bound adapter shows it.
                if (mProList == null) {
                    mProList = new ArrayList<String>();
                } else {
                    mProList.clear();
                }
                for (int i = 0; i < size; i++) {
                    String province_name = provinceBean.getObj().get(i).getPROVINCE_NAME();
                    mProList.add(province_name);
                }
            }
            @Override
            public void setProviceAdapter() {

                // This reads mProList, so getBeanSetData must have created it first; an empty list
                // shows a toast instead of binding.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProList.size() != 0) {
                            // The first non-empty result creates the adapter and attaches it;
                            // later results only notify, which works because mProList stays the
                            // same object.
                            if (mProvinceAdapter == null) {
                                mProvinceAdapter = new ProvinceAdapter(mContext, mProList, 0);
                                province.setAdapter(mProvinceAdapter);
                            } else {
                                mProvinceAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast("没有数据！", mContext);
                        }
                    }
                });
            }

            // The province map is ignored here, unlike the merchant-info map.
            @Override
            public void getProMap(Map<String, String> hMap) {
            }

            @Override
            public void error() {
                // On error only the loader is hidden; the spinner keeps its previous data.
                mContext.hideLoading();
            }
        };
        useCase.setSubscriber(subscriber)
                .setParams(getProvincePackage())
                .execute(RequestIndex.GET_PROVINCE);
    }

    private RequestBody getProvincePackage() {
        // The body holds a single form field with an empty name and value, so no selection
        // parameter is sent.
        RequestBody body = new FormBody.Builder()
                .add("", "")
                .build();
        return body;
    }

    /**
     * Requests the city list and binds it to the given spinner; the request carries no province
     * value.
     */
    public void cityPresenter(final AppCompatSpinner city){

        CitySubscriber subscriber = new CitySubscriber(mContext) {

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(CityBean cityBean) {
                int size = cityBean.getObj().size();
                LogUtil.i("City_List_Size:======" + size);
                // A new list object is created on each response, so the old adapter, which holds
                // the previous list, is not used for the new data.
                mCityList = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    String city_name = cityBean.getObj().get(i).getAREA_NAME();
                    mCityList.add(city_name);
                }
            }

            @Override
            public void setCityAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty shows "no data"; every non-empty result binds an adapter over the
                        // newly built list, since each response creates a new list.
                        if (mCityList.size() != 0) {
                            if (mCityAdapter == null) {
                                mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                                city.setAdapter(mCityAdapter);
                            } else {
                                mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                                city.setAdapter(mCityAdapter);
                            }
                        } else {
                            ToastUtil.showToast("没有数据！",mContext);
                        }
                    }
                });
            }

            // The area map is ignored.
            @Override
            public void gethAreaMap(Map<String, String> hMap) {

            }

            @Override
            public void error() {
                mContext.hideLoading();
            }
        };
        useCase.setSubscriber(subscriber)
                .setParams(getCityPackage())
                .execute(RequestIndex.GET_CITY);
    }

    private RequestBody getCityPackage() {
        RequestBody body = new FormBody.Builder()
                .add("", "")
                .build();
        return body;
    }

    /**
     * Requests merchant categories, fills mMerchantInfoList with their MCC names and binds them to
     * the spinner, then keeps the map handed to gethMap for later lookup through getHmap.
     */
    public void merChantInfoPresenter(final AppCompatSpinner merchantInfo){

        MerchantInfoSubscriber subscriber = new MerchantInfoSubscriber(mContext) {

            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {

                // Assumes getObj() is non-null; reusing the list object lets notifyDataSetChanged
                // refresh an adapter that is already bound.
                int size = merChantInfoBean.getObj().size();
                LogUtil.i("MerchantInfo_List_Size:======" + size);
                if (mMerchantInfoList == null) {
                    mMerchantInfoList = new ArrayList<String>();
                } else {
                    mMerchantInfoList.clear();
                }
                for (int i = 0; i < size; i++) {
                    String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                    mMerchantInfoList.add(merchantInfo_name);
                }
            }

            @Override
            public void setMerChantInfoAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same binding rule as the province spinner.
                        if (mMerchantInfoList.size() != 0) {
                            if (mMerchantInfoAdapter == null) {
                                mMerchantInfoAdapter = new MerchantInfoAdapter(mContext, mMerchantInfoList, 0);
                                merchantInfo.setAdapter(mMerchantInfoAdapter);
                            } else {
                                mMerchantInfoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast("没有数据！",mContext);
                        }
                    }
                });
            }

            @Override
            public void gethMap(Map<String, String> hMap) {
                // The reference is stored without copying, so later changes the subscriber makes
                // to that map are seen through getHmap.
                HMap = hMap;
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }
        };
        useCase.setSubscriber(subscriber)
                .setParams(getMerchantInfoPackage())
                .execute(RequestIndex.GET_MERCHANT_INFO);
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
     * Same request as personalPresenter, built by the same two parameter builders from the given
     * map, but sent to PERSONAL_MERCHANT_MODIFY and without logging the map.
     */
    public void modifyPresenter(Map<String, String> mMap){
        map = mMap;
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(), getImageParams())
                .execute(RequestIndex.PERSONAL_MERCHANT_MODIFY);
    }


    /**
     * Fetches the device model with its own subscriber; both the result and any error are only
     * logged.
     */
    public void getBMaidPresenter() {
        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted(Object o) {
                AddMachineGetBMaid addMachineGetBMaid = (AddMachineGetBMaid) o;
                LogUtil.i("=====获取的设备型号======"+addMachineGetBMaid.toString());
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("=====获取的设备型号====出错==");
            }

            @Override
            public void onProcess(LoadingBean bean) {
            }

            @Override
            public Class<?> getType() {
                return AddMachineGetBMaid.class;
            }
        };
        useCase.setSubscriber(subscriber)
                .setParams(getBMidParams())
                .execute(RequestIndex.ADD_MERCHANT_GET_BMAID);
    }

    private RequestBody getBMidParams() {
        // Like the other list requests, it sends one empty form field and no parameters.
        RequestBody requestBody = new FormBody.Builder()
                .add("", "")
                .build();
        return requestBody;
    }

}
