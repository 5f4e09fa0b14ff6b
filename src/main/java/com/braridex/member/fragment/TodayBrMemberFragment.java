/*
 * Keeps the parent fragment's member list and changes only the address it loads from, through
 * listUrl.
 */
package com.braridex.member.fragment;

import com.braridex.hyb.member.utils.Constant;

/**
 * 今日生日会员: 与全部会员同样的列表, 取自今日生日会员接口
 */
public class TodayBrMemberFragment extends AllIntegraFragment {

    @Override
    protected String listUrl() {
        return Constant.TOADY_BIRTHDAY_MEMBER;
    }
}
