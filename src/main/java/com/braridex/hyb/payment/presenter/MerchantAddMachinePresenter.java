/*
 * Drives the screen for adding a payment machine to a merchant. Separate requests fill spinners
 * with mids, provinces, cities, terminal numbers and machine models, and the submit sends form
 * fields plus two image entries. Each lookup method builds an anonymous subscriber. Its
 * getBeanSetData copies names from the response bean into a list field, and its set...Adapter
 * method binds that list to the given spinner on the UI thread. All requests share one use case:
 * each call swaps in its subscriber and picks the endpoint with a RequestIndex constant. Request
 * bodies read fields that the calling method sets just before execute, so those assignments must
 * stay ahead of it.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Toast;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.MachineNumberBean;
import com.braridex.data.bean.MerchantAddMachineBean;
import com.braridex.data.bean.MidAddMachineBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.bean.TermailNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.MerchantAddMachineUseCase;
import com.braridex.hyb.payment.adapter.CityAdapter;
import com.braridex.hyb.payment.adapter.GetMidAdapter;
import com.braridex.hyb.payment.adapter.MachineNumberAdapter;
import com.braridex.hyb.payment.adapter.ProvinceAdapter;
import com.braridex.hyb.payment.adapter.TermailNumberAdapter;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.subscriber.CitySubscriber;
import com.braridex.hyb.payment.subscriber.GetMidSubscriber;
import com.braridex.hyb.payment.subscriber.ProvinceSubscriber;
import com.braridex.hyb.payment.subscriber.QueryMachineSubscriber;
import com.braridex.hyb.payment.subscriber.QueryTermailSubscriber;
import com.braridex.net.remote.LoadingBean;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 商户添加机器提交
 */
public class MerchantAddMachinePresenter extends BasePresenter<MerchantAddMachineUseCase, MerchantAddMachineBean> {

    /**
     * Adapters are kept between responses; the province and machine-model adapters are reused and
     * only notified, the others are replaced on each response.
     */
    private CityAdapter mCityAdapter;
    private ProvinceAdapter mProvinceAdapter;
    private GetMidAdapter mGetMidAdapter;
    private TermailNumberAdapter mTermailNumberAdapter;
    private MachineNumberAdapter mMachineNumberAdapter;
    /**
     * Raw lists filled by the subscribers; province and machine lists are cleared and refilled in
     * place, the other lists are replaced by a new ArrayList on each non-null response.
     */
    private List mProList;
    private List mCityList;
    private List termailNumberList;
    private List machineNumberList;
    /**
     * Set by getTermailNumber and read by getTermailNumberParams when the request body is built.
     */
    private String selectedMid;
    /**
     * Set by getMid and read by setParams as the nameCode form value.
     */
    private String mid;
    private List midList;

    public MerchantAddMachinePresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected MerchantAddMachineUseCase getUseCase() {
        return new MerchantAddMachineUseCase(mContext);
    }

    @Override
    protected void success(final MerchantAddMachineBean merchantAddMachineBean) {
        // The message is read before posting so both UI runnables and the toast use the same
        // value.
        final String message = merchantAddMachineBean.getMsg();

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On an expired session the server message is shown as is; otherwise an empty
                // message is replaced by a fixed error text, so the user never sees a blank toast.
                boolean sessionExpire = merchantAddMachineBean.getSessionExpire();
                if (sessionExpire) {
                    Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } else {
                    if ("".equals(message)) {
                        Toast.makeText(mContext.getApplicationContext(), "参数传递有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The activity is closed only when the bean reports success; on failure it stays open so
        // the user can correct the form.
        boolean success = merchantAddMachineBean.getSuccess();
        if (success) {
            mContext.finish();
        }
        // Hiding the loader is posted as its own runnable after the toast runnable, so it runs
        // after the toast on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.hideLoading();
            }
        });
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected Class<?> getGenericsClass() {
        return MerchantAddMachineBean.class;
    }

    private Map<String, String> map;

    /**
     * The form values are stored in the map field first, because getJsonParams and getImageParams
     * read that field while the request is being built; calling either before this assignment
     * would read a stale or null map.
     */
    public void addMachineCommit(Map<String, String> maps) {
        map = maps;
        mContext.showLoading();
        // Uses the inherited subscriber, so the result comes back through this presenter's own
        // overrides rather than an anonymous one.
        useCase.setSubscriber(subscriber)
                .setParamsPartMM(getJsonParams(), getImageParams()).execute(RequestIndex.ADD_MACHINE);
    }


    /**
     * Maps form keys to request names: merchantMid becomes mid, snNumber becomes tid and unitType
     * becomes bmaid. installedSIM is always "1" and the contact fields are always empty.
     */
    private Map<String, String> getJsonParams() {
        String merchantMid = map.get("merchantMid");
        String provice = map.get("provinceText");
        String snNumber = map.get("snNumber");
        String unitType = map.get("unitType");
        String city = map.get("cityText");

        Map<String, String> tMap = new HashMap<>();
        // Missing stored values fall back to userID 0 (sent as "0") and an empty unNo.
        int userID = SharedUtil.getInstance(mContext).getInt("userID", 0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        tMap.put("unNo", unNo);
        tMap.put("userID", "" + userID);
        tMap.put("mid", merchantMid);
        tMap.put("tid", snNumber);
        tMap.put("bmaid", unitType);
        // Province and city are joined with no separator, e.g. provinceText "Hebei" and cityText
        // "Handan" give "HebeiHandan".
        tMap.put("installedAddress", provice + city);
        tMap.put("installedSIM", "1");
        tMap.put("contactPerson", "");
        tMap.put("contactPhone", "");
        // Fixed file names are sent as text fields, and the actual file values go separately in
        // getImageParams.
        tMap.put("photoUpLoad", "photoUpLoad.png");
        tMap.put("registryUpLoad", "registryUpLoad.png");
        return tMap;
    }

    private Map<String, String> getImageParams() {
        Map<String, String> pMap = new HashMap<>();
        // Values come from the pic1 and pic2 entries of the stored form map.
        pMap.put("photoUpLoadFile", map.get("pic1"));
        pMap.put("registryUpLoadFile", map.get("pic2"));
        return pMap;
    }

    /**
     * 获得mid号
     */
    public void getMid(String mid, final AppCompatSpinner mSelectSp, final AutoLinearLayout mSpView) {
        // Stored before the request is built because setParams reads this field, not the argument.
        this.mid = mid;
        GetMidSubscriber getMidSubscriber = new GetMidSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MidAddMachineBean getMidBean) {
                // When obj is null, midList is left as it was, so the adapter step sees the
                // previous response's list, or null on the first call.
                List<MidAddMachineBean.ObjEntity> obj = getMidBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("mid Size:====" + size);
                    midList = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        // The local mid shadows the field of the same name, so the field set above
                        // is not changed here.
                        String mid = getMidBean.getObj().get(i).getMid();
                        midList.add(mid);

                    }

                }
            }

            @Override
            public void setMerChantInfoAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list does nothing, and an empty list only hides the loader,
                        // leaving the spinner container in its current visibility.
                        if (midList != null) {
                            if (midList.size() != 0) {
                                // The first response sets the adapter. Later responses set a new
                                // adapter over the new list.
                                if (mGetMidAdapter == null) {
                                    mGetMidAdapter = new GetMidAdapter(mContext, midList, 0);
                                    LogUtil.i("设置适配器");
                                    mSelectSp.setAdapter(mGetMidAdapter);
                                } else {
                                    mGetMidAdapter = new GetMidAdapter(mContext, midList, 0);
                                    mSelectSp.setAdapter(mGetMidAdapter);
                                }
                                // The container holding the mid spinner is shown only once a
                                // non-empty list has been bound.
                                mSpView.setVisibility(View.VISIBLE);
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

            @Override
            public void gethMap(Map<String, String> hMap) {

            }
        };
        useCase.setSubscriber(getMidSubscriber)
                .setParams(setParams()).execute(RequestIndex.ADD_MECHINE_MID);

    }

    /**
     * Public and read by getMid; it depends on the mid field being set first. userID falls back to
     * 0 and unNo to an empty string.
     */
    public RequestBody setParams() {
        int userID = SharedUtil.getInstance(mContext).getInt("userID", 0);
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        RequestBody requestBody = new FormBody.Builder()
                .add("nameCode", mid)
                .add("userID", userID + "")
                .add("unNo", unNo)
                .build();
        return requestBody;
    }

    /**
     * 获得省的信息
     */

    public void provincePresenter(final AppCompatSpinner province) {
        ProvinceSubscriber provinceSubscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(ProvinceBean provinceBean) {
                // Unlike the other lookups, obj is not null-checked before size() here.
                int size = provinceBean.getObj().size();
                LogUtil.i("Province_List_Size:======" + size);
                // The list is created once and cleared afterwards, so the adapter built on the
                // first response keeps pointing at the same list and only needs
                // notifyDataSetChanged.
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
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty province list hides the loader and leaves any earlier adapter
                        // in place.
                        if (mProList.size() != 0) {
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
            public void getProMap(Map<String, String> proMap1) {
                // Stores the map the subscriber delivers; getProMap returns null until a province
                // response has supplied it.
                proMap = proMap1;
            }
        };
        // The loader is shown on the UI thread before the request starts.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContext.showLoading();
            }
        });
        useCase.setSubscriber(provinceSubscriber)
                .setParams(getProvincePackage()).execute(RequestIndex.GET_PROVINCE);
    }

    private RequestBody getProvincePackage() {
        // The body has one pair with an empty name and an empty value.
        RequestBody body = new FormBody.Builder()
                .add("", "").build();
        return body;
    }

    private Map<String, String> proMap;

    public Map<String, String> getProMap() {
        return proMap;
    }

    /**
     * 获得城市
     */
    private String proCode;

    public void cityPresenter(final AppCompatSpinner city, String code) {
        // Stored in a field because getCityPackage reads proCode rather than taking an argument.
        proCode = code;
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
                    // A new list is built per response, and a new CityAdapter is created and set
                    // each time, so the spinner always shows only the latest province's cities.
                    mCityList = new ArrayList<String>();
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
                        // A null list leaves the spinner unchanged, and an empty list only hides
                        // the loader.
                        if (mCityList != null) {
                            if (mCityList.size() != 0) {
                                mCityAdapter = new CityAdapter(mContext, mCityList, 0);
                                city.setAdapter(mCityAdapter);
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

            @Override
            public void gethAreaMap(Map<String, String> areaMap) {

            }
        };


        useCase.setSubscriber(citySubscriber)
                .setParams(getCityPackage()).execute(RequestIndex.GET_CITY);

    }

    private RequestBody getCityPackage() {
        RequestBody body = new FormBody.Builder()
                .add("PROVINCE_CODE", proCode).build();
        return body;
    }

    /**
     * 查询设备型号
     */

    public void getTermailNumber(final AppCompatSpinner mTerminalNumber, String selectedMid) {
        // Must be assigned before getTermailNumberParams runs, since that method reads this field.
        this.selectedMid = selectedMid;

        QueryTermailSubscriber queryTermailSubscriber = new QueryTermailSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(TermailNumberBean termailNumberBean) {
                List<TermailNumberBean.ObjEntity> obj = termailNumberBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    termailNumberList = new ArrayList<String>();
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
                        if (termailNumberList != null) {
                            if (termailNumberList.size() != 0) {
                                LogUtil.i("查询设备型号设置数据termailNumberList.size():" + termailNumberList.size() + "selectedMid:=" + selectedMid);
                                // A fresh adapter is bound for each response, so the extra
                                // notifyDataSetChanged only refreshes the adapter just set.
                                mTermailNumberAdapter = new TermailNumberAdapter(mContext, termailNumberList, 0);
                                mTerminalNumber.setAdapter(mTermailNumberAdapter);
                                mTermailNumberAdapter.notifyDataSetChanged();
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

        useCase.setSubscriber(queryTermailSubscriber)
                .setParams(getTermailNumberParams()).execute(RequestIndex.QUERY_TERMAIL_NUMBER);

    }

    private RequestBody getTermailNumberParams() {
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        RequestBody requestBody = new FormBody.Builder()
                .add("mid", selectedMid)
                .add("unNo", unNo)
                .build();

        return requestBody;
    }

    /**
     * 查询设备类型
     */
    private Map<String, String> IDMap;

    /**
     * Needs no input: the request body is empty, and the results are the model list for the
     * spinner plus an ID map kept for getIDMapValue.
     */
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
                        machineNumberList = new ArrayList<>();
                    } else {
                        machineNumberList.clear();
                    }
                    for (int i = 0; i < size; i++) {
                        String machineNumber = machineNumberBean.getObj().get(i).getMachineModel();
                        String machineTypeName = machineNumberBean.getObj().get(i).getMachineTypeName();
                        // Each entry joins model and type name with a colon, e.g. model "A1" and
                        // type "POS" become "A1:POS".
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
                                // Created once and reused. Later responses refill its list and
                                // only notify it.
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
                        // Runs after every branch, so the loader is hidden even when the list is
                        // null or non-empty.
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
                // Kept for getIDMapValue, which returns null until a machine response has
                // delivered a map.
                IDMap = idMap;
            }
        };
        useCase.setSubscriber(queryMachineSubscriber)
                .setParams(getMachineNumberParams())
                .execute(RequestIndex.QUERY_MACHINE_NUMBER);


    }

    private RequestBody getMachineNumberParams() {
        RequestBody requestBody = new FormBody.Builder()
                .add("", "")
                .build();

        return requestBody;
    }

    public Map<String, String> getIDMapValue() {
        return IDMap;
    }




    // 此进行统一错误处理
    @Override
    protected void error() {
        // After the base handling runs, the activity is closed, so any request error ends this
        // screen.
        super.error();
        mContext.finish();
    }
}
