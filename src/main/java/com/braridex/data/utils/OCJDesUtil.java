package com.braridex.data.utils;

/**
 * 手机号的 3DES 加密, 与 hyb.member.utils.OCJDesUtil 同一个密钥和实现
 */
public class OCJDesUtil extends com.braridex.hyb.member.utils.OCJDesUtil {
}
