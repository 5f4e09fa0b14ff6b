package com.braridex.hyb.member.model;

/**
 * 登录请求的账号和密码 (Gson 转成请求 JSON)
 */
public class User {

    public String loginName;
    public String userPassword;
}
