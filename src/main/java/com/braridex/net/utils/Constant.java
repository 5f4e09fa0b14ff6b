/*
 * Picks the base server addresses the app talks to, one for each backend area (console, POS,
 * external service, quick pay, receipts, H5 pages). Each area has fixed test, UAT and production
 * strings, built from the HTTPS prefix plus a host plus a path. A getURL method chooses among
 * them: production when isDebugStatus is false, UAT when isStatus is "1", and the test address for
 * any other value. The public URL_* fields hold those choices, computed once at class
 * initialization, so they follow the two flags' values at that moment.
 */
package com.braridex.net.utils;

import com.braridex.data.utils.LogUtil;

public class Constant {
    public static final boolean DEBUG = true;
    /**
     * Every getURL method compares this with "1" using equals, so "2" or any other string falls to
     * the test branch. The value only matters when isDebugStatus is true.
     */
    public static String isStatus = "2";  // 1 uat环境  2测试
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    public static boolean isDebugStatus = false;


    private static final String HOST_SD = "agent.console.example";
    private static final String PATH_SD = "/HYBAdminConsole";
    private static final String PATH_SD_TEST = "/HYBAdminConsole";
    private static final String PATH_SD_UAT = "/HYBAdminConsole";
    /**
     * Built only from constant strings, so this field and the other HTTPS + host + path fields are
     * compile-time constants. They are ready before any getURL call runs during class
     * initialization.
     */
    public static final String URL_SD = HTTPS + HOST_SD + PATH_SD;

    public static final String RELEASE_URL_PD = "https://agent.console.example/HYBAdminConsole";



    //---------------------控台 begin---------------------
    public static final String TEST_SERVER = "test.console.example";
    private static final String HOST_HYB = "agent.console.example";
    private static final String PATH_HYB = "/HYBAdminConsole";
    private static final String PATH_HYB_TEST = "/HYBAdminConsole";
    private static final String PATH_HYB_UAT = "/HYBAdminConsole";

    /**
     * 开发环境
     */
    public static final String DEBUG_URL_HYB = HTTPS + TEST_SERVER + PATH_HYB_TEST;
    /**
     * Holds the same value as DEBUG_URL_HYB; getURL7 returns it in the test branch.
     */
    public static final String DEBUG_URL_HYB2 = HTTPS + TEST_SERVER + PATH_HYB_TEST;

    /**
     * 生产环境
     */
    public static final String RELEASE_URL_HYB = HTTPS + HOST_HYB + PATH_HYB;

    private static final String H5_HOST_HYB = "xpay.console.example/BaodanConsole"; //h5 host
    private static final String H5_HOST_HYB_UAT = "xpay.console.example/BaodanConsole"; //h5 host

    private static final String H5_PATH_HYB = "/HrtAppHtml";
    private static final String H5_PATH_HYB_UAT = "/HrtAppHtml";
    private static final String H5_PATH_HYB_TEST = "/HrtAppHtml";
    private static final String HOST_HYB_TEST = "test.console.example";
    private static final String TEST_H5_HOST_HYB = "testtrade.console.example/BaodanConsole";//test h5
    private static final String TEST_H5_HOST_HYB2 = "testtrade.console.example/HYBComboPayment";//test h5

    public static final String DEBUG_URL_H5 = HTTPS + TEST_H5_HOST_HYB + H5_PATH_HYB_TEST;
    public static final String DEBUG_URL_H6 = HTTPS + TEST_H5_HOST_HYB2;

    public static final String RELEASE_URL_H5 = HTTPS + H5_HOST_HYB + H5_PATH_HYB;
    public static final String UAT_URL_H5 = HTTPS + H5_HOST_HYB_UAT + H5_PATH_HYB_UAT;

    /**
     * Produces the same string as RELEASE_URL_H5, because H5_HOST_HYB holds the same literal host.
     */
    public static final String RELEASE_URL_H6 = HTTPS + "xpay.console.example/BaodanConsole" + H5_PATH_HYB;
    public static final String RELEASE_URL_RECEIPT = "https://xpay.console.example";  //生产域名
    public static final String UAT_URL_RECEIPT = "https://xpay.console.example";
    public static final String DEBUG_URL_RECEIPT = "https://testtrade.console.example";


    //---------------------控台 end---------------------

    //---------------------外部服务对外控台 begin---------------------
    public static final String KUAIJIE_PAY = "agent.console.example";

    /**
     * 外部服务开发环境
     */
    public static final String DEBUG_URL_BAODAN = HTTPS + TEST_SERVER + PATH_HYB_TEST;

    /**
     * 外部服务生产环境
     */
    public static final String RELEASE_URL_BAODAN = HTTPS + KUAIJIE_PAY + PATH_HYB_TEST;
    //---------------------外部服务对外控台 end---------------------

    //---------------------POS控台（POS页面） begin---------------------
    private static final String HYB_TEST = "test.console.example";
    private static final String PATH_POS = "/HYBAdminConsole";
    private static final String PATH_POS_TEST = "/HYBAdminConsole";

    /**
     * POS开发环境
     */
    public static final String DEBUG_URL_POS = HTTPS + HYB_TEST + PATH_POS_TEST;

    /**
     * POS生产环境
     */
    public static final String RELEASE_URL_POS = HTTPS + HOST_HYB + PATH_POS;

    private static final String PATH_QUERY_PD = "agent.console.example";
    private static final String UAT_PATH_QUERY_PD = "uat.console.example/merchant";

    public static final String RELEASE_URL_KUAIJIE_PAY = HTTPS + KUAIJIE_PAY + PATH_SD;
    public static final String DEBUG_URL_KUAIJIE_PAY = HTTPS + TEST_SERVER + PATH_HYB_TEST;
    public static final String UAT_URL_KUAIJIE_PAY = HTTPS + UAT_PATH_QUERY_PD + PATH_HYB_UAT;

    //uat环境
    private static final String PATH_POS_UAT = "/HYBAdminConsole";
    /**
     * All UAT addresses share the host uat.console.example/merchant plus the /HYBAdminConsole
     * path. POS, console, quick pay and external service therefore resolve to one address in UAT.
     */
    public static final String UAT_URL_POS = HTTPS + UAT_PATH_QUERY_PD + PATH_POS_UAT;
    public static final String UAT_URL_HYB = HTTPS + UAT_PATH_QUERY_PD + PATH_HYB_UAT;
    public static final String UAT_URL_PD = HTTPS + UAT_PATH_QUERY_PD + PATH_HYB_UAT;
    public static final String UAT_URL_BAODAN = HTTPS + UAT_PATH_QUERY_PD + PATH_HYB_UAT;


    /**
     * Each initializer calls its getURL method once during class initialization, and each call
     * also writes a log line. The calls run in textual order, so getURL5 runs before getURL4.
     */
    public static final String URL_BAODAN = getURL();
    public static final String URL_HYB = getURL2();
    public static final String URL_POS = getURL3();
    public static final String URL_QUICK_PAY=getURL5();
    public static final String URL_RECEIPT = getURL4();
    public static final String URL_QUICK_PANDAN=getURL6();
    public static final String URL_HYB2 = getURL7();


    /**
     * Last of the selected fields; getURL8 chooses among the H5 page addresses rather than the
     * console ones.
     */
    public static final String URL_H5 = getURL8();
    public static String getURL() {
        String URL_H5 = "";
        if (isDebugStatus) {
            // Logs which branch was taken; nothing else depends on the message.
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_BAODAN
                    : DEBUG_URL_BAODAN;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_BAODAN;
        }
        return URL_H5;
    }
    public static String getURL2() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_HYB
                    : DEBUG_URL_HYB;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_HYB;
        }
        return URL_H5;
    }
    public static String getURL3() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_POS
                    : DEBUG_URL_POS;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_POS;
        }
        return URL_H5;
    }
    public static String getURL4() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  RELEASE_URL_RECEIPT
                    : DEBUG_URL_RECEIPT;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_RECEIPT;
        }
        return URL_H5;
    }
    public static String getURL5() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_KUAIJIE_PAY
                    : DEBUG_URL_KUAIJIE_PAY;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_KUAIJIE_PAY;
        }
        return URL_H5;
    }
    public static String getURL6() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_PD
                    : DEBUG_URL_HYB;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_PD;
        }
        return URL_H5;
    }
    public static String getURL7() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_HYB
                    : DEBUG_URL_HYB2;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_HYB;
        }
        return URL_H5;
    }
    public static String getURL8() {
        String URL_H5 = "";
        if (isDebugStatus) {
            LogUtil.i("测试路径");
            URL_H5 = "1".equals(isStatus)
                    ?  UAT_URL_H5
                    : DEBUG_URL_H5;
        }else {
            LogUtil.i("生产路径");
            URL_H5 = RELEASE_URL_H5;
        }
        return URL_H5;
    }

    //---------------------POS控台（POS页面） end---------------------

}
