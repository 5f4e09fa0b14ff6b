/*
 * Edits the member-rules text for joining benefits. The field is prefilled from the memRules
 * extra. Saving returns the text under MerInfoVipResult with RESULT_OK, shows a toast and
 * finishes, while back leaves with no result. A starred HTML hint above the field lists three
 * topics to cover.
 */
package com.braridex.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braridex.R;
import com.braridex.base.BaseActivity;

public class MerchantInfoVIPActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ib_back;
	private TextView save_merchantInfoVIP;
	private EditText et_memrules;
	private TextView tv_vip;
	private String strvip;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_info_vip);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
		save_merchantInfoVIP=(TextView)findViewById(R.id.save_merchantInfoVIP);
		save_merchantInfoVIP.setOnClickListener(this);
		String memRules = getIntent().getStringExtra("memRules");
		et_memrules=(EditText)findViewById(R.id.et_memrules);
		et_memrules.setText(memRules);
		tv_vip=(TextView)findViewById(R.id.tv_vip);
		// Here the line markers are real carriage-return and newline characters, unlike the
		// backslash-n text in the detail editor, so the replace below must match the same \r\n
		// pair.
		String html ="<font  color=\"red\">*</font>"
				+"<font color=\"black\">入会优惠信息（请详细填写以下三份规则，这样有助于会员更清晰的了解您的会员制度。)"+"\r\n"+"  "+"\r\n"+ "" +
				"1.会员生日及节假日优惠"+"\r\n"+ "" +
				"2.会员其他专享优惠" +"\r\n"+ "" +
				"3.特色说明"+"</font>";

		// Each \r\n becomes <br /> because Html.fromHtml does not turn raw line breaks into new
		// lines; the two breaks around the two-space string give a blank line before item 1.
		html=html.replace("\r\n","<br />");
		tv_vip.setText(Html.fromHtml(html));
		ib_back=(LinearLayout)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_merchantInfoVIP:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returned as typed, even when empty; the caller receives it under
				// MerInfoVipResult.
				strvip = et_memrules.getText().toString();
				Intent intent =new Intent();
				intent.putExtra("MerInfoVipResult",strvip);
				setResult(RESULT_OK,intent);
				Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case R.id.ib_back:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Finishing without setResult gives the caller RESULT_CANCELED and discards the
				// edits.
				finish();
				break;

			default:
				break;
		}
	}

}
