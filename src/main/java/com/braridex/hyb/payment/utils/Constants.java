/*
 * Holds page addresses, each built by appending a fixed path to the base from Constant.getURL8(),
 * and an enum naming the supported payment methods.
 */
package com.braridex.hyb.payment.utils;

import com.braridex.net.utils.Constant;

public class Constants {

    //其中你需要跳转到的url
    public static final String Settlement_URL1 = Constant.getURL8()+"/settlement.html?mid=";
    public static final String Wallet_URL=Constant.getURL8()+"/Wallet.html?mid=";
    public static final String red_rain_URL=Constant.getURL8()+"/redRain.html";
    public static final String green_plan_URL=Constant.getURL8()+"/loanProject/loanHMDUpgrade.html";
    public static final String use_help_URL=Constant.getURL8()+"/useHelp.html";
    public static final String voice_help_URL=Constant.getURL8()+"/voiceHelp.html";
    public static final String empowerment_sample_URL=Constant.getURL8()+"/images/ruzhangshenqing.png";

    /**
     * 支付类型
     */
    public static enum PAY_WAY {
        WX,     //微信
        ZFB,    //支付宝
        KJZF,    //快捷支付
        QQ,    //qq钱包
        YL,    //银联付款码
        BD,    //百度钱包
        JD,//京东支付
        CASH,    //现金
    }
}
