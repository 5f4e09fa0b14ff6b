/*
 * Submits or modifies a merchant application and fills three spinners (province, city, merchant
 * category) from server lists. favorablePresenter and modifyPresenter store the caller's form map
 * in mMap. getMessageMap and getPathMap then turn that map into text fields and file-path fields,
 * sent as a multipart request through setParamsPartMM. The base class's subscriber routes the
 * reply to success. Each spinner method builds its own subscriber, whose getBeanSetData copies
 * names into a list field and whose adapter callback binds or refreshes the spinner's adapter on
 * the UI thread.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.Toast;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.FavorableMerchantBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.ToastUtil;
import com.braridex.domain.usecase.FavorableMerchantUseCase;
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

public class FavorableMerchantPresenter extends BasePresenter<FavorableMerchantUseCase, FavorableMerchantBean> {

    /**
     * Province names in the order the server returned them; replaced with a new list on each
     * province load and used as the data of mProvinceAdapter.
     */
    private List mProList;
    private ProvinceAdapter mProvinceAdapter;

    /**
     * City names from the latest city load, backing mCityAdapter in the same way as the province
     * list.
     */
    private List mCityList;
    private CityAdapter mCityAdapter;

    /**
     * Merchant category names from the latest merchant-info load, backing mMerchantInfoAdapter.
     */
    private List mMerchantInfoList;
    private MerchantInfoAdapter mMerchantInfoAdapter;

    /**
     * Form values from the caller's last submit or modify call; getMessageMap and getPathMap read
     * it, so it must be set before either of them runs.
     */
    private Map<String, String> mMap;
    /**
     * Map handed to the merchant-info subscriber's gethMap callback; null until that callback has
     * run, and returned as is by getHmap.
     */
    private Map<String, String> HMap;

    public FavorableMerchantPresenter(BaseActivity context) {
        super(context);
    }

    /**
     * Each call creates a new use case bound to the activity context.
     */
    protected FavorableMerchantUseCase getUseCase() {
        return new FavorableMerchantUseCase(mContext);
    }

    @Override
    protected void success(final FavorableMerchantBean favorableMerchantBean) {
        // Loading is hidden before the null check, so the indicator goes away even when no bean
        // arrives.
        mContext.hideLoading();
        if (favorableMerchantBean != null) {
            final String msg = favorableMerchantBean.getMsg();
            // A Toast has to be shown on the main thread, so the message is captured in a final
            // local and posted through runOnUiThread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onProcess(LoadingBean item) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return FavorableMerchantBean.class;
    }

    /**
     * Submits a new merchant application under FAVORABLE_MERCHANT; the server's reply reaches
     * success through the base subscriber, which shows its message as a toast.
     */
    public void favorablePresenter(Map<String, String> map) {
        this.mMap = map;
        // Both builder calls are evaluated after mMap is assigned on the line above, which is the
        // order they depend on.
        useCase.setSubscriber(subscriber).setParamsPartMM(getMessageMap(), getPathMap()).execute(RequestIndex.FAVORABLE_MERCHANT);
    }

    /**
     * Builds the text fields of the request from fixed values, from form values copied out of mMap
     * under the server's field names, and from a fixed file name for each upload slot. A form key
     * missing from mMap becomes a null value, because Map.get returns null for absent keys. For
     * example, mMap "fengDing" -> "20" goes out as "feeAmt" -> "20".
     */
    private Map<String, String> getMessageMap() {
        Map<String, String> map = new HashMap<>();
        map.put("busid", "15981");
        map.put("unNo", "902001");
        map.put("loginName", "ddd");
        map.put("userID", "9281");
        // Form keys differ from request keys throughout; for example, merchantClass goes out as
        // merchantType, corporationName as legalPerson, and province as bankProvinceCode.
        map.put("bmid", mMap.get("bmid"));
        map.put("approveStatus", mMap.get("approveStatus"));
        LogUtil.i("bMid =====:" + mMap.get("bmid"));
        map.put("merType", "4");
        map.put("merchantType", mMap.get("merchantClass"));
        map.put("feeAmt", mMap.get("fengDing"));
        map.put("bankName", mMap.get("bankNameDetil"));//支行名称
        map.put("businessScope", mMap.get("businessScope"));//经营范围
        map.put("Baddr", mMap.get("detilAddress"));
        map.put("bno", mMap.get("businessNumber"));//营业执照文对应的营业执照编
        map.put("accType ", mMap.get("accountNature"));
        map.put("settleCycle", mMap.get("settleCycle"));
        map.put("legalPerson", mMap.get("corporationName"));
        map.put("rname", mMap.get("manageName"));//经办人
        map.put("tid", mMap.get("terminalNumber"));
        map.put("legalNum", mMap.get("corporationIDNumber"));
        map.put("bankAccNo", mMap.get("settlementNumber"));
         map.put("bankSendCode", mMap.get("bankName"));
         map.put("bankAccName", mMap.get("openBankName"));
        map.put("", mMap.get("settlementAccount"));
        map.put("shortName", mMap.get("businessRegister"));
        map.put("", mMap.get("licenseNo"));
        map.put("contactPerson", mMap.get("contactPerson"));
        map.put("payBankId", mMap.get("paymentNumber"));
        map.put("contactPhone", mMap.get("phone"));
        map.put("bankFeeRate", mMap.get("debitCard_jie"));
        map.put("creditBankRate", mMap.get("debitCard_dai"));
        map.put("remarks", mMap.get("remark"));
        map.put("bankProvinceCode", mMap.get("province"));
        map.put("areaCode", mMap.get("city"));
        map.put("mccid", mMap.get("code"));
        map.put("legalType", mMap.get("corporationClass"));
        map.put("installedSIM", mMap.get("simType"));
        map.put("bmaid", mMap.get("unitType"));
        // Each upload slot gets a fixed file name here. For most slots the matching image path
        // comes from getPathMap under the same name plus "File", so photoUpLoad pairs with
        // photoUpLoadFile.
        map.put("photoUpLoad", "photoUpLoad.png");
        map.put("registryUpLoad", "registryUpLoad.png");
        map.put("bupLoad", "bupLoad.png");
        map.put("legalUploadFileName", "legalUploadFileName.png");
        map.put("materialUpLoad", "materialUpLoad.png");
        map.put("rupLoad", "rupLoad.png");
        map.put("bigdealUpLoad", "bigdealUpLoad.png");
        map.put("materialUpLoad6", "materialUpLoad6.png");
        map.put("materialUpLoad3", "materialUpLoad3.png");
        map.put("materialUpLoad4", "materialUpLoad4.png");
        map.put("materialUpLoad5", "materialUpLoad5.png");
        map.put("materialUpLoad2", "materialUpLoad2.png");
        map.put("materialUpLoad1", "materialUpLoad1.png");
        return map;
    }

    /**
     * Maps each upload part name to an image path taken from mMap's pic1 to pic13 entries. The pic
     * numbers do not follow the part order: materialUpLoad6File takes pic13, while
     * materialUpLoad1File takes pic12.
     */
    private Map<String, String> getPathMap() {
        Map<String, String> map = new HashMap<>();
        map.put("photoUpLoadFile", mMap.get("pic1"));//营业执照正面照
        map.put("registryUpLoadFile", mMap.get("pic2"));//开户许可证照片
        map.put("bupLoadFile", mMap.get("pic3"));//银行预留银行卡照片
        map.put("legalUploadFile", mMap.get("pic4"));//法人身份证照片
        map.put("materialUpLoadFile", mMap.get("pic5"));//法人身份证照片反面
        map.put("rupLoadFile", mMap.get("pic6"));//授权人身份证正面照片
        map.put("bigdealUpLoadFile", mMap.get("pic7"));//保证金收款凭证框
        map.put("materialUpLoad6File", mMap.get("pic13"));//经营场所照片－3
        map.put("materialUpLoad3File", mMap.get("pic8"));//线下商户床头展示－1
        map.put("materialUpLoad4File", mMap.get("pic9"));//线下商户床头展示－2
        map.put("materialUpLoad5File", mMap.get("pic10"));//线下商户床头展示－3
        map.put("materialUpLoad2File", mMap.get("pic11"));//经营场所照片－2
        map.put("materialUpLoad1File", mMap.get("pic12"));//经营场所照片－1
        map.put("", mMap.get("pic13"));
        return map;
    }

    /**
     * Loads province names into the given spinner. The anonymous subscriber fills the shared list
     * and adapter fields, so repeated calls reuse the same adapter.
     */
    public void provincePresenter(final AppCompatSpinner province) {
        ProvinceSubscriber subscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean loadingBean) {
            }

            @Override
            public void getBeanSetData(ProvinceBean bean) {
                // bean.getObj() must be non-null here; its size drives both the log line and the
                // copy loop.
                int size = bean.getObj().size();
                LogUtil.i("Province_List_Size:======" + size);
                // A fresh list replaces the previous one, so names from an earlier load are not
                // carried over.
                mProList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    String name = bean.getObj().get(i).getPROVINCE_NAME();
                    mProList.add(name);
                }
            }

            @Override
            public void getProMap(Map<String, String> map) {

            }

            @Override
            public void setProviceAdapter() {
                // This step touches the spinner, so it is posted to the UI thread; it reads
                // mProList, which getBeanSetData fills.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows a no-data toast and leaves the adapter alone. The
                        // first non-empty result creates the adapter and binds it to the spinner;
                        // later ones only call notifyDataSetChanged on it.
                        if (mProList.size() != 0) {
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

            @Override
            public void error() {
                // On failure only the loading indicator is hidden; the spinner keeps whatever it
                // already showed.
                mContext.hideLoading();
            }

        };
        // The use case gets this method's subscriber before executing, so the GET_PROVINCE
        // response goes to the province callbacks rather than to success.
        useCase.setSubscriber(subscriber)
                .setParams(getProvincePackage())
                .execute(RequestIndex.GET_PROVINCE);
    }

    private RequestBody getProvincePackage() {
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Same flow as provincePresenter, but reads city names through getAREA_NAME into mCityList and
     * mCityAdapter under GET_CITY.
     */
    public void cityPresenter(final AppCompatSpinner city) {
        CitySubscriber subscriber = new CitySubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean loadingBean) {
            }

            @Override
            public void gethAreaMap(Map<String, String> map) {
            }

            @Override
            public void getBeanSetData(CityBean bean) {
                int size = bean.getObj().size();
                LogUtil.i("City_List_Size:======" + size);
                mCityList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    String name = bean.getObj().get(i).getAREA_NAME();
                    mCityList.add(name);
                }
            }

            @Override
            public void setCityAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rule as the province spinner: empty shows a toast, the first load
                        // creates the adapter, later loads only refresh it.
                        if (mCityList.size() != 0) {
                            if (mCityAdapter == null) {
                                mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                                city.setAdapter(mCityAdapter);
                            } else {
                                mCityAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast("没有数据！", mContext);
                        }
                    }
                });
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
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Same flow for merchant category names read through getMCCNAME, sent under GET_MERCHANT_INFO;
     * this subscriber also keeps the map passed to gethMap.
     */
    public void merChantInfoPresenter(final AppCompatSpinner merchantInfo) {
        MerchantInfoSubscriber subscriber = new MerchantInfoSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean loadingBean) {
            }

            @Override
            public void gethMap(Map<String, String> map) {
                // Stored so that callers can read it later through getHmap.
                HMap = map;
            }

            @Override
            public void getBeanSetData(MerChantInfoBean bean) {
                int size = bean.getObj().size();
                LogUtil.i("MerchantInfo_List_Size:======" + size);
                mMerchantInfoList = new ArrayList();
                for (int i = 0; i < size; i++) {
                    String name = bean.getObj().get(i).getMCCNAME();
                    mMerchantInfoList.add(name);
                }
            }

            @Override
            public void setMerChantInfoAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same empty check and create-once rule as the other two spinners.
                        if (mMerchantInfoList.size() != 0) {
                            if (mMerchantInfoAdapter == null) {
                                mMerchantInfoAdapter = new MerchantInfoAdapter(mContext, mMerchantInfoList, 0);
                                merchantInfo.setAdapter(mMerchantInfoAdapter);
                            } else {
                                mMerchantInfoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.showToast("没有数据！", mContext);
                        }
                    }
                });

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
        return new FormBody.Builder().add("", "").build();
    }

    /**
     * Returns null until a merchant-info load has delivered its map through gethMap.
     */
    public Map<String, String> getHmap() {
        return HMap;
    }

    /**
     * Sends the same fields and files as favorablePresenter, built from the new map, but under
     * FAVORABLE_MERCHANT_MODIFY.
     */
    public void modifyPresenter(Map<String, String> map) {
        this.mMap = map;
        useCase.setSubscriber(subscriber).setParamsPartMM(getMessageMap(), getPathMap()).execute(RequestIndex.FAVORABLE_MERCHANT_MODIFY);
    }

}
