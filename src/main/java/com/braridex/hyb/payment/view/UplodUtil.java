package com.braridex.hyb.payment.view;

import com.braridex.hyb.payment.utils.SavedInfoUtil;

/**
 * 签名图片的保存目录和文件名, 由 SavedInfoUtil 实现
 */
public class UplodUtil extends SavedInfoUtil {
}
