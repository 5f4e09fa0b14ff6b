/*
 * Models a device lookup response: a list of DeviceInfo records plus a count string, a
 * session-expiry flag, a message and a success flag. getStatus derives the inherited status code
 * from the success flag instead of storing one, so setSuccess is what decides it. DeviceInfo is a
 * non-static inner class of fields with upper-case names, each exposed through a getter and setter
 * and all printed by its toString.
 */
package com.braridex.data.bean;

import com.braridex.data.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SearchTidBean extends BaseBean {


    /**
     * Stays null until setObj is called; the getter returns the same list reference, so changes
     * made through it show up in this bean.
     */
    private List<DeviceInfo> obj;
    /**
     * The count is kept as text, not a number, so it has to be parsed before any arithmetic.
     */
    private String numberUnits;
    /**
     * Defaults to false until set; it is independent of success and does not feed into getStatus.
     */
    private boolean sessionExpire;
    private String msg;
    /**
     * The single source for getStatus; a bean whose success was never set reports failure, because
     * the boolean defaults to false.
     */
    private boolean success;

    public List<DeviceInfo> getObj() {
        return obj;
    }

    public void setObj(List<DeviceInfo> obj) {
        this.obj = obj;
    }

    /***
     *把状态码替换成需要的状态码
     * 0为查询信息成功，其它为不成功
     */
    @Override
    public String getStatus() {
        // Maps the flag onto the reverse of RegisterBean's convention: success true gives "0",
        // false gives "1". This method never reads the status held in BaseBean, so a response with
        // success false reads as "1" whatever else it carried.
        return isSuccess() ? "0" : "1";
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNumberUnits() {
        return numberUnits;
    }

    public void setNumberUnits(String numberUnits) {
        this.numberUnits = numberUnits;
    }

    public boolean isSessionExpire() {
        return sessionExpire;
    }

    public void setSessionExpire(boolean sessionExpire) {
        this.sessionExpire = sessionExpire;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Being a non-static inner class, each DeviceInfo holds a hidden reference to the
     * SearchTidBean that created it, and Java serialization writes that enclosing instance along
     * with the record's own fields.
     */
    public class DeviceInfo implements Serializable {

        /**
         * Field names are upper case and kept as they stand; each getter and setter and each
         * toString label is built from the same name, so renaming one means changing all three.
         */
        private String MID;
        private String UNITNAME;
        private String BMTID;
        private String BMAID;
        private String BMAIDNAME;
        private String CONTACTPHONE;
        private String CONTACTPERSON;
        private String INSTALLEDADDRESS;
        private String APPROVEUID;
        private String APPROVEUIDNAME;
        private String APPROVEDATE;
        private String APPROVEDATESTR;
        private String APPROVESTATUS;
        private String APPROVESTATUSNAME;
        private String MAINTAINTYPE;
        private String STATUS;
        private String SN;
        private String UNNO;
        /**
         * The two int fields default to 0 when no value is set, unlike the String fields, which
         * default to null.
         */
        private int DEPOSITFLAG;
        private int DEPOSITAMT;
        private String TID;

        public String getAPPROVEDATE() {
            return APPROVEDATE;
        }

        public void setAPPROVEDATE(String APPROVEDATE) {
            this.APPROVEDATE = APPROVEDATE;
        }

        public String getAPPROVEDATESTR() {
            return APPROVEDATESTR;
        }

        public void setAPPROVEDATESTR(String APPROVEDATESTR) {
            this.APPROVEDATESTR = APPROVEDATESTR;
        }

        public String getAPPROVESTATUS() {
            return APPROVESTATUS;
        }

        public void setAPPROVESTATUS(String APPROVESTATUS) {
            this.APPROVESTATUS = APPROVESTATUS;
        }

        public String getAPPROVESTATUSNAME() {
            return APPROVESTATUSNAME;
        }

        public void setAPPROVESTATUSNAME(String APPROVESTATUSNAME) {
            this.APPROVESTATUSNAME = APPROVESTATUSNAME;
        }

        public String getAPPROVEUID() {
            return APPROVEUID;
        }

        public void setAPPROVEUID(String APPROVEUID) {
            this.APPROVEUID = APPROVEUID;
        }

        public String getAPPROVEUIDNAME() {
            return APPROVEUIDNAME;
        }

        public void setAPPROVEUIDNAME(String APPROVEUIDNAME) {
            this.APPROVEUIDNAME = APPROVEUIDNAME;
        }

        public String getBMAID() {
            return BMAID;
        }

        public void setBMAID(String BMAID) {
            this.BMAID = BMAID;
        }

        public String getBMAIDNAME() {
            return BMAIDNAME;
        }

        public void setBMAIDNAME(String BMAIDNAME) {
            this.BMAIDNAME = BMAIDNAME;
        }

        public String getBMTID() {
            return BMTID;
        }

        public void setBMTID(String BMTID) {
            this.BMTID = BMTID;
        }

        public String getCONTACTPERSON() {
            return CONTACTPERSON;
        }

        public void setCONTACTPERSON(String CONTACTPERSON) {
            this.CONTACTPERSON = CONTACTPERSON;
        }

        public String getCONTACTPHONE() {
            return CONTACTPHONE;
        }

        public void setCONTACTPHONE(String CONTACTPHONE) {
            this.CONTACTPHONE = CONTACTPHONE;
        }

        public String getINSTALLEDADDRESS() {
            return INSTALLEDADDRESS;
        }

        public void setINSTALLEDADDRESS(String INSTALLEDADDRESS) {
            this.INSTALLEDADDRESS = INSTALLEDADDRESS;
        }

        public String getMAINTAINTYPE() {
            return MAINTAINTYPE;
        }

        public void setMAINTAINTYPE(String MAINTAINTYPE) {
            this.MAINTAINTYPE = MAINTAINTYPE;
        }

        public String getMID() {
            return MID;
        }

        public void setMID(String MID) {
            this.MID = MID;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSN() {
            return SN;
        }

        public void setSN(String SN) {
            this.SN = SN;
        }

        public String getUNITNAME() {
            return UNITNAME;
        }

        public void setUNITNAME(String UNITNAME) {
            this.UNITNAME = UNITNAME;
        }

        public String getUNNO() {
            return UNNO;
        }

        public void setUNNO(String UNNO) {
            this.UNNO = UNNO;
        }

        public int getDEPOSITAMT() {
            return DEPOSITAMT;
        }

        public void setDEPOSITAMT(int DEPOSITAMT) {
            this.DEPOSITAMT = DEPOSITAMT;
        }

        public int getDEPOSITFLAG() {
            return DEPOSITFLAG;
        }

        public void setDEPOSITFLAG(int DEPOSITFLAG) {
            this.DEPOSITFLAG = DEPOSITFLAG;
        }

        public String getTID() {
            return TID;
        }

        public void setTID(String TID) {
            this.TID = TID;
        }

        /**
         * Prints all 21 fields, mostly alphabetical rather than in declaration order, with the two
         * ints and TID last. String values are wrapped in single quotes except TID; a null field
         * prints as null, e.g. TID=null.
         */
        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "APPROVEDATE='" + APPROVEDATE + '\'' +
                    ", APPROVEDATESTR='" + APPROVEDATESTR + '\'' +
                    ", APPROVESTATUS='" + APPROVESTATUS + '\'' +
                    ", APPROVESTATUSNAME='" + APPROVESTATUSNAME + '\'' +
                    ", APPROVEUID='" + APPROVEUID + '\'' +
                    ", APPROVEUIDNAME='" + APPROVEUIDNAME + '\'' +
                    ", BMAID='" + BMAID + '\'' +
                    ", BMAIDNAME='" + BMAIDNAME + '\'' +
                    ", BMTID='" + BMTID + '\'' +
                    ", CONTACTPERSON='" + CONTACTPERSON + '\'' +
                    ", CONTACTPHONE='" + CONTACTPHONE + '\'' +
                    ", INSTALLEDADDRESS='" + INSTALLEDADDRESS + '\'' +
                    ", MAINTAINTYPE='" + MAINTAINTYPE + '\'' +
                    ", MID='" + MID + '\'' +
                    ", STATUS='" + STATUS + '\'' +
                    ", SN='" + SN + '\'' +
                    ", UNITNAME='" + UNITNAME + '\'' +
                    ", UNNO='" + UNNO + '\'' +
                    ", DEPOSITAMT=" + DEPOSITAMT +
                    ", DEPOSITFLAG=" + DEPOSITFLAG +
                    ", TID=" + TID +
                    '}';
        }
    }
}
