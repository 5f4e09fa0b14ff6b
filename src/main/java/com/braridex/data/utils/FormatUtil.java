/*
 * Forwards each masking call unchanged to FormatUtils, so output and null handling follow that
 * class; nothing is added here.
 */
package com.braridex.data.utils;

import com.braridex.hyb.utils.FormatUtils;

/**
 * 商户信息的掩码显示, 规则见 FormatUtils
 */
public class FormatUtil {

    public static String formatName(String name) {
        return FormatUtils.formatName(name);
    }

    public static String formatBankCard(String bankCard) {
        return FormatUtils.formatBankCard(bankCard);
    }

    public static String formatIDCard(String idCard) {
        return FormatUtils.formatIDCard(idCard);
    }
}
