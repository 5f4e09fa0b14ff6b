/*
 * Fills the pickers of a merchant entry form from five remote lookups: provinces, the cities of a
 * chosen province, merchant category entries, terminal IDs and machine models. Each public loader
 * builds an anonymous subscriber, hands it to the shared use case together with a form body, and
 * runs the request by its RequestIndex constant. The subscriber's getBeanSetData turns the
 * response into display strings kept in a presenter field. Its set…Adapter method reads that field
 * on the UI thread, so it shows data only if it runs after getBeanSetData. Lookup maps the
 * subscribers deliver are stored in fields and read back through getters, which return null until
 * the matching response has arrived.
 */
package com.braridex.hyb.payment.presenter;

import android.support.v7.widget.AppCompatSpinner;
import android.widget.AutoCompleteTextView;

import com.braridex.data.bean.CityBean;
import com.braridex.data.bean.DerateMerchantBaseBean;
import com.braridex.data.bean.MachineNumberBean;
import com.braridex.data.bean.MerChantInfoBean;
import com.braridex.data.bean.ProvinceBean;
import com.braridex.data.bean.TermailNumberBean;
import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.domain.usecase.DerateMerchantBaseUseCase;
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
 * Binds the generic base to DerateMerchantBaseUseCase and to DerateMerchantBaseBean, the class
 * getGenericsClass reports.
 */
public class DerateMerchantBasePresenter extends BasePresenter<DerateMerchantBaseUseCase,DerateMerchantBaseBean>{


    private CityAdapter mCityAdapter;
    /**
     * City names for the current province; each city response replaces this list with a new one.
     */
    private List mCityList;
    /**
     * Province names, one per response entry and in response order.
     */
    private List mProList;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Province code of the latest cityPresenter call, read by getCityPackage when the city request
     * body is built.
     */
    private String proCode;
    /**
     * Merchant category entries, each built as "name:code".
     */
    private List mMerchantInfoList;
    private MerchantInfoAdapter mMerchantInfoAdapter;
    private TermailNumberAdapter mTermailNumberAdapter;
    private List termailNumberList;
    /**
     * Map delivered by the merchant category subscriber through gethMap and returned by getHmap.
     */
    private Map<String, String> HMap;
    private Map<String, String> proMap;
    /**
     * Machine entries, each built as "model:typeName"; the list is cleared and refilled so an
     * existing adapter stays bound to it.
     */
    private List machineNumberList;
    private MachineNumberAdapter mMachineNumberAdapter;
    private Map<String, String> IDMap;

    public DerateMerchantBasePresenter(BaseActivity context) {
        super(context);
    }

    @Override
    protected DerateMerchantBaseUseCase getUseCase() {
        return new DerateMerchantBaseUseCase(mContext);
    }

    @Override
    protected void onProcess(LoadingBean loadingBean) {

    }

    /**
     * Left empty; each lookup's data is handled by its own subscriber below.
     */
    @Override
    protected void success(DerateMerchantBaseBean startupPageBean) {
    }

    /**
     * A general error closes the whole screen after the base handling, while failed below only
     * hides the loading indicator and leaves the form open.
     */
    @Override
    protected void error() {
        super.error();
        mContext.finish();
    }

    @Override
    protected void failed(String msg) {
        super.failed(msg);
        mContext.hideLoading();
    }

    @Override
    protected Class<?> getGenericsClass() {
        return DerateMerchantBaseBean.class;
    }

    /**
     * Shows the loading indicator first; in this flow it is hidden only on error or when no
     * province names are available, not after an adapter is bound.
     */
    public void provincePresenter(final AppCompatSpinner province){

        mContext.showLoading();
        ProvinceSubscriber subscriber = new ProvinceSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(ProvinceBean provinceBean) {

                // When the response has no list, mProList keeps its earlier names, and
                // setProviceAdapter binds or refreshes those.
                List<ProvinceBean.ObjEntity> obj = provinceBean.getObj();
                if (obj!=null){

                    int size = obj.size();

                    LogUtil.i("Province_List_Size:======"+size);

                    // The list is refilled in place, so an existing adapter shows the new names.
                    if (mProList == null) {
                        mProList = new ArrayList();
                    } else {
                        mProList.clear();
                    }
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

                        // A null or empty list leaves the spinner's current adapter untouched and
                        // only hides the loading indicator.
                        if (mProList!=null && mProList.size()!=0){
                            // The adapter is created once and bound to the spinner; later
                            // responses refill the same list object, so a notify is enough.
                            if (mProvinceAdapter==null){
                                mProvinceAdapter = new ProvinceAdapter(mContext,mProList,0);
                                province.setAdapter(mProvinceAdapter);
                            }else {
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
                // The parameter shadows the field of the same name, so the outer instance must be
                // named explicitly.
                DerateMerchantBasePresenter.this.proMap = proMap;
            }
        };
        useCase.setSubscriber(subscriber).setParams(getProvincePackage()).execute(RequestIndex.GET_PROVINCE);

    }

    private RequestBody getProvincePackage(){

        RequestBody body = new FormBody.Builder().add("", "")
                .build();

        return body;
    }

    /**
     * Null until a province response has delivered its map.
     */
    public Map<String,String> getProMap(){

        return proMap;

    }

    /**
     * proCode is stored before the request because getCityPackage reads the field when setParams
     * is evaluated; passing code c sends PROVINCE_CODE=c.
     */
    public void cityPresenter(final AppCompatSpinner city, String pro_code){

        this.proCode = pro_code;

        CitySubscriber subscriber = new CitySubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(CityBean cityBean) {

                List<CityBean.ObjEntity> obj = cityBean.getObj();
                if (obj!=null){
                    int size = obj.size();

                    LogUtil.i("City_List_Size:======"+size);

                    // A new list on each response, so the adapter below is rebuilt rather than
                    // notified; when the response has no list, the earlier cities stay.
                    mCityList =  new ArrayList();

                    for (int i = 0; i < size; i++) {


                        String city_name = cityBean.getObj().get(i).getAREA_NAME();

                        mCityList.add(city_name);

                    }
                }

            }

            @Override
            public void setCityAdapter() {
                // 给城市spinner设置数据适配器

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the province spinner, a new CityAdapter is created on every
                        // response because mCityList is a new object each time.
                        if (mCityList!=null && mCityList.size()!=0){
                            mCityAdapter = new CityAdapter(mContext,mCityList,0);
                            city.setAdapter(mCityAdapter);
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
            public void gethAreaMap(Map<String, String> hAreaMap) {

            }


        };

        useCase.setSubscriber(subscriber).setParams(getCityPackage()).execute(RequestIndex.GET_CITY);


    }

    private RequestBody getCityPackage(){

        // pro_code must not be null, since OkHttp's FormBody.Builder rejects a null value.
        RequestBody body = new FormBody.Builder().add("PROVINCE_CODE", proCode)
                .build();

        return body;
    }

    public void merChantInfoPresenter(final AutoCompleteTextView mProfessionContent){

        MerchantInfoSubscriber subscriber = new MerchantInfoSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MerChantInfoBean merChantInfoBean) {

                List<MerChantInfoBean.ObjEntity> obj = merChantInfoBean.getObj();
                if (obj!=null){

                    int size = obj.size();

                    LogUtil.i("MerchantInfo_List_Size:======"+size);

                    mMerchantInfoList =  new ArrayList();

                    for (int i = 0; i < size; i++) {


                        String merchantInfo_name = merChantInfoBean.getObj().get(i).getMCCNAME();
                        String merchantInfo_code = merChantInfoBean.getObj().get(i).getMCCCODE();

                        // A category named Bakery with code 123 becomes the entry "Bakery:123".
                        mMerchantInfoList.add(merchantInfo_name+":"+merchantInfo_code);

                    }

                }

            }

            @Override
            public void setMerChantInfoAdapter() {

                // 商户行业自动补全
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 建立Adapter并且绑定数据源
                        if (mMerchantInfoList==null) return;
                        LogUtil.i(mMerchantInfoList.size()+"==============");
                        // A fresh adapter on each response, built on the project's own
                        // ArrayAdapter with the platform's one-line dropdown layout.
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                                android.R.layout.simple_dropdown_item_1line,mMerchantInfoList);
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
                // A plain assignment works here because the parameter hMap differs from the field
                // HMap in case.
                HMap = hMap;
            }


        };
        useCase.setSubscriber(subscriber).setParams(getMerchantInfoPackage()).execute(RequestIndex.GET_MERCHANT_INFO);

    }

    private RequestBody getMerchantInfoPackage(){

        RequestBody body = new FormBody.Builder().add("", "")
                .build();

        return body;
    }

    /**
     * Null until a merchant category response has delivered its map.
     */
    public Map<String,String> getHmap(){

        return HMap;

    }

    public void getTermailNumber(final AppCompatSpinner mTerminalNumber){

        QueryTermailSubscriber subscriber = new QueryTermailSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(TermailNumberBean termailNumberBean) {

                List<TermailNumberBean.ObjEntity> obj = termailNumberBean.getObj();
                if (obj!=null){

                    int size = obj.size();

                    // Cleared and refilled rather than replaced, so an adapter created on an
                    // earlier call sees the new IDs after notifyDataSetChanged.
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


                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A null list does nothing, not even hide the loading indicator; an empty
                        // list only hides it.
                        if (termailNumberList!=null){
                            if (termailNumberList.size()!=0){
                                if (mTermailNumberAdapter==null){
                                    mTermailNumberAdapter = new TermailNumberAdapter(mContext,termailNumberList,0);
                                    mTerminalNumber.setAdapter(mTermailNumberAdapter);
                                }else {
                                    mTermailNumberAdapter.notifyDataSetChanged();

                                }

                            }else {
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

        useCase.setSubscriber(subscriber).setParams(getTermailNumberParams()).execute(RequestIndex.QUERY_TERMAIL_NUMBER);

    }

    private RequestBody getTermailNumberParams(){

        // The unNo stored in shared preferences is sent as the only form field; if none is stored,
        // the default from getString is sent.
        String unNo = SharedUtil.getInstance(mContext).getString("unNo","");
        RequestBody requestBody = new FormBody.Builder()
                .add("unNo",unNo)
                .build();
        return requestBody;
    }

    public void getMachineNumber(final AppCompatSpinner mMachinespinner){

        QueryMachineSubscriber subscriber = new QueryMachineSubscriber(mContext) {
            @Override
            public void onProcess(LoadingBean bean) {

            }

            @Override
            public void getBeanSetData(MachineNumberBean machineNumberBean) {

                List<MachineNumberBean.ObjEntity> obj = machineNumberBean.getObj();

                if (obj!=null){

                    int size = obj.size();
                    if (machineNumberList == null) {
                        machineNumberList = new ArrayList();
                    } else {
                        machineNumberList.clear();
                    }
                    for (int i = 0; i < size; i++) {

                        // The model and type name are joined with a colon, so model M1 with type
                        // POS becomes "M1:POS".
                        String machineNumber = machineNumberBean.getObj().get(i).getMachineModel();
                        String machineTypeName = machineNumberBean.getObj().get(i).getMachineTypeName();
                        machineNumberList.add(machineNumber+":"+machineTypeName);
                    }

                }

            }

            @Override
            public void setMachineNumberAdapter() {

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Binding follows the same create-once-then-notify rule as the terminal
                        // spinner.
                        if (machineNumberList!=null){
                            if (machineNumberList.size()!=0){
                                if (mMachineNumberAdapter==null){
                                    mMachineNumberAdapter = new MachineNumberAdapter(mContext,machineNumberList,0);
                                    mMachinespinner.setAdapter(mMachineNumberAdapter);
                                }else {
                                    mMachineNumberAdapter.notifyDataSetChanged();
                                }
                            }else {
                                mContext.hideLoading();
                            }
                        }
                        // Runs after every binding attempt, so for an empty list hideLoading is
                        // called twice.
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
                // The parameter shadows the field, so the outer instance is named explicitly.
                DerateMerchantBasePresenter.this.IDMap = IDMap;
            }
        };

        useCase.setSubscriber(subscriber).setParams(getMachineNumberParams()).execute(RequestIndex.QUERY_MACHINE_NUMBER);

    }

    private RequestBody getMachineNumberParams(){

        RequestBody requestBody = new FormBody.Builder().add("","")
                .build();

        return requestBody;

    }

    /**
     * Null until a machine response has delivered its map.
     */
    public Map<String,String> getIDMapValue(){

        return IDMap;

    }
}
