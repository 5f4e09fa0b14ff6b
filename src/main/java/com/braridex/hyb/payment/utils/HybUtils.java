/*
 * Static helpers that check whether a list is empty, count whole days between dates, check and
 * mask mobile numbers, style the status bar and format amounts to two decimals. Each method stands
 * alone and keeps no state.
 */
package com.braridex.hyb.payment.utils;

import android.app.Activity;
import android.graphics.Color;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HybUtils {
    /**
     * Treats null the same as a list with no elements.
     */
    public static boolean isEmptyList(List list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    //实现相差天数
    public static long caluteTime(String time1, String time2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = new GregorianCalendar();
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = df.parse(time1);
            d2 = df.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = d1.getTime() - d2.getTime();
        // Integer division truncates, so a gap of two whole days is 172800000 ms / 86400000 = 2. A
        // negative result means time1 is the earlier date.
        return diff / (1000 * 60 * 60 * 24);
    }

    //检查是否是手机号
    public static boolean checkPhoneNum(String phoneNum) {
        // Matches exactly eleven digits that start with 1, and the second digit may be any digit.
        Pattern p = Pattern.compile("^[1][0123456789][0-9]{9}$");
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    //格式化手机号为123****1234
    public static String formartPhoneNum(String phoneNum) {
        String s = "";
        // Invalid numbers give an empty string. For 13812345678 the method keeps indexes 0–2 and
        // 7–10, which gives 138****5678.
        if (!checkPhoneNum(phoneNum)) {
            return s;
        } else {
            s = phoneNum.substring(0, 3);
            s += "****";
            s += phoneNum.substring(7, 11);
            return s;
        }
    }

    /**
     * When light is true, the bar is white and light mode is on. Otherwise the bar takes the color
     * in STATUS_BAR_MAIN_COLOR and light mode is off.
     */
    public static void changeStatusBar(Activity activity,boolean light) {

        if (light) {
            BarUtils.setStatusBarColor(activity, Color.WHITE, 0);
            BarUtils.setStatusBarLightMode(activity, true);
        } else {
            BarUtils.setStatusBarColor(activity, Color.parseColor(com.braridex.data.utils.Constants.STATUS_BAR_MAIN_COLOR), 0);
            BarUtils.setStatusBarLightMode(activity,false);
        }
    }

    /**
     * Parses the text as a double and prints two decimals, so "5" gives "5.00" and "3.14159" gives
     * "3.14". Null or unparsable input is caught and gives an empty string.
     */
    public static String formatNumTwo(String amount){
        double am;
        try {
            am=Double.parseDouble(amount);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return  df.format(am);
    }
}
