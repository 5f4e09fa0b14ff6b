/*
 * Edits the merchant's detail text. The field is prefilled from the merInfoDetail extra. Saving
 * hides the keyboard, returns the edited text under MerInfoDetResult with RESULT_OK, shows a toast
 * and finishes. A red-starred HTML hint above the field lists what the text should cover.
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

public class MerchantInfoDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ib_back;
	private TextView save_merchantDetail;
	private EditText et_merInfo_detail;
	private InputMethodManager imm;
	private TextView tv_detail;
	private String infoDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_info_details);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
		save_merchantDetail=(TextView)findViewById(R.id.save_merchantDetail);
		save_merchantDetail.setOnClickListener(this);
		String merInfoDetail = getIntent().getStringExtra("merInfoDetail");
		et_merInfo_detail=(EditText)findViewById(R.id.et_merInfo_detail);
		et_merInfo_detail.setText(merInfoDetail);
		tv_detail =(TextView)findViewById(R.id.tv_detail);
		// The Java escape \\n puts a backslash followed by n into the string, not a newline; these
		// two characters serve as a line-break marker for the replace below.
		String html="<font  color=\"red\">*</font>"
				+"<font color=\"black\">商户详情（请详细填写以下三份规则，这样有助于会员更清晰的了解您的会员制度。)"+"\\n"+"  "+"\\n" +"1.本店主营什么项目" +"\\n" +"2.营业时间为XX:XX-XX:XX"+"\\n"+"3.为会员可以提供免费福利有XXX，例如：免费停车位，WiFi等</font>";
		// Html.fromHtml does not break lines on plain text, so each marker becomes <br />. The
		// pair of markers around the two spaces after the title gives a blank line before item 1.
		html=html.replace("\\n","<br />");
		tv_detail.setText(Html.fromHtml(html));
		ib_back=(LinearLayout)findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_merchantDetail:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				 // The text is read after the keyboard is hidden and passed back unchanged, even
				 // when empty.
				 infoDetail = et_merInfo_detail.getText().toString();
				Intent intent =new Intent();
				intent.putExtra("MerInfoDetResult",infoDetail);
				setResult(RESULT_OK,intent);
				Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case R.id.ib_back:
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Back finishes without setResult, so the caller gets RESULT_CANCELED with no data
				// and the edits are dropped.
				finish();
				break;

			default:
				break;
		}
	}



}
