/*
 * Holds one employee row of five string fields, read through getters. The class has no setters and
 * no constructor arguments, so nothing here fills the values.
 */
package com.braridex.hyb.member.model;

/**
 * 员工信息 (员工管理列表 /employee/query.do 的一行)
 */
public class DisplayGoods {
    private String empId;       //员工id
    private String name;        //员工名字
    private String position;    //员工岗位
    private String phone;       //员工手机号
    private String memCode;     //编号

    public String getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getPhone() {
        return phone;
    }

    public String getMemCode() {
        return memCode;
    }
}
