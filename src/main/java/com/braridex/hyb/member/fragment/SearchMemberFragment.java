package com.braridex.hyb.member.fragment;

/**
 * 查询会员页 (SearchMemberActivity) 各标签页的基类
 */
public class SearchMemberFragment extends BaseFramgment {
}
