/*
 * Collects a merchant's basic details on a form, checks them, saves them to shared preferences and
 * then opens DerateMerchantZiZhiActivity. The spinners are chained: choosing a province loads its
 * cities through the presenter, choosing a city loads either terminal numbers or device models
 * depending on the approval status, and choosing a terminal loads device models. Selection
 * listeners write each choice into fields, and the get helpers both install those listeners and
 * return the latest stored value. Editing mode comes from an intent extra; it prefills text fields
 * from shared preferences and lets the terminal number be empty.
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
import com.braridex.hyb.payment.presenter.DerateMerchantBasePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DerateMerchantBaseActivity extends BasicActivity<DerateMerchantBasePresenter> {
     /**
      * Latest spinner choices, written only by the selection listeners below; each stays null
      * until its spinner reports a selection. mMachNum and SIMType hold converted values, not the
      * shown item text.
      */
     private String provinceName, cityName, mTerNum,mMachNum, SIMType, merChantInfo,approveStatusName,code;
     @Bind(R.id.et_manage_name)
     EditText mManageName;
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
     * Read from the isModify intent extra; when true the form is prefilled and an empty terminal
     * number is accepted.
     */
    private boolean isModify;

    @Override
    protected DerateMerchantBasePresenter getPresenter() {
        return new DerateMerchantBasePresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.derate_base_data;
    }

    @Override
    protected void canDo() {
        super.canDo();
        // Only the province list is requested here; cities, terminals and device models load later
        // as each earlier spinner reports a selection.
        initProvince();
    }

    //获取省
    private void initProvince() {
      presenter.provincePresenter(mProvince);
    }

    //获取市
    private void initCity(String proCode) {
     // proCode comes from the presenter's province map and is null if the chosen name has no
     // entry.
     presenter.cityPresenter(mCity, proCode);
    }

    //获取终端号
    private void initTermailNumber(){
       presenter.getTermailNumber(mTerminalNumber);
    }

    //获取设备型号
    private void initMachineNumber(){
        presenter.getMachineNumber(mUnitType);
    }

    @Override
    public void initView() {
        super.initView();
        // getData is called here to install the spinner listeners; the values it returns are
        // dropped.
        getData();
        initProfessionContent();
    }

    private void initProfessionContent() {
        // A threshold of 1 shows suggestions after the first typed character.
        mProfessionContent.setThreshold(1);
        mProfessionContent.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus asks the presenter to load the industry suggestions; losing focus
                // parses the entered text, but that result is only logged.
                if (hasFocus) {
                    presenter.merChantInfoPresenter(mProfessionContent);
                }else {
                    getProfessionCode();
                }
            }
        });
    }

    //行业类别文本为"代码:名称"或"名称:代码"，取出数字代码
    private String getProfessionCode() {
        // Examples: "5812:Food" gives "5812" from the first part. "Food:5812" fails the digit test
        // and gives "5812" from the second part. "Food:Shop" gives "". Text with no colon throws
        // at index 1, and the catch returns "".
        try {
            mProfessionContent.setThreshold(1);
            String content = mProfessionContent.getText().toString().trim();
            LogUtil.i("content1=================" + content);
            String Foot = content.split(":")[0];
            String regex = "[0-9]{1,}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(Foot);
            boolean b = m.matches();
            LogUtil.i("matches=================" + b);
            if (b) {
                LogUtil.i("Head---content=================" + Foot);
            } else {
                // Used whenever the first part is not all digits, and only if this part is all
                // digits; otherwise the code is empty.
                Foot = content.split(":")[1];
                if (!p.matcher(Foot).matches()) {
                    Foot = "";
                }
                LogUtil.i("Foot--content=================" + Foot);
            }
            LogUtil.i("content2=================" + Foot);
            return Foot;
        } catch (Exception e) {
            // Any failure, such as a missing second part, counts as no code, which setData reports
            // as an unmatched industry category.
            return "";
        }
    }

    private void getData() {
        //省
        getProvinceText();
        //市
        getCityText();
        //SIM卡类型
        getSIMType();
        //获取终端号
        getTermailNumber();
        //要设备型号
        getMachineNumber();
    }

    @Override
    public void initData() {
        initModifyData();
    }

    private void initModifyData() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent.
        isModify = intent.getBooleanExtra("isModify", false);
        approveStatusName = intent.getStringExtra("approveStatusName");
        if (isModify) {
            mManageName.setText(SharedUtil.getInstance(context()).getString("MD_rname"));
            mDetilAddress.setText(SharedUtil.getInstance(context()).getString("MD_Baddr"));
            mPhone.setText(SharedUtil.getInstance(context()).getString("MD_contactPhone"));
            // For the 退回 status the terminal row is hidden; getCityText also skips the terminal
            // list in that case and loads device models directly.
            if ("退回".equals(approveStatusName)){
                mTidLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btn_next_base)
    public void baseNext() {
        setData();
    }

    private void setData() {
        // Each get call below installs its spinner listener again and returns the value that
        // listener last stored, not a value read from the spinner now.
        String manageName = mManageName.getText().toString().trim();
        String provinceName = getProvinceText();
        String cityText = getCityText();
        String code = getProfessionCode();
        String terminalNumber = getTermailNumber();
        String detilAddress = mDetilAddress.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String simType = getSIMType();
        String unitType = getMachineNumber();

        // The checks run in order and only the first failing field is reported. Province, city and
        // SIM type are not checked here.
        if (TextUtils.isEmpty(manageName)) {
            Toast.makeText(getApplicationContext(), "经营名称不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(terminalNumber) && !isModify) {
            Toast.makeText(getApplicationContext(), "终端号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), "检查行业类别是否匹配到！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detilAddress)) {
            Toast.makeText(getApplicationContext(), "经营详细地址不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "联系电话不能为空！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(unitType)) {
            Toast.makeText(getApplicationContext(), "设备型号不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            SharedUtil.getInstance(context()).putString("manageName", manageName);
            SharedUtil.getInstance(context()).putString("provinceName", provinceName);
            SharedUtil.getInstance(context()).putString("cityText", cityText);
            SharedUtil.getInstance(context()).putString("code", code);
            SharedUtil.getInstance(context()).putString("terminalNumber", terminalNumber);
            SharedUtil.getInstance(context()).putString("detilAddress", detilAddress);
            SharedUtil.getInstance(context()).putString("phone", phone);
            SharedUtil.getInstance(context()).putString("simType", simType);
            SharedUtil.getInstance(context()).putString("unitType", unitType);
            // isBack stores the raw approval status name, which is null when the intent lacks that
            // extra.
            SharedUtil.getInstance(context()).putString("isBack",approveStatusName);
            Intent intent = new Intent(this, DerateMerchantZiZhiActivity.class);
            // The next screen gets the same editing flag, so both steps run in the same mode.
            intent.putExtra("isModify", isModify);
            startActivity(intent);
        }
    }

    private String getProvinceText() {
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected name is the key into proMap; an empty name, or a missing or empty
                // map, skips loading cities.
                provinceName = (String) adapterView.getItemAtPosition(i);
                Map<String, String> proMap = presenter.getProMap();
                if (provinceName != null && !"".equals(provinceName)) {
                    if (proMap != null && proMap.size() != 0) {
                        String proCode = proMap.get(provinceName);
                        LogUtil.i("proCode:" + proCode);
                        //初始化城市
                        initCity(proCode);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return provinceName;
    }

    private String getCityText() {
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cityName = (String) adapterView.getItemAtPosition(i);
                // Outside the 退回 status, a city choice loads terminal numbers, whose own listener
                // then loads device models; with 退回 the terminal step is skipped.
                if (!"退回".equals(approveStatusName)){
                    initTermailNumber();
                }else {
                    initMachineNumber();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return cityName;
    }

    private String getTermailNumber() {
        mTerminalNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each terminal choice asks the presenter to reload the device model spinner.
                mTerNum = (String) adapterView.getItemAtPosition(i);
                LogUtil.i("mTerNum=================" + mTerNum);
                //初始化设备型号
                initMachineNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return mTerNum;
    }


    private String getMachineNumber() {
        mUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mMachNum = (String) adapterView.getItemAtPosition(i);
                Map<String, String> idMapValue = presenter.getIDMapValue();
                LogUtil.i("mMachNum======1==========="+mMachNum);
                // Example: the item "A8:desc" keeps "A8", and the stored value becomes
                // idMapValue.get("A8"), which is null if that key is missing.
                String machNum[] = mMachNum.split(":");
                mMachNum = machNum[0];
                LogUtil.i("mMachNum=====2============"+mMachNum+",idMapValue.size()=="+idMapValue.size());
                mMachNum = idMapValue.get(mMachNum);
                LogUtil.i("mMachNum======3==========="+mMachNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return mMachNum;
    }


    private String getSIMType() {
        mSIMType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SIMType = (String) adapterView.getItemAtPosition(i);
                // The two known labels become the codes "1" and "2"; any other item keeps its
                // shown text.
                if ("机构自备".equals(SIMType)) {
                    SIMType = "1";
                } else if ("公司提供".equals(SIMType)) {
                    SIMType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return SIMType;
    }

}
