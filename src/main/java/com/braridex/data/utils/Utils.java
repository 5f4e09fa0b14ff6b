package com.braridex.data.utils;

import com.braridex.hyb.payment.utils.SavedInfoUtil;

/**
 * 截屏等工具, 由 SavedInfoUtil 实现
 */
public class Utils extends SavedInfoUtil {
}
