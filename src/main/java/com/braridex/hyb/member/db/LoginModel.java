/*
 * Holds one saved login account row, uid, uname and upswd, with plain getters and setters.
 */
package com.braridex.hyb.member.db;

/**
 * loginTable 的一行: 登录过的账号
 */
public class LoginModel {

    private String uid;
    private String uname;
    private String upswd;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUpswd() {
        return upswd;
    }

    public void setUpswd(String upswd) {
        this.upswd = upswd;
    }

    @Override
    public String toString() {
        // Prints uid and uname only, leaving upswd out of the text.
        return "LoginModel{uid=" + uid + ", uname=" + uname + "}";
    }
}
