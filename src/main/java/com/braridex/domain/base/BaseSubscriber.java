package com.braridex.domain.base;

import com.braridex.net.remote.Subscriber;

/**
 * 用例回调的基类, 子类按 T 处理结果
 */
public abstract class BaseSubscriber<T> implements Subscriber<T> {
}
