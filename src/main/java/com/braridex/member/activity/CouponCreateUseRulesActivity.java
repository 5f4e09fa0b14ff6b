/*
 * Edits the use rules of a coupon and returns them to the launching screen. The rules are an
 * optional cap on the total number issued, a usage frequency and whether a coupon may be taken
 * more than once. Initial values come from intent extras, with "0" meaning on. OK returns the
 * current values with RESULT_OK; back returns result code 101 with the launching intent.
 */
package com.braridex.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.braridex.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 优惠券使用规则页面
 */
public class CouponCreateUseRulesActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	
	private Switch isLimitGiveoutCount;// 开启限制发放总张数开关
	private EditText limitCount;// 限制发放总张数
	private RadioGroup frequencyRG;// 使用频率
	private Switch isRepeatGet; //是否允许重复领取开关
	/**
	 * The frequency codes map to radio buttons one to one. Any unknown code becomes "4", no limit.
	 */
	private String getFrequnce = "0";// 使用频率：0 一次；1 每天；2 每周；3 每月；4 不限制
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_create_use_rules);
		
		//绑定
		isLimitGiveoutCount = (Switch) findViewById(R.id.is_limit_giveout_Count);
		limitCount = (EditText) findViewById(R.id.limit_count);

        // 不允许以0开头
        limitCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s_temp = s.toString();
                if(s.toString().length() == 1){
                    if(s_temp.equals("0")) {
                        s.clear();
                    }
                }
            }
        });

		isRepeatGet = (Switch) findViewById(R.id.is_repeat_get);

		frequencyRG = (RadioGroup) findViewById(R.id.frequnce_radio_group);
		// This listener is attached before the restore below, so restoring a checked switch fires
		// onCheckedChanged first.
		isLimitGiveoutCount.setOnCheckedChangeListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// Both switches stay off when their key is absent. When the switch is restored as on,
			// the listener writes "0", which the watcher clears, and then the next line sets the
			// saved count, so the saved value wins.
			isLimitGiveoutCount.setChecked(extras.containsKey("isLimitGiveoutCount") && extras.getString("isLimitGiveoutCount").equals("0"));
			limitCount.setText(extras.getString("limitCount"));
			// The launcher must supply getFrequnce, because matches is called on it below.
			getFrequnce = extras.getString("getFrequnce");
			isRepeatGet.setChecked(extras.containsKey("isRepeatGet") && extras.getString("isRepeatGet").equals("0"));
		}

		//显示限制发放输入框
		if (isLimitGiveoutCount.isChecked()) {
			limitCount.setVisibility(View.VISIBLE);
		} else {
			limitCount.setVisibility(View.INVISIBLE);
		}

		//使用频率
		if (getFrequnce.matches("\\d")) {
			switch (Integer.valueOf(getFrequnce)) {
				case 0:
					frequencyRG.check(R.id.frequnce_one);
					break;
				case 1:
					frequencyRG.check(R.id.frequnce_day);
					break;
				case 2:
					frequencyRG.check(R.id.frequnce_week);
					break;
				case 3:
					frequencyRG.check(R.id.frequnce_month);
					break;
				default:
					getFrequnce = "4";
					frequencyRG.check(R.id.frequnce_none);
					break;
			}
		} else {
			getFrequnce = "4";
			frequencyRG.check(R.id.frequnce_none);
		}
	}
	
	//监听开关
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// 点击>>>>>>>>>>>限制发放总数开关
		case R.id.is_limit_giveout_Count:
			limitCount.clearFocus();
			if (isChecked) {
				limitCount.setVisibility(View.VISIBLE);
				// Writing "0" here triggers the text watcher, which clears it, so after a toggle
				// the field is empty.
				limitCount.setText("0");
			} else {
				limitCount.setVisibility(View.INVISIBLE);
				limitCount.setText("0");
			}
			break;

		default:
			break;
		}
	}
	
	//监听按钮事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击>>>>>>>>>>返回
		case R.id.btn_back:
			this.setResult(101,this.getIntent());
			finish();
			break;

		//点击>>>>>>>>>>确定
		case R.id.btn_ok:
			Intent data_down = new Intent();
			// 发送是否开启限制发放总张数
			data_down.putExtra("isLimitGiveoutCount", isLimitGiveoutCount.isChecked() ? "0" : "1");
			// 发送限制发放总张数
			data_down.putExtra("limitCount", isLimitGiveoutCount.isChecked() ? limitCount.getText().toString() : "0");
			// 发送使用频率限制
			switch (frequencyRG.getCheckedRadioButtonId()) {
				case R.id.frequnce_one:
					getFrequnce = "0";
					break;
				case R.id.frequnce_day:
					getFrequnce = "1";
					break;
				case R.id.frequnce_week:
					getFrequnce = "2";
					break;
				case R.id.frequnce_month:
					getFrequnce = "3";
					break;
				default:
					getFrequnce = "4";
					break;
			}
			data_down.putExtra("getFrequnce", getFrequnce);
			// 是否允许重复领取
			data_down.putExtra("isRepeatGet", isRepeatGet.isChecked()?"0":"1");
			setResult(RESULT_OK, data_down);
			finish();
			break;
		default:
			break;
		}
	}

}
