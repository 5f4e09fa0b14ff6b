/*
 * Collects a merchant's base data through a form made of text fields and a chain of spinners whose
 * contents the presenter loads step by step. Picking a province loads its cities. Picking a city
 * loads terminal numbers, or device models when the status name is "退回". Picking a terminal number
 * loads device models. Each spinner listener stores its last pick in a field, and the matching
 * get… method returns that field. On the next tap, setData validates the values in a fixed order,
 * saves them through SharedUtil and opens FavorableMerchantZiZhiActivity. In modify mode, some
 * fields are prefilled from values saved earlier under "MD_" keys.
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
import com.braridex.hyb.payment.presenter.FavorableMerchantBasePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FavorableMerchantBaseActivity extends BasicActivity<FavorableMerchantBasePresenter> {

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
     * These values are written only by the spinner listeners and stay null until the matching
     * spinner reports a selection.
     */
    private String provinceName, cityName, mTerNum, mMachNum;
    private String code;

    /**
     * Set from the "isModify" intent extra, false by default. When true, the terminal number
     * becomes optional in setData and fields are prefilled.
     */
    private boolean isModify;
    private String merChantInfo;
    /**
     * Compared with "退回" to choose between loading terminal numbers and loading device models, and
     * to hide the terminal layout.
     */
    private String approveStatusName;
    private String SIMType;

    @Override
    protected FavorableMerchantBasePresenter getPresenter() {
        // The presenter is built on the activity's own context, cast to BaseActivity.
        return new FavorableMerchantBasePresenter((BaseActivity) context());
    }

    @Override
    protected int getContentView() {
        return R.layout.favorable_base_data;
    }

    @Override
    protected void canDo() {
        super.canDo();
        // Loading provinces starts the spinner chain; every later spinner is filled only after a
        // selection upstream.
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
        getData();
        initProfessionContent();
    }

    /**
     * A threshold of 1 shows suggestions after the first typed character. Gaining focus asks the
     * presenter to load the list of suggestions.
     */
    private void initProfessionContent() {
        mProfessionContent.setThreshold(1);
        mProfessionContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    presenter.merChantInfoPresenter(mProfessionContent);
                } else {
                    getProfessionCode();
                }
            }
        });
    }

    /**
     * Takes the numeric part of "code:name" or "name:code" entered in the profession field;
     * returns an empty string when none can be found.
     */
    private String getProfessionCode() {
        try {
            mProfessionContent.setThreshold(1);
            String content = mProfessionContent.getText().toString().trim();
            LogUtil.i("content1=================" + content);
            // With "1234:Shop", head is "1234", which matches the digits pattern, so "1234" is
            // returned. With "Shop:5678", head "Shop" fails the pattern and the part after the
            // colon, "5678", is returned without being checked.
            String head = content.split(":")[0];
            Pattern pattern = Pattern.compile("[0-9]{1,}");
            Matcher matcher = pattern.matcher(head);
            boolean matches = matcher.matches();
            LogUtil.i("matches=================" + matches);
            if (matches) {
                LogUtil.i("Head---content=================" + head);
            } else {
                // Text with no colon, including empty text, has no second part, so this throws and
                // the catch returns "". For example, "" splits to [""], and "" fails the pattern.
                head = content.split(":")[1];
                LogUtil.i("Foot--content=================" + head);
            }
            LogUtil.i("content2=================" + head);
            return head;
        } catch (Exception e) {
            return "";
        }

    }

    @Override
    public void initData() {
        initModifyData();
    }

    private void initModifyData() {
        Intent intent = getIntent();
        // The same flag is passed on to the next activity in setData.
        isModify = intent.getBooleanExtra("isModify", false);
        approveStatusName = intent.getStringExtra("approveStatusName");
        if (isModify) {
            mManageName.setText(SharedUtil.getInstance(context()).getString("MD_rname"));
            mDetilAddress.setText(SharedUtil.getInstance(context()).getString("MD_Baddr"));
            mPhone.setText(SharedUtil.getInstance(context()).getString("MD_contactPhone"));
            // For this status, the terminal row is hidden, and the city listener loads device
            // models instead of terminal numbers.
            if ("退回".equals(approveStatusName)) {//退回
                mTidLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each getter registers its spinner's selection listener; the returned values are ignored
     * here.
     */
    private void getData() {
        getProvinceText();
        getCityText();
        getSIMType();
        getTermailNumber();
        getMachineNumber();
    }

    @OnClick(R.id.btn_next_base)
    public void baseNext() {
        setData();
    }

    private void setData() {
        String manageName = mManageName.getText().toString().trim();
        // Each getter re-registers its listener and returns the value stored by the last
        // selection, or null if none has happened yet.
        String provinceName = getProvinceText();
        String cityText = getCityText();
        String code = getProfessionCode();
        String terminalNumber = getTermailNumber();
        String detilAddress = mDetilAddress.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String simType = getSIMType();
        String unitType = getMachineNumber();

        // Only the first failing check shows its message. Province, city and SIM type are not
        // checked, so they may be saved as null.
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
            // The status name is stored under "isBack" so the next screen can read it.
            SharedUtil.getInstance(context()).putString("isBack", approveStatusName);

            Intent intent = new Intent(this, FavorableMerchantZiZhiActivity.class);
            intent.putExtra("isModify", isModify);
            startActivity(intent);
        }
    }

    private String getProvinceText() {
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                provinceName = (String) parent.getItemAtPosition(position);
                Map<String, String> proMap = presenter.getProMap();
                // The city list loads only when a non-empty name is picked and the province map
                // has entries; the code may be null if the name is not in the map.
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
        // Returns the field as it stands at call time; the listener registered above changes it
        // only on a later selection.
        return provinceName;
    }

    private String getCityText() {
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityName = (String) parent.getItemAtPosition(position);
                // Any status other than "退回" loads terminal numbers, and picking one of those
                // loads device models. For "退回", device models load directly.
                if (!"退回".equals(approveStatusName)) {
                    initTermailNumber();
                } else {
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
                mTerNum = (String) parent.getItemAtPosition(position);
                LogUtil.i("mTerNum=================" + mTerNum);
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
                LogUtil.i("mMachNum======1===========" + mMachNum);
                // An item "A:B" keeps only "A", which is then replaced by its value in the
                // presenter's id map, or null when the map has no entry for "A".
                String[] split = mMachNum.split(":");
                mMachNum = split[0];
                LogUtil.i("mMachNum=====2============" + mMachNum + ",idMapValue.size()==" + idMapValue.size());
                mMachNum = idMapValue.get(mMachNum);
                LogUtil.i("mMachNum======3===========" + mMachNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return mMachNum;
    }

    private String getSIMType() {
        mSIMType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SIMType = (String) parent.getItemAtPosition(position);
                // Only these two labels are turned into "1" and "2"; any other item is stored as
                // its own text.
                if ("机构自备".equals(SIMType)) {
                    SIMType = "1";
                } else if ("公司提供".equals(SIMType)) {
                    SIMType = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return SIMType;
    }


}
