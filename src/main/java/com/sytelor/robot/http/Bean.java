/*
 * Gson model for single-object replies, plus a helper that pulls result.code out of a raw reply
 * string.
 */
package com.sytelor.robot.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 后台单个对象的应答：{"result":{"code":"200","msg":".."},"data":{..}}
 */
public class Bean<T> {

    public Result result;
    public T data;

    public static class Result {
        public String code;
    }

    /**
     * 应答的result.code, 不是这样的应答时为null
     */
    public static String code(String response) {
        try {
            // Parsed with the raw Bean class, so data is not converted to any particular type;
            // only result.code is read.
            Bean<?> bean = new Gson().fromJson(response, Bean.class);
            return bean == null || bean.result == null ? null : bean.result.code;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
