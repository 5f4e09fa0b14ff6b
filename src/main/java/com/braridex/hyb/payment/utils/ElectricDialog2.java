package com.braridex.hyb.payment.utils;

/**
 * 电子发票提示框的第二种 (LMFAccountFragment 只创建它, 不调用它的成员)
 */
public class ElectricDialog2 {
}
