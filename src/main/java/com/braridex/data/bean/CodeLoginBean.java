/*
 * Extends BaseBean raw, adding no members or type argument.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class CodeLoginBean extends BaseBean {
}
