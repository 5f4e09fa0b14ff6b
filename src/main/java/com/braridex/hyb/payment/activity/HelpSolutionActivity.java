/*
 * Help screen with three entries and a phone icon. Each entry opens HelpSolutionDetailActivity
 * with the same empty url and the title "帮助". The icon opens a dialog that shows the service
 * number and, on confirm, calls it directly or, without permission, opens it in the dialer. The
 * screen uses no presenter.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;

public class HelpSolutionActivity extends BasicActivity implements View.OnClickListener{

    private TextView title;
    private LinearLayout lin_fl;
    private LinearLayout lin_dk;
    private LinearLayout lin_zh;
    private ImageView iv_tel_service;
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_helpsolution;
    }

    @Override
    public void initView() {
        super.initView();
        title = (TextView)findViewById(R.id.tv_titlebar_back_title);

        lin_fl = (LinearLayout) findViewById(R.id.lin_fl);
        lin_dk = (LinearLayout) findViewById(R.id.lin_dk);
        lin_zh = (LinearLayout) findViewById(R.id.lin_zh);
        iv_tel_service = (ImageView) findViewById(R.id.iv_tel_service);

        lin_fl.setOnClickListener(this);
        lin_dk.setOnClickListener(this);
        lin_zh.setOnClickListener(this);
        iv_tel_service.setOnClickListener(this);

        title.setText("帮助");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_fl:
                // All three branches send identical extras, so the detail screen cannot tell which
                // entry was tapped.
                Intent intent = new Intent(HelpSolutionActivity.this,HelpSolutionDetailActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("title", "帮助");
                startActivity(intent);
                break;
            case R.id.lin_dk:
                Intent intentd = new Intent(HelpSolutionActivity.this,HelpSolutionDetailActivity.class);
                intentd.putExtra("url", "");
                intentd.putExtra("title", "帮助");
                startActivity(intentd);
                break;
            case R.id.lin_zh:
                Intent intentz = new Intent(HelpSolutionActivity.this,HelpSolutionDetailActivity.class);
                intentz.putExtra("url", "");
                intentz.putExtra("title", "帮助");
                startActivity(intentz);
                break;
            case R.id.iv_tel_service:
                telServoceDialog();
                break;
            default:
                break;
        }
    }

    public void telServoceDialog(){
        // Inflated without a parent, so the layout's root parameters are ignored and the Dialog's
        // window decides the size.
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tel_service_dialog, null);
        final Dialog dialog = new Dialog(HelpSolutionActivity.this,R.style.MyDialogs);
        dialog.setContentView(view);
        TextView bt_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView bt_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final String tel = "400-000-0000";
        ((TextView) view.findViewById(R.id.tv_tel)).append(" " + tel);
        bt_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once, without the dialer. It needs the CALL_PHONE
                // permission; without it startActivity throws SecurityException and the number
                // opens in the dialer instead.
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + tel));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only cancel dismisses the dialog; after confirming, it is still showing when the
                // user comes back.
                dialog.dismiss();
            }

        });

        // Each tap on the phone icon builds and shows a new dialog.
        dialog.show();

    }
}
