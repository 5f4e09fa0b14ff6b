/*
 * A raw BaseBean subclass with no added fields or methods.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class FindPasswordVerfiyBean extends BaseBean {
}
