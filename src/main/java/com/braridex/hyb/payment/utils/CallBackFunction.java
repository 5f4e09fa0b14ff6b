/*
 * Defines a single-method callback that receives a string result to send back.
 */
package com.braridex.hyb.payment.utils;

/**
 * 某些方法需要JS的回调函数信息,需要保存并回调给JS端进行执行,该类就用来完成此操作
 * Js回调接口
 */
public interface CallBackFunction {

    public void onCallBack(String data);

}
