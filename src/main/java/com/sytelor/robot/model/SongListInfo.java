/*
 * Identifies which online chart to open by a type string and a display title; Serializable so it
 * can be stored or passed as one value.
 */
package com.sytelor.robot.model;

import java.io.Serializable;

/**
 * 要打开的在线榜单：榜单类型和标题
 */
public class SongListInfo implements Serializable {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
