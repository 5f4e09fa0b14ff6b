/*
 * Collects a company merchant's basic details and passes them to the next step. The spinners form
 * a chain driven by selection callbacks: a province selection loads cities, a city selection loads
 * terminal numbers or machine models depending on approval status, and a terminal selection loads
 * machine models. Each get...Text/Number method installs its listener and returns the field that
 * the listener last wrote. The next button validates the values, saves them to SharedUtil and
 * opens CompanyMerchantZiZhiActivity.
 */
package com.braridex.hyb.payment.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CompanyMerchantBasePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 企业商户开通 --->基本信息
 */
public class CompanyMerchantBaseActivity extends BasicActivity<CompanyMerchantBasePresenter> {


    @Bind(R.id.et_manage_name)
    EditText mManageName; //经营名称
    @Bind(R.id.sp_province)
    AppCompatSpinner mProvince;
    @Bind(R.id.sp_city)
    AppCompatSpinner mCity;
    @Bind(R.id.et_profession_content)
    AutoCompleteTextView mProfessionContent;
    @Bind(R.id.et_terminal_number)
    AppCompatSpinner mTerminalNumber;
    @Bind(R.id.et_detil_address)
    EditText mDetilAddress;
    @Bind(R.id.et_phone)
    EditText mPhone;
    @Bind(R.id.sp_SIM_type)
    AppCompatSpinner mSIMType;
    @Bind(R.id.et_unit_type)
    AppCompatSpinner mUnitType;
    @Bind(R.id.ll_tid_layout)
    AutoLinearLayout mTidLayout;


    /**
     * These fields hold the latest spinner selections, written only by the listeners below, and
     * stay null until the first selection fires.
     */
    private String provinceName; //省份
    private String cityName; //城市
    private String code; //行业类别
    private String mTerNum; //终端号机具类型
    private String mMachNum; //硬件型号ID
    /**
     * Read from the launching intent; when true the terminal number is optional and the form is
     * prefilled.
     */
    private boolean isModify;
    private String approveStatusName;
    private String merChantInfo;
    /**
     * Holds "1" or "2" for the two known SIM labels, otherwise the raw label text.
     */
    private String SIMType;


    @Override
    protected CompanyMerchantBasePresenter getPresenter() {
        // The presenter is built on this activity's context, cast to BaseActivity.
        return new CompanyMerchantBasePresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.company_base_data;
    }


    @Override
    protected void canDo() {
        super.canDo();
        // Starts the chain by handing the province spinner to the presenter; every later spinner
        // is loaded from selection callbacks.
        initProvince();
    }

    private void initProvince() {
        presenter.provincePresenter(mProvince);
    }

    private void initCity(String proCode) {
        presenter.cityPresenter(mCity, proCode);
    }

    private void initTermailNumber() {
        presenter.getTermailNumber(mTerminalNumber);
    }

    private void initMachineNumber() {
        presenter.getMachineNumber(mUnitType);
    }

    @Override
    public void initView() {
        super.initView();
        // Installs the selection listeners first; their return values are ignored here.
        getData();
        initProfessionContent();
    }

    private void initProfessionContent() {

        // A threshold of 1 shows suggestions after a single typed character.
        mProfessionContent.setThreshold(1);
        mProfessionContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus hands the field to the presenter for its suggestion data.
                    presenter.merChantInfoPresenter(mProfessionContent);
                } else {
                    getProfessionCode();
                }
            }
        });
    }

    /**
     * Reads the industry code from text in "code:name" or "name:code" form. With "123:abc" the
     * first part matches the digits pattern and "123" is returned; with "abc:123" the first part
     * fails, so the second part, "123", is returned. Text with no colon and no leading digits,
     * including empty text, throws on index 1 and yields "".
     */
    private String getProfessionCode() {
        String content="";
        try {
            mProfessionContent.setThreshold(1);
            content = mProfessionContent.getText().toString().trim();
            LogUtil.i("content1=================" + content);
            // split(":") on text without a colon returns the whole text as element 0.
            content = content.split(":")[0];

            String regEx = "[0-9]{1,}";

            // 编译正则表达式
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(content);
            // matches() needs the whole part to be digits, so "12a" fails and falls through to the
            // second part.
            boolean rs = matcher.matches();
            LogUtil.i("matches=================" + rs);
            if (rs) {
                LogUtil.i("Head---content=================" + content);
            } else {
                // This branch takes the second part without checking that it is numeric.
                content = mProfessionContent.getText().toString().trim().split(":")[1];
                LogUtil.i("Foot--content=================" + content);
            }
            LogUtil.i("content2=================" + content);
        } catch (Exception e) {
            // Any failure, including a missing second part, yields an empty code, which setData
            // reports as an unmatched industry.
            content = "";
        }
        return content;
    }


    /**
     * Each call only registers a listener; the values arrive later through the callbacks.
     */
    private void getData() {
        getProvinceText();
        getCityText();
        getSIMType();
        getTermailNumber();
        getMachineNumber();
    }

    @Override
    public void initData() {
        initModifyData();
    }

    private void initModifyData() {
        Intent intent = getIntent();
        // The flag defaults to false when the extra is missing.
        isModify = intent.getBooleanExtra("isModify", false);
        approveStatusName = intent.getStringExtra("approveStatusName");

        if (isModify) {
            // Prefilled values come from SharedUtil keys with the MD_ prefix.
            mManageName.setText(SharedUtil.getInstance(context()).getString("MD_rname"));
            mDetilAddress.setText(SharedUtil.getInstance(context()).getString("MD_Baddr"));
            mPhone.setText(SharedUtil.getInstance(context()).getString("MD_contactPhone"));

            // For the "退回" status the terminal layout is hidden, and getCityText then skips the
            // terminal spinner.
            if ("退回".equals(approveStatusName)) {
                mTidLayout.setVisibility(View.GONE);
            }
        }
    }



    @OnClick(R.id.btn_next_base)
    public void baseNext() {
        setData();
    }

    /**
     * Checks run in order and only the first failure is shown. Province, city and SIM type are
     * never checked.
     */
    private void setData() {

        String manageName = mManageName.getText().toString().trim();  //经营名称
        // These calls re-register the listeners and return whatever each listener last stored.
        String provinceName = getProvinceText();  //所在省份
        String cityText = getCityText(); //所在城市
        String profession = getProfessionCode(); // 行业类别
        String terminalNumber = getTermailNumber(); //终端号
        String detilAdress = mDetilAddress.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String simType= getSIMType();
        String unitType = getMachineNumber();
        if (TextUtils.isEmpty(manageName)) {
            Toast.makeText(getApplicationContext(), "经营名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(terminalNumber)&&!isModify) {
            Toast.makeText(getApplicationContext(), "终端号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(profession)) {
            Toast.makeText(getApplicationContext(), "检查行业类别是否匹配到！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detilAdress)) {
            Toast.makeText(getApplicationContext(), "经营详细地址不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "联系电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(unitType)){
            Toast.makeText(getApplicationContext(), "设备型号不能为空！", Toast.LENGTH_SHORT).show();
        }else {

            SharedUtil.getInstance(context()).putString("manageName", manageName);
            SharedUtil.getInstance(context()).putString("provinceName", provinceName);
            SharedUtil.getInstance(context()).putString("cityText", cityText);
            SharedUtil.getInstance(context()).putString("code", profession);
            SharedUtil.getInstance(context()).putString("terminalNumber", terminalNumber);
            SharedUtil.getInstance(context()).putString("detilAddress", detilAdress);
            SharedUtil.getInstance(context()).putString("phone", phone);
            SharedUtil.getInstance(context()).putString("simType", simType);
            // approveStatusName is saved under "isBack", and it may be null when the intent lacked
            // that extra.
            SharedUtil.getInstance(context()).putString("unitType", unitType);           SharedUtil.getInstance(context()).putString("isBack", approveStatusName);
            Intent intent = new Intent(this, CompanyMerchantZiZhiActivity.class);
            // The next screen receives the same isModify flag.
            intent.putExtra("isModify", isModify);
            startActivity(intent);

        }

    }

    private String getProvinceText() {

        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            //当地区变化时执行响应的动作
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                provinceName = (String) parent.getItemAtPosition(position);
                Map<String, String> proMap = presenter.getProMap();
                // The city load is skipped when the name is empty or the presenter's province map
                // is still null or empty; a name missing from the map gives a null proCode.
                if (provinceName != null && !"".equals(provinceName) && proMap != null && proMap.size() != 0) {
                    String proCode = proMap.get(provinceName);
                    LogUtil.i("proCode:" + proCode);
                    initCity(proCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Returns the previous selection, not one made by this call.
        return provinceName;
    }

    private String getCityText() {
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityName = (String) parent.getItemAtPosition(position);

                // A city selection loads terminal numbers unless the status is "退回"; in that case
                // it loads machine models directly.
                if(!"退回".equals(approveStatusName)){
                    initTermailNumber();
                }else{
                    initMachineNumber();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return cityName;

    }



    private String getTermailNumber() {
        mTerminalNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new terminal selection reloads the machine model spinner.
                mTerNum = (String) parent.getItemAtPosition(position);
                LogUtil.i("mTerNum=================" + mTerNum);
                //机具型号展现
                initMachineNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mTerNum;
    }

    private String getMachineNumber() {
        mUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMachNum = (String) parent.getItemAtPosition(position);
                Map<String, String> idMapValue = presenter.getIDMapValue();
                LogUtil.i("mMachNum======1===========" +mMachNum);
                // The item text is cut at the first colon, so "X:desc" becomes the lookup key "X".
                String[] split = mMachNum.split(":");
                mMachNum = split[0];
                LogUtil.i("mMachNum=====2============" +mMachNum+",idMapValue.size()=="+idMapValue.size());
                // The stored value becomes the ID mapped to that key, or null if the key is
                // absent.
                mMachNum = idMapValue.get(mMachNum);
                LogUtil.i("mMachNum======3===========" +mMachNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mMachNum;
    }


    private String getSIMType(){
        mSIMType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SIMType = (String) parent.getItemAtPosition(position);
                // The two known labels are turned into codes "1" and "2"; any other label is
                // stored unchanged.
                if("机构自备".equals(SIMType)){
                    SIMType="1";
                }else if("公司提供".equals(SIMType)){
                    SIMType="2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return SIMType;

    }
}
