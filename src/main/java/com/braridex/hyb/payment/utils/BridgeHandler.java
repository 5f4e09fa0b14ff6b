/*
 * Defines a handler that takes one message's data and replies through a callback.
 */
package com.braridex.hyb.payment.utils;

/**
 * Js消息处理接口
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
