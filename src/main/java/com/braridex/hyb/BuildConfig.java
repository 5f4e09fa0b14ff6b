package com.braridex.hyb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braridex.hyb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hyb";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "9.30";
  // Fields from build type: release
  public static final String CERT_URL = "https://merch.paysvc.example/MerchApp";
  public static final String HTTP_PROTOCOL = "https://agent.appsvc.example/";
  public static final boolean LOG_DEBUG = false;
  public static final String REFUND_PAY_URL = "https://xpay.appsvc.example/";
  public static final String TEZHI_CERT_URL = "http://paysvc.appsvc-net.example/merch";
  public static final String UNION_PAY = "https://trade.appsvc.example/";
  public static final String VALUE_CARD_URL = "https://vcreport.appsvc.example/";
}
