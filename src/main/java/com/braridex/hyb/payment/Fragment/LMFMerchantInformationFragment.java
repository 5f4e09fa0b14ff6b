/*
 * Shows the merchant name, merchant number and receipt-code binding state read from the loginInfo
 * preferences; nothing is requested from the network.
 */
package com.braridex.hyb.payment.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.fragment.BaseFramgment;
import com.braridex.hyb.member.utils.SharedPreferencesUtil;

/**
 * 门店信息的 "基本信息" 页: 登录时保存的商户名称、商户号和收款码绑定状态; "更多信息" 页 (LMFMerchantInforMoreFragment) 在此基础上编辑门店资料
 */
public class LMFMerchantInformationFragment extends BaseFramgment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lmf_merchant_basic, container, false);
		// A missing key reads as empty text, so an absent isJhMidBindTid shows 未绑定; only the exact
		// value "0" counts as bound.
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(getActivity());
		((TextView) view.findViewById(R.id.tv_basic_merchant_name)).setText(sp.getKey("business"));
		((TextView) view.findViewById(R.id.tv_basic_mid)).setText(sp.getKey("mid"));
		((TextView) view.findViewById(R.id.tv_basic_bind_code)).setText("0".equals(sp.getKey("isJhMidBindTid")) ? "已绑定" : "未绑定");
		return view;
	}
}
