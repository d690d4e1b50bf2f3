/*
 * Gson model for list replies; only the data array is mapped, and Gson skips the result part.
 */
package com.sytelor.robot.http;

import java.util.List;

/**
 * 后台列表的应答：{"result":{..},"data":[..]}
 */
public class Beans<T> {

    public List<T> data;
}
