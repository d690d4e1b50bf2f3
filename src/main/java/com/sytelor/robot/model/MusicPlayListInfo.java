/*
 * One user's list of playlists; Gson maps the JSON keys Id and name onto the fields IdX and nameX
 * through @SerializedName.
 */
package com.sytelor.robot.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的歌单列表
 */
public class MusicPlayListInfo {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        @SerializedName("Id")
        public long IdX;
        @SerializedName("name")
        public String nameX;
    }
}
