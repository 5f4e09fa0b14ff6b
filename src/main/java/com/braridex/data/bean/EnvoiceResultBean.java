/*
 * Extends BaseBean raw and declares no members of its own.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

public class EnvoiceResultBean extends BaseBean {
}
