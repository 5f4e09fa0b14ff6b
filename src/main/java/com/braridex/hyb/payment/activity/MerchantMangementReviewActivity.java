/*
 * Shows a read-only preview of merchant details passed in through the launching Intent. The @Bind
 * fields are filled by the generated ViewBinder, and initData writes to them directly, so binding
 * must already have happened when it runs. initData reads string extras into the text views, hides
 * the terminal section when the isWait flag is set, and attaches a TerminalAdapter that turns the
 * terminal id list into plain text cells in the GridView. It finally logs every received value,
 * including merchantType, which is logged but not displayed.
 */
package com.braridex.hyb.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import com.braridex.data.utils.LogUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.base.CommonAdapter;
import com.braridex.hyb.payment.presenter.MerchantMangementReviewActivityPresenter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息预览
 */

public class MerchantMangementReviewActivity extends BasicActivity<MerchantMangementReviewActivityPresenter> {


    /**
     * Each view field is null until the binder runs and again after unbind.
     */
    @Bind(R.id.tv_manage_name)
    TextView mManageName;//经营名称
    @Bind(R.id.tv_business_address)
    TextView mBusinessAddress;//营业地址
    @Bind(R.id.tv_corporation_name)
    TextView mCorporationName;//法人姓名
    @Bind(R.id.tv_certificate_number)
    TextView mCertificateNumber;//证件号
    @Bind(R.id.tv_merchant_number)
    TextView mMerchantNumber;//商户号
    @Bind(R.id.tv_balanceMan_name)
    TextView mBalanceName;//入账人姓名
    @Bind(R.id.tv_balanceMan_cardNumber)
    TextView mBalanceCardNumber;//入账人卡号
    @Bind(R.id.tv_myBankName)
    TextView mBankDetilsMsg;//入账银行
    @Bind(R.id.gv_terminalNumber)
    GridView mTerminalList;//终端号
    @Bind(R.id.ll_terminalNumber)
    AutoLinearLayout mTerminalNumber_layout;

    /**
     * The adapter is created on the first initData call and reused on later calls.
     */
    private TerminalAdapter terminalAdapter;

    @Override
    protected MerchantMangementReviewActivityPresenter getPresenter() {
        // The cast requires context() to return a BaseActivity instance. Any other type throws
        // ClassCastException when the presenter is created.
        return new MerchantMangementReviewActivityPresenter(((BaseActivity) context()));
    }

    @Override
    protected int getContentView() {
        // This layout must contain every id bound above, or required-view binding fails.
        return R.layout.merchant_mangement_review_activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to false, so the terminal section stays visible unless the
        // caller explicitly sets isWait.
        boolean isWait = intent.getBooleanExtra("isWait",false);
        String merchantType = intent.getStringExtra("merchantType");
        String rname = intent.getStringExtra("MD_rname");
        String baddr = intent.getStringExtra("MD_Baddr");
        String legalPerson = intent.getStringExtra("MD_legalPerson");
        String legalNum = intent.getStringExtra("MD_legalNum");
        String mid = intent.getStringExtra("MD_merNumber");
        String bankAccName = intent.getStringExtra("MD_balanceName");
        String bankAccNo = intent.getStringExtra("MD_balanceCardNumber");
        String bankBranch = intent.getStringExtra("MD_BankName");
        // This list is null when the extra is absent. The adapter handles that by producing blank
        // cells instead of failing.
        ArrayList<String> tidList = intent.getStringArrayListExtra("MD_terminalNumber");
        // Only the container is hidden. The adapter is still created and attached below.
        if(isWait){ //isWait 时不显示终端号列表
            mTerminalNumber_layout.setVisibility(View.GONE);
        }
        mManageName.setText(rname);
        mBusinessAddress.setText(baddr);
        mCorporationName.setText(legalPerson);
        mCertificateNumber.setText(legalNum);
        mMerchantNumber.setText(mid);
        mBalanceName.setText(bankAccName);
        mBalanceCardNumber.setText(bankAccNo);
        mBankDetilsMsg.setText(bankBranch);
        // The first call builds the adapter around tidList. Later calls only ask the existing
        // adapter to redraw and do not pass it the newly read list.
        if(terminalAdapter==null) {
            // The item layout id is 0 because getViews builds each cell in code instead of
            // inflating a layout.
            terminalAdapter = new TerminalAdapter(context(),tidList,0);
            mTerminalList.setAdapter(terminalAdapter);
        }else{
            terminalAdapter.notifyDataSetChanged();
        }
        LogUtil.i("==================接收的数据=========================");
        LogUtil.i("商户类型merchantType=="+merchantType);
        LogUtil.i("经营名称 rname=="+rname);
        LogUtil.i("经营地址 baddr=="+baddr);
        LogUtil.i("法人姓名 legalPerson=="+legalPerson);
        LogUtil.i("法人证件号 legalNum=="+legalNum);
        LogUtil.i("商户编号 mid=="+mid);
        LogUtil.i("入账人姓名 bankAccName=="+bankAccName);
        LogUtil.i("入账人卡号 bankAccNo=="+bankAccNo);
        LogUtil.i("银行名称 bankBranch=="+bankBranch);
        LogUtil.i("终端编号 tidList=="+tidList);
        LogUtil.i("===========================================");
    }

    private class TerminalAdapter extends CommonAdapter {

        public TerminalAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getViews(int position, View convertView, ViewGroup parent, List mDatas) {
            TextView tv=null;
            // A null list, or a null entry, yields an unstyled empty TextView. For a list ["T01",
            // null], position 0 shows "T01" in black and position 1 is blank.
            if(mDatas==null||mDatas.get(position)==null){
                tv = new TextView(mContext);
            }else{
                // convertView is ignored, so a new TextView is built for every call and no cell is
                // recycled.
                tv = new TextView(mContext);
                tv.setTextColor(Color.BLACK);
                // The single-argument setTextSize interprets 12 as scaled pixels (sp).
                tv.setTextSize(12);
                // Entries are shown through toString, so non-String elements still display.
                tv.setText(mDatas.get(position).toString());
            }
            return tv;
        }
    }
}
