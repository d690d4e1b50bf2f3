package com.sytelor.robot.http;

/**
 * 后台单个对象的应答：{"result":{"code":"200","msg":".."},"data":{..}}
 */
public class Bean<T> {

    public Result result;
    public T data;

    public static class Result {
        public String code;
    }
}
