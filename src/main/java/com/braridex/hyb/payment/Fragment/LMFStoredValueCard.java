/*
 * Stored-value card home screen with three tappable views. Back finishes the host activity, and
 * the other two open the billing details activity and the head-and-branch store report activity.
 */
package com.braridex.hyb.payment.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braridex.hyb.R;
import com.braridex.hyb.payment.activity.GeneralBranchReportActivity;
import com.braridex.hyb.payment.activity.LMFBillingDatailsAt;

/**
 * 立码富储值卡首页: 交易明细 (按日账单) 和总分店报表
 */
public class LMFStoredValueCard extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lmf_stored_value_card, container, false);
        // The fragment handles all three clicks itself and tells them apart by view id in onClick.
        view.findViewById(R.id.tv_back_value_card).setOnClickListener(this);
        view.findViewById(R.id.tv_billing_value_card).setOnClickListener(this);
        view.findViewById(R.id.tv_report_value_card).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back_value_card) {
            // Back closes the whole host activity, not only this fragment.
            getActivity().finish();
        } else if (id == R.id.tv_billing_value_card) {
            startActivity(new Intent(getActivity(), LMFBillingDatailsAt.class));
        } else if (id == R.id.tv_report_value_card) {
            startActivity(new Intent(getActivity(), GeneralBranchReportActivity.class));
        }
    }
}
