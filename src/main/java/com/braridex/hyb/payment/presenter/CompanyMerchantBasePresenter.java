/*
 * Loads option lists for a company-merchant form and binds them to dropdown widgets: provinces,
 * cities of a chosen province, merchant categories, terminal numbers and machine models. Each
 * public loader builds an anonymous subscriber, attaches it to the shared use case, sets form
 * parameters and executes one request index. In each subscriber, getBeanSetData turns the response
 * into a list of display strings held in a field, and the set…Adapter callback later reads that
 * field on the UI thread. Lookup maps passed to the subscribers are kept in fields and returned by
 * the public getters, which return null until the matching response has arrived.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.AutoCompleteTextView;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.CompanyMerchantBaseBean;
import com.braridex.data.bean.MachineNumberBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.bean.TermailNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.CompanyMerchantBaseUseCase;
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

public class CompanyMerchantBasePresenter extends BasePresenter<CompanyMerchantBaseUseCase,CompanyMerchantBaseBean>{
    /**
     * Province names in response order, filled by the province subscriber and shown through
     * mProvinceAdapter.
     */
    private List mProList = new ArrayList<>();
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Map handed to the province subscriber's getProMap; it stays null until the first province
     * response and is returned by getProMap().
     */
    private Map<String,String> proMap;
    private List mCityList = new ArrayList<>();
    private CityAdapter mCityAdapter;
    /**
     * Province code saved by cityPresenter so getCityPackage can send it as PROVINCE_CODE.
     */
    private String proCode;
    /**
     * Map handed to the merchant-info subscriber's gethMap; the city subscriber's area map is not
     * stored here.
     */
    private Map<String,String> hmap;
    private List mMerchantInfoList = new ArrayList<>();
    private MerchantInfoAdapter mMerchantInfoAdapter;
    private TermailNumberAdapter mTermailNumberAdapter;
    private List termailNumberList;
    private MachineNumberAdapter mMachineNumberAdapter;
    private List machineNumberList;
    /**
     * Map handed to the machine subscriber's getIDMap and exposed through getIDMapValue().
     */
    private Map<String,String> IDMap;

    public CompanyMerchantBasePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected CompanyMerchantBaseUseCase getUseCase() {
        return new CompanyMerchantBaseUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean bean) {

    }

    @Override
    protected void success(CompanyMerchantBaseBean companyMerchantBaseBean) {

    }

    /**
     * Supplies the response bean class to the base presenter.
     */
    @Override
    protected Class<?> getGenericsClass() {
        return CompanyMerchantBaseBean.class;
    }

    /**
     * Shows the loading indicator, then requests the province list; the passed spinner gets the
     * adapter once names arrive.
     */
    public void provincePresenter(final AppCompatSpinner province) {
        mContext.showLoading();
          ProvinceSubscriber provinceSubscriber =new ProvinceSubscriber(mContext) {
              @Override
              public void onProcess(LoadingBean bean) {
              }

              @Override
              public void getBeanSetData(ProvinceBean provinceBean) {
                  List<ProvinceBean.ObjEntity> obj = provinceBean.getObj();
                  if (obj != null) {
                      int size = obj.size();
                      LogUtil.i("Province_List_Size:======" + size);
                      // The list is cleared and refilled in place rather than replaced, so the
                      // mProList object given to the adapter on the first call is the one
                      // notifyDataSetChanged refers to later. If obj is null, names from an
                      // earlier load stay in the list.
                      mProList.clear();
                      for (int i = 0; i < size; i++) {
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
                          // Widget work has to run on the UI thread because this callback may
                          // arrive on another thread. On an empty list the loading indicator is
                          // hidden here; otherwise this callback does not hide it.
                          if (mProList.size() != 0) {
                              // The adapter is created and attached once; on later loads only a
                              // refresh is needed, because the list object is shared.
                              if (mProvinceAdapter == null) {
                                  mProvinceAdapter = new ProvinceAdapter(mContext, mProList, 0);
                                  province.setAdapter(mProvinceAdapter);

                              } else {
                                  mProvinceAdapter.notifyDataSetChanged();
                              }
                          }else {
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
                  CompanyMerchantBasePresenter.this.proMap=proMap;
              }
          };

        // The chained calls pass the subscriber and the form body first, so both are in place when
        // execute runs GET_PROVINCE.
        useCase.setSubscriber(provinceSubscriber).setParams(getProvincePackage()).execute(RequestIndex.GET_PROVINCE);
    }

    private RequestBody getProvincePackage() {
        // Sends a body with one field whose name and value are both empty.
        return new FormBody.Builder().add("","").build();
    }

    public Map<String, String> getProMap() {
        return proMap;
    }

    /**
     * proCode must be stored before the request is built, because getCityPackage reads the field
     * rather than a parameter.
     */
    public void cityPresenter(final AppCompatSpinner city, String proCode) {
        this.proCode=proCode;
        CitySubscriber citySubscriber=new CitySubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(CityBean cityBean) {
                List<CityBean.ObjEntity> obj = cityBean.getObj();
                if (obj!=null){
                    int size = obj.size();
                    LogUtil.i("City_List_Size:======"+size);
                    // A new list is made on each response, so an older adapter would not see it;
                    // setCityAdapter therefore builds a fresh adapter every time instead of
                    // calling notifyDataSetChanged.
                    mCityList = new ArrayList<>();
                    for (int i=0;i<size;i++){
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
                        if (mCityList.size() != 0) {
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

            // The area map for cities is received but not kept.
            @Override
            public void gethAreaMap(Map<String, String> hmap) {

            }
        };
        useCase.setSubscriber(citySubscriber).setParams(getCityPackage()).execute(RequestIndex.GET_CITY);
    }

    private RequestBody getCityPackage() {

        // Reads the proCode field set by cityPresenter just before this call.
        return new FormBody.Builder().add("PROVINCE_CODE",proCode).build();
    }

    /**
     * Loads merchant categories into an auto-complete field; suggestions are built from the list
     * collected by getBeanSetData.
     */
    public void  merChantInfoPresenter(final AutoCompleteTextView mProfessionContent) {
        MerchantInfoSubscriber merchantInfoSubscriber=new MerchantInfoSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {
                List<MerChantInfoBean.ObjEntity> obj = merChantInfoBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    LogUtil.i("MerchantInfo_List_Size:======" + size);
                    mMerchantInfoList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                        String merchantInfo_code = merChantInfoBean.getObj().get(i).getMCCCODE();
                        // Each entry is name and code joined by a colon; for example, name "Food"
                        // with code "123" gives "Food:123".
                        mMerchantInfoList.add(merchantInfo_name + ":" + merchantInfo_code);
                    }
                }
            }
            @Override
            public void setMerChantInfoAdapter() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(mMerchantInfoList.size() + "==============");
                        // Unlike the spinners, a new adapter is set every time, even when the list
                        // is empty, and the loading indicator is not hidden on this path.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                                android.R.layout.simple_dropdown_item_1line, mMerchantInfoList);
                        mProfessionContent.setAdapter(arrayAdapter);
                    }
                });
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void gethMap(Map<String, String> hmap) {
                CompanyMerchantBasePresenter.this.hmap=hmap;

            }
        };
        useCase.setSubscriber(merchantInfoSubscriber).setParams(getMerchantInfoPackage()).execute(RequestIndex.GET_MERCHANT_INFO);
    }

    private RequestBody getMerchantInfoPackage() {
        return new FormBody.Builder().add("","").build();
    }

    public Map<String, String> getHmap() {
        return hmap;
    }

    /**
     * Loads terminal IDs for the account whose unNo is stored in shared preferences and fills the
     * given spinner.
     */
    public void getTermailNumber(final AppCompatSpinner mTerminalNumber) {
        QueryTermailSubscriber queryTermailSubscriber =new QueryTermailSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(TermailNumberBean termailNumberBean) {
                List<TermailNumberBean.ObjEntity> obj = termailNumberBean.getObj();
                if (obj != null) {
                    int size = obj.size();
                    // The list is created lazily on the first non-null response and cleared on
                    // later ones, keeping the same object for the adapter's refresh path.
                    if (termailNumberList == null) {
                        termailNumberList = new ArrayList<>();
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
                        // If no response with a non-null obj has arrived yet, the list is still
                        // null and the UI step does nothing, leaving the loading indicator as it
                        // is.
                        if (termailNumberList != null) {
                            if (termailNumberList.size() != 0) {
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
        // A missing unNo preference falls back to an empty string, so the request is still sent.
        String unNo = SharedUtil.getInstance(mContext).getString("unNo", "");
        return new FormBody.Builder().add("unNo",unNo).build();
    }

    /**
     * Loads machine entries into the given spinner and stores the ID map returned with them.
     */
    public void getMachineNumber(final AppCompatSpinner mMachinespinner) {
        QueryMachineSubscriber queryMachineSubscriber=new QueryMachineSubscriber(mContext) {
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
                        // Entries are model and type name joined by a colon; for example, model
                        // "M1" with type "POS" gives "M1:POS".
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
                        // This runs after every branch, so the machine loader hides the loading
                        // indicator whatever the list state, including null; the empty case
                        // therefore calls hideLoading twice.
                        mContext.hideLoading();
                    }
                });
            }

            @Override
            public void error() {
                mContext.hideLoading();
            }

            @Override
            public void getIDMap(Map<String, String> IDMap) {
                CompanyMerchantBasePresenter.this.IDMap=IDMap;
            }
        };
        useCase.setSubscriber(queryMachineSubscriber).setParams(getMachineNumberParams()).execute(RequestIndex.QUERY_MACHINE_NUMBER);
    }

    private RequestBody getMachineNumberParams() {
        // Same empty-name, empty-value body as the province and merchant-info requests.
        return new FormBody.Builder().add("","").build();
    }

    public Map<String, String> getIDMapValue() {
        return IDMap;
    }

    /**
     * Keeps the base handling of the failure message, then removes the loading indicator so the
     * screen can be used again.
     */
    @Override
    protected void failed(String errorMsg) {
        super.failed(errorMsg);
        mContext.hideLoading();
    }

    /**
     * After the base error handling, the hosting activity is finished, so an error here closes the
     * screen rather than leaving the form open.
     */
    @Override
    protected void error() {
        super.error();
        mContext.finish();
    }
}
