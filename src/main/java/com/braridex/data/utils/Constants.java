/*
 * Holds shared constants: mostly static final strings, plus int codes and one enum. Several string
 * codes repeat across groups, so a raw value alone does not show which constant it matches. Five
 * fields are static but not final (HAS_TID, startWay, BANKCARD_MESSAGE, STATUS_BAR_MAIN_COLOR and
 * SIGNPATH). That makes them process-wide state that any class can overwrite and that every later
 * reader sees.
 */
package com.braridex.data.utils;

    /**
     * Only static members, though the implicit public constructor still allows instances.
     */
    public class Constants {
    public static final String ALTITUDE = "altitude";
    public static final String BATCH_NO = "batachNo";
    public static final String INV_NUM = "invNum";
    public static final String TRANS_FLOW_NO = "transFlowNo";

    public static final String DEVICES_LIST = "devie_list";
    public static final String AREACODE = "areaCode";
    public static final String IP = "ip";
    public static final String SYSDATE = "sysDate";
    public static final String CITY="city";
    public static final String Notice_NUM="notice_num";
    public static final String VERIFY_STATUS="verify_status";
    public static final String VERIFY_RESULT="verify_result";
    public static final String  BLUETOOTH_NAME="bluetoothName";

    public static final String STREET="street";
    public static final String TRANS_INVNO="trans_invNo";
    public static final String IS_FIRST_CONNECT="is_first_connect";
    public static final String QRCODE_URL="qrCodeUrl";
    public static final String QRCODE_URL_IS_SUCCESS="qrCodeUrlIsSuccess";
    /**
     * The ints 0, 1 and 2 mean nothing alone, so compare against these names.
     */
    public static final int POINT_STATE_NORMAL = 0;
    public static final int POINT_STATE_SELECTED = 1;
    public static final int POINT_STATE_WRONG = 2;
    public static final String ADDR="address";
    public static final String COUNTRY="country";
    public static final String DISTRICT="district";
    public static final String HELP_HTML_URL="https://download.paysite.example/help.html";

    /**
     * Null until some code assigns it.
     */
    public static String HAS_TID;

    public static final String settMethod="000000";//非实时

    public static final String LONGITUDE="longitude";
    public static final String PWD="password";
    public static final String MID="mid";
    public static final String MERCHANT_NAME="merchantName";
    public static final String RNAME="rname";
    public static final String TID="tid";
    public static final String PERSONAL_MERCHANT = "2";//法人代表验证
    public static final String COMPANY_MERCHANT = "3";//商户认证
    public static final String PUBLIC_ = "1";//对公账户认证
    /**
     * PERSONAL_MERCHANT and PERSONAL_ are both "2", so a check against "2" matches either one.
     */
    public static final String PERSONAL_ = "2";//法人代表认证

    /**
     * Defaults to CARD_MANAGER, and nothing here resets it, so the last assignment stays in force
     * for all later reads.
     */
    public static  START_WAY startWay = START_WAY.CARD_MANAGER;

    /**
     * Initialized rather than left null, so string methods on it work before any assignment.
     */
    public static String BANKCARD_MESSAGE = "";

    public static final String BANK_ACCNO = "bank_accno";
    public static final String ACCOUNTING_NAME = "accounting_name";
    public static final String BANK_BRANCH= "bank_branch";
    public static final String PAYBANK_ID = "paybank_id";
    public static final String ACCNUM= "accNum";
    public static final String BNO= "bno";
    public static final String CYCLE= "cycle";
    public static final String Name="bankAccName";
    public static final String APPROVE_STATUS="approve_status";//实名认证状态
    public static final String APPROVE_STATE_PASS="Y";
    public static final String USER_NAME="username";
    public static final String LEGAL_NUM="legalNum";
    public static final String CONTACT_PHONE="contactPhone";
    /**
     * ACCTYPE_COMPANY shares "4" with FAVORABLE_MERCHANT, so read each code only together with the
     * field it is checked against.
     */
    public static final String ACCTYPE_BUSINESS = "5";//私人经营
    public static final String ACCTYPE_COMPANY = "4";//公司
    public static final String ACCTYPE_PERSONAL = "6";//对私

   //普通
   public static final String AGAO_MERCHANT = "0";
    //优惠
    public static final String FAVORABLE_MERCHANT = "4";
    //减免
    public static final String DERATE_MERCHANT = "5";
    public static final String AGENT_ID = "agentId";
    public static final String MERCHANTID = "merchantID";
    public static String STATUS_BAR_MAIN_COLOR = "#fe4f3e";

    public static String SIGNPATH;
    /**
     * Its value 2 also equals POINT_STATE_WRONG.
     */
    public static final int UPLOAD_SIGN_FAIL= 2;

    /**
     * Type of startWay; nested enums are implicitly static, so the modifier changes nothing.
     */
    public static enum START_WAY{
        CARD_MANAGER,
        CARD_LIST
    }

}
