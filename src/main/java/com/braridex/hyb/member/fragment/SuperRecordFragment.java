/*
 * Base for member record tabs, holding a no-data text view for subclasses to set and use.
 */
package com.braridex.hyb.member.fragment;

import android.widget.TextView;

/**
 * 会员档案 (MemberRecordActivity) 各标签页的基类: 无记录时显示的提示
 */
public class SuperRecordFragment extends BaseFramgment {

	protected TextView tv_consume_record_nodata;
}
