// Stand-in for the exocr bank-card SDK's result (no package registry serves it).
package exocr.bankcard;

public class EXBankCardInfo {
    public String strBankName;
    public String strCardName;
    public String strCardType;
    public String strNumbers;
    public String strValid;
}
