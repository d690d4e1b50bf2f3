/*
 * Immutable holder whose two public final fields are set once in the constructor.
 */
package com.sytelor.robot.databean;

/**
 * 首页横幅：图片地址和点击后打开的地址
 */
public class AdverBean {

    public final String image;
    public final String url;

    public AdverBean(String image, String url) {
        this.image = image;
        this.url = url;
    }
}
