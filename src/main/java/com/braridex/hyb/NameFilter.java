package com.braridex.hyb;

import com.braridex.hyb.payment.view.NameInputFilter;

/**
 * 名称输入过滤: 与 NameInputFilter 相同 (只保留汉字、字母和数字)
 */
public class NameFilter extends NameInputFilter {
}
