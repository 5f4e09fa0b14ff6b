/*
 * A serializable record of card values kept in public mutable fields. Every string except pin
 * starts empty and cardType starts at 0, and toString prints all ten fields in a fixed order,
 * holder name first.
 */
package com.braridex.hyb.utils;

import java.io.Serializable;

public class DataFromCard implements Serializable {
    public String ksn = "";
    public String tracks = "";
    public String pan = "";
    public String expDate = "";
    public String mac = "";
    public int cardType = 0;
    public String cardSerial = "";
    public String emvDataInfo = "";
    /**
     * Having no initializer, pin stays null until assigned, and toString then prints pin='null'.
     */
    public String pin;
    public String cardHolderName = "";

    @Override
    public String toString() {
        return "DataFromCard{" +
                "cardHolderName='" + cardHolderName + '\'' +
                ", ksn='" + ksn + '\'' +
                ", tracks='" + tracks + '\'' +
                ", pan='" + pan + '\'' +
                ", expDate='" + expDate + '\'' +
                ", mac='" + mac + '\'' +
                ", cardType=" + cardType +
                ", cardSerial='" + cardSerial + '\'' +
                ", emvDataInfo='" + emvDataInfo + '\'' +
                ", pin='" + pin + '\'' +
                '}';
    }
}
