/*
 * Single-method callback carrying one value; callers typed with Void pass null.
 */
package com.sytelor.robot.service;

/**
 * 事件回调
 */
public interface EventCallback<T> {
    void onEvent(T t);
}
