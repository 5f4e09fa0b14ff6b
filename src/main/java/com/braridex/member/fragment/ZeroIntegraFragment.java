/*
 * Keeps the parent fragment's member list and changes only the address it loads from, through
 * listUrl.
 */
package com.braridex.member.fragment;

import com.braridex.hyb.member.utils.Constant;

/**
 * 零积分会员: 与全部会员同样的列表, 取自零积分会员接口
 */
public class ZeroIntegraFragment extends AllIntegraFragment {

    @Override
    protected String listUrl() {
        return Constant.ZERO_INTEGRAFRAGMENT;
    }
}
