/*
 * Receives either the success value or the exception for one HttpClient request.
 */
package com.sytelor.robot.http;

/**
 * HttpClient 的回调，都在主线程执行
 */
public interface HttpCallback<T> {

    void onSuccess(T t);

    void onFail(Exception e);
}
