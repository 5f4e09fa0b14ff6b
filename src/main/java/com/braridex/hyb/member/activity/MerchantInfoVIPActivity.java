/*
 * Edits the membership-offer rules text: the current text arrives in the "memRules" extra and is
 * put in the edit box, under a label rendered from HTML. Save hides the keyboard, returns the text
 * under "MerInfoVipResult" with RESULT_OK, shows a toast and finishes. Back only hides the
 * keyboard and finishes, so the caller gets RESULT_CANCELED with no data.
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
 * 入会优惠信息
 */
public class MerchantInfoVIPActivity extends BaseActivity implements View.OnClickListener {

    private TextView save_merchantInfoVIP, tv_vip;
    private String strvip;
    private LinearLayout ib_back;
    private EditText et_memrules;
    /**
     * Kept in a field so that both buttons in onClick can hide the keyboard with it.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_info_vip);

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        save_merchantInfoVIP = (TextView) findViewById(R.id.save_merchantInfoVIP);
        save_merchantInfoVIP.setOnClickListener(this);
        //获取传递过来的数据
        Intent strVip = getIntent();
        // Unlike the detail screen, no cursor position is set after the text is filled in, so the
        // cursor stays where setText leaves it.
        String memRules = strVip.getStringExtra("memRules");
        et_memrules = (EditText) findViewById(R.id.et_memrules);
        et_memrules.setText(memRules);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        String vipHtml = "<font  color=\"red\">*</font><font color=\"black\">入会优惠信息（请详细填写以下三份规则，这样有助于会员更清晰的了解您的会员制度。)\r\n  \r\n1.会员生日及节假日优惠\r\n2.会员其他专享优惠\r\n3.特色说明</font>";
        // HTML ignores plain line breaks, so each "\r\n" is replaced by "<br />" to keep the
        // numbered rules on separate lines.
        tv_vip.setText(Html.fromHtml(vipHtml.replace("\r\n", "<br />")));
        ib_back = (LinearLayout) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_merchantInfoVIP:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘

                // The rules are returned as typed, with no trimming or check for empty text.
                strvip = et_memrules.getText().toString();
                //通过 setResult() 返回数据
                Intent intent = new Intent();
                intent.putExtra("MerInfoVipResult", strvip);
                setResult(Activity.RESULT_OK, intent);
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            // Finishing here without setResult leaves the caller's stored rules unchanged.
            case R.id.ib_back:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘

                finish();
                break;
        }

    }

}
