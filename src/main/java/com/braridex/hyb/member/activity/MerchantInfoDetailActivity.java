/*
 * Edits the merchant description: the text arrives in the "merInfoDetail" extra and is shown with
 * the cursor at its end, under a label rendered from HTML with a red asterisk. Save hides the
 * keyboard, returns the text under "MerInfoDetResult" with RESULT_OK, shows a toast and finishes.
 * Back only hides the keyboard and finishes, so no result is set.
 */
package com.braridex.hyb.member.activity;

import android.app.Activity;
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

import com.braridex.hyb.R;
import com.braridex.hyb.base.BaseActivity;

/**
 * 商户详情
 */

public class MerchantInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView save_merchantDetail, tv_detail;
    private EditText et_merInfo_detail;
    private String infoDetail;
    private LinearLayout ib_back;
    private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info_details);

        // Kept in a field because both the save and back branches of onClick hide the keyboard
        // with it.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        save_merchantDetail = (TextView) findViewById(R.id.save_merchantDetail);
        save_merchantDetail.setOnClickListener(this);
        //获取传递过来的数据
        Intent infoDetail = getIntent();
        String merInfoDetail = infoDetail.getStringExtra("merInfoDetail");
        et_merInfo_detail = (EditText) findViewById(R.id.et_merInfo_detail);
        et_merInfo_detail.setText(merInfoDetail);
        // The null and length check keeps setSelection from running on missing or empty text; a
        // selection at the length puts the cursor after the last character.
        if(merInfoDetail!=null && merInfoDetail.length()>0) {
            et_merInfo_detail.setSelection(merInfoDetail.length());
        }
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        // Html.fromHtml turns the font tags into coloured spans, so the asterisk shows in red
        // before the black label text.
        String detailHtml = "<font  color=\"red\">*</font><font color=\"black\">商户简介（请填写商户的品牌文化、品牌自身价值观、企业文化等。）</font>";
        tv_detail.setText(Html.fromHtml(detailHtml));

        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_merchantDetail:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘

               // The text is returned exactly as typed, with no trimming, and an empty string is
               // accepted.
               infoDetail= et_merInfo_detail.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("MerInfoDetResult", infoDetail);
                setResult(Activity.RESULT_OK, intent);
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();

                break;
            // No setResult call is made here, so the caller gets the default result,
            // RESULT_CANCELED, with no data.
            case R.id.ib_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
                this.finish();
                break;
            default:
                break;
        }
    }
}
