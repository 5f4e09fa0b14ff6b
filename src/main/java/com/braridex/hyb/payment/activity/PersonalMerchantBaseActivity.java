/*
 * Collects a personal merchant's base data: name, province, city, industry, terminal number,
 * address, phone, SIM type and device model. It checks the required entries, writes them to
 * SharedUtil and opens PersonalMerchantZiZhiActivity. The spinners form a chain through the
 * presenter. Picking a province loads the cities, and picking a city loads terminal numbers, or
 * device models when the approval status is "退回". Picking a terminal number loads device models.
 * Each getter installs a selection listener that caches the pick in a field and returns that
 * field's current value. initView calls the getters once to install the listeners, and setData
 * calls them again to read what the listeners cached.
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
import com.braridex.hyb.payment.presenter.PersonalMerchantBasePresenter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalMerchantBaseActivity extends BasicActivity<PersonalMerchantBasePresenter> {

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
     * Holds the last province picked in mProvince; stays null until the listener fires.
     */
    private String provinceName;
    private String cityName;
    private String merChantInfo;
    /**
     * Holds "1" or "2" once a known SIM label has been mapped; any other label is kept as picked.
     */
    private String SIMType;
    private String mTerNum;
    /**
     * After a pick this holds the id looked up from presenter.getIDMapValue(), not the text shown
     * in the spinner.
     */
    private String mMachNum;
    private String code;
    /**
     * Comes from the "isModify" intent extra. When true, initModifyData prefills the fields and
     * setData lets the terminal number be empty.
     */
    private boolean isModify;
    private String approveStatusName;

    @Override
    protected PersonalMerchantBasePresenter getPresenter() {
        // The presenter is built from the activity's own context cast to BaseActivity.
        return new PersonalMerchantBasePresenter(((BaseActivity) context()));
    }

    @Override
    protected int getContentView() {
        return R.layout.personal_base_data;
    }

    @Override
    protected void canDo() {
        super.canDo();
        // Loading the provinces is what eventually triggers the rest of the spinner chain, through
        // the listener installed in getProvinceText.
        initProvince();
    }

    /**
     * 初始化省
     */
    private void initProvince() {
        presenter.provincePresenter(mProvince);
    }

    /**
     * 初始化市
     */
    private void initCity(String proCode) {
        presenter.cityPresenter(mCity, proCode);
    }

    /**
     * 初始化终端号
     */
    private void initTermailNumber() {

        presenter.getTermailNumber(mTerminalNumber);
    }

    /**
     * 初始化机型品牌
     */
    private void initMachineNumber() {

        presenter.getMachineNumber(mUnitType);
    }

    @Override
    public void initView() {
        super.initView();
        getData();
        initProfessionContent();

    }

    private void initProfessionContent() {
        // A threshold of 1 makes the suggestion list appear after a single typed character.
        mProfessionContent.setThreshold(1);//输入一个字符就开始匹配
        mProfessionContent.setDropDownVerticalOffset(5);//下拉框与文本框之间距离

        mProfessionContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                                        @Override
                                                        public void onFocusChange(View v, boolean hasFocus) {
                                                            // On focus the presenter fills the suggestion list.
                                                            // On losing focus getProfessionCode runs, but its
                                                            // result is dropped here, and setData extracts the
                                                            // code again.
                                                            if (hasFocus) { //得到焦点时提示
                                                                presenter.merChantInfoPresenter(mProfessionContent);
                                                            }else {//无焦点处理文字分割
                                                                getProfessionCode();
                                                            }
                                                        }
                                                    }
        );

    }

    /**
     * 处理“行业类别：行业编码"提取行业编码
     * @return
     */
    private String getProfessionCode() {

        String content="";
        try {
            mProfessionContent.setThreshold(1);//输入一个字符就开始匹配
            content = mProfessionContent.getText().toString().trim();
            LogUtil.i("content1================="+content);
            // Takes the text before the first ':' as the candidate code. For example, "5812:Food"
            // gives "5812".
            content = content.split(":")[0];

            Pattern pattern = Pattern.compile("[0-9]{1,}");
            Matcher matcher = pattern.matcher(content);
            // matches() needs the whole candidate to be digits. For example, "5812" passes, while
            // "Food" or "58a" fails.
            boolean matches = matcher.matches();
            LogUtil.i("matches================="+matches);
            if(matches){
                LogUtil.i("Head---content================="+content);
            } else {
                content = mProfessionContent.getText().toString().trim();
                // Falls back to the part after the first ':'. For example, "Food:5812" gives
                // "5812". Text without ':' has no index 1, so this throws and the catch returns
                // "".
                content = content.split(":")[1];
                LogUtil.i("Foot--content================="+content);
            }

            LogUtil.i("content2================="+content);

        } catch (Exception e) {
            // Any failure gives an empty code, which setData reports as an unmatched industry.
            content = "";
        }

        return content;

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Called only to install the spinner listeners; the returned values are ignored here
        // because no selection has happened yet.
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

    /**
     * 初始化编辑数据
     */
    private void initModifyData() {

        //获取上一个页面的跳转意图
        Intent intent = getIntent();
        //获取修改标记
        isModify = intent.getBooleanExtra("isModify", false);
        //是否审核回退
        approveStatusName = intent.getStringExtra("approveStatusName");
        //是否是编辑
        if (isModify) {
            // Prefills the three free-text fields from values stored under the "MD_" keys. The
            // spinners are not prefilled.
            mManageName.setText(SharedUtil.getInstance(context()).getString("MD_rname"));
            mDetilAddress.setText(SharedUtil.getInstance(context()).getString("MD_Baddr"));
            mPhone.setText(SharedUtil.getInstance(context()).getString("MD_contactPhone"));

            if ("退回".equals(approveStatusName)) {
                // A returned application skips the terminal number, so its row is hidden, and the
                // city listener jumps straight to device models.
                mTidLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btn_next_base)
    public void baseNext() {
        setData();
    }


    /**
     * 提交数据
     */
    private void setData() {
        String manageName = mManageName.getText().toString().trim();
        // Each getter re-installs its listener and returns the value cached by the latest
        // selection. A spinner that never fired gives null, which TextUtils.isEmpty treats as
        // empty.
        String provinceName = getProvinceText();
        String cityText = getCityText();
        String code = getProfessionCode();

        LogUtil.i("==========保存提交到服务器的行业类别码："+code);

        String terminalNumber = getTermailNumber();
        String detilAddress = mDetilAddress.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String simType = getSIMType();
        String unitType = getMachineNumber();

        // Checks run in order, and only the first failure shows a toast. Province, city and SIM
        // type are not checked, so they can be stored as null.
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
            // All values are written under fixed keys before navigating, so they are saved only
            // when every check above has passed.
            SharedUtil.getInstance(context()).putString("manageName", manageName);
            SharedUtil.getInstance(context()).putString("provinceName", provinceName);
            SharedUtil.getInstance(context()).putString("cityText", cityText);
            SharedUtil.getInstance(context()).putString("code", code);
            SharedUtil.getInstance(context()).putString("terminalNumber", terminalNumber);
            SharedUtil.getInstance(context()).putString("detilAddress", detilAddress);
            SharedUtil.getInstance(context()).putString("phone", phone);
            SharedUtil.getInstance(context()).putString("simType", simType);
            SharedUtil.getInstance(context()).putString("unitType", unitType);
            //是否审核回退
            SharedUtil.getInstance(context()).putString("isBack", approveStatusName);
            Intent intent = new Intent(this, PersonalMerchantZiZhiActivity.class);
            // Passes the modify flag on so the next screen gets the same mode.
            intent.putExtra("isModify", isModify);
            startActivity(intent);
        }
    }


    /**
     * 获取省
     */
    private String getProvinceText() {
        // setOnItemSelectedListener replaces any earlier listener, so calling this again does not
        // stack listeners.
        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                provinceName = (String) parent.getItemAtPosition(position);

                Map<String, String> proMap = presenter.getProMap();

                // Cities are loaded only when a name was picked and the presenter's province map
                // is already filled. A name missing from the map gives a null proCode.
                if (provinceName != null && !"".equals(provinceName) && proMap != null && proMap.size() != 0) {
                    String proCode = proMap.get(provinceName);
                    initCity(proCode);
                    LogUtil.i("Activity省获取的码proCode:" + proCode);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return provinceName;
    }

    /**
     * 获取市
     */
    private String getCityText() {
        mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityName = (String) parent.getItemAtPosition(position);
                //是否审核回退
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

    /**
     * 获取终端号
     */
    private String getTermailNumber() {
        mTerminalNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTerNum = (String) parent.getItemAtPosition(position);
                LogUtil.i("mTerNum================="+mTerNum);
                // Each terminal pick reloads the device-model list, which then sets mMachNum
                // through its own listener.
                initMachineNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return mTerNum;
    }

    /**
     * 获取机器型号
     */
    private String getMachineNumber() {

        mUnitType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mMachNum = (String) parent.getItemAtPosition(position);
                Map<String, String> idMapValue = presenter.getIDMapValue();
                LogUtil.i("mMachNum======1==========="+mMachNum);
                //输入机型：机型名称

                String[] split = mMachNum.split(":");

                mMachNum = split[0];
                LogUtil.i("mMachNum=====2============"+mMachNum+",idMapValue.size()=="+idMapValue.size());

                // The model part is replaced by its id from the presenter's map. A model not in
                // the map gives null, which setData reports as an empty device model.
                mMachNum = idMapValue.get(mMachNum);
                LogUtil.i("mMachNum======3==========="+mMachNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return mMachNum;
    }

    /**
     * 获取SIM
     */

    private String getSIMType() {
        mSIMType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SIMType = (String) parent.getItemAtPosition(position);

                // Maps the two known display labels to codes: "机构自备" to "1" and "公司提供" to "2".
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
