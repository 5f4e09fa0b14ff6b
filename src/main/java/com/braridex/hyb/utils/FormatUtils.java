/*
 * Masks and spaces identity and bank card numbers for display, and formats the current time and ¥
 * amounts. The class cannot be instantiated, and each method builds its own SimpleDateFormat or
 * DecimalFormat per call. Empty or unusable input comes back unchanged, as a single space, or, in
 * formatMoney(String), as null, depending on the method.
 */
package com.braridex.hyb.utils;

import android.text.TextUtils;

import com.ta.utdid2.android.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化工具类
 *
 */
public final class FormatUtils {
    private static final String TAG = "FormatUtils";

    //工具类构造函数私有化，不允许被实例化
    private FormatUtils() {
        throw new UnsupportedOperationException("You can't initiate me...");
    }

    /**
     * 識別证号加隐藏<br>
     * 用户信息<br>
     */
    public static String formatIDCard(String idcard) {
        if (!VerificationUtils.isValidIDNumber(idcard)) {
            return idcard;
        }
        // Whatever the input length, the result is 6 + 8 + 4 = 18 characters: the first six, eight
        // asterisks and the last four, uppercased so a trailing x shows as X.
        idcard = idcard.substring(0, 6) + "********"
                + idcard.substring(idcard.length() - 4, idcard.length());
        return idcard.toUpperCase();
    }

    /**
     * 处理姓名, 首字替换为"*"<br>
     * 用户信息<br>
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return " ";
        }
        // Only the first character is swapped, later occurrences stay: "abab"
        // becomes "*bab".
        return "*" + name.substring(1);
    }

    /**
     * 处理银行卡信息, 只显示最后4位<br>
     * 用户信息<br>
     */
    public static String formatBankCard(String bankcard) {
        // Fewer than four characters are returned unchanged because substring(length - 4) would
        // throw; otherwise 1234567890123456 becomes **** **** **** 3456.
        if (StringUtils.isEmpty(bankcard) || bankcard.length() < 4) {
            return bankcard;
        }
        bankcard = "**** **** **** " + bankcard.substring(bankcard.length() - 4);
        return bankcard.toUpperCase();
    }

    /**
     * 获取现在时间
     *
     * @return 返回时间类型 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * 获取当前日期的字符串日期,格式为YYYYMMDDhhmmss时分秒
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 处理银行 每4位数字加空格
     */
    public static String formatBankCardSpace(String bankcard) {
        if (TextUtils.isEmpty(bankcard)) {
            return " ";
        }
        StringBuilder sBuffer = new StringBuilder(bankcard);
        StringBuilder sBuffer2 = new StringBuilder();
        try {
            // A 1-based index puts a space after every fourth character, so 12345678 becomes "1234
            // 5678 ", with a trailing space whenever the length is a multiple of four.
            for (int i = 1; i < sBuffer.length() + 1; i++) {
                sBuffer2.append(sBuffer.charAt(i - 1));
                if (i % 4 == 0)
                    sBuffer2.append(" ");
            }
            bankcard = sBuffer2.toString();
        } catch (Exception e) {
            return bankcard;

        }
        return bankcard;
    }

    /**
     * 識別证号加空格
     */
    public static String formatIDCardSpace(String idcard) {
        if (TextUtils.isEmpty(idcard)) {
            return " ";
        }
        // The ten-character minimum keeps substring(6, length - 4) from throwing; 18 characters
        // split into groups of 6, 8 and 4, while shorter input returns as is and is not
        // uppercased.
        if (idcard.length() >= 10) {
            idcard = (idcard.substring(0, 6) + " "
                    + idcard.substring(6, idcard.length() - 4) + " "
                    + idcard.substring(idcard.length() - 4, idcard.length())).toUpperCase();
        }
        return idcard;
    }

    /**
     * 转换格式 ¥100.00
     */
    public static String formatMoney(String money) {
        if (money == null || money.length() == 0) {
            return null;
        }
        // The pattern groups thousands and forces two decimals, so "1234.5" gives "¥ 1,234.50";
        // text that Double.parseDouble rejects leaves temp null, which is returned.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        String temp = null;
        try {
            temp = "¥ " + df.format(Double.parseDouble(money));
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Same pattern without parsing, so it cannot fail; 0.5 gives "¥ 0.50".
     */
    public static String formatMoney(double money) {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return "¥ " + df.format(money);
    }
}
