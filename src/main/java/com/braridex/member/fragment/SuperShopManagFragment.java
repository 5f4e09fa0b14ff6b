package com.braridex.member.fragment;

import android.support.v4.app.Fragment;

/**
 * 商户数据统计 (今日 / 历史) 页的基类
 */
public class SuperShopManagFragment extends Fragment {
}
