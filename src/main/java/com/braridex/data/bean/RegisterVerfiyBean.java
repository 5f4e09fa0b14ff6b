/*
 * Adds nothing beyond the raw BaseBean it extends.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class RegisterVerfiyBean extends BaseBean {
}
