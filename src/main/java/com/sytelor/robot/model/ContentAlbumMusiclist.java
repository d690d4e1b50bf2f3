/*
 * One page of songs from an album, each with an id, a song name and a file url.
 */
package com.sytelor.robot.model;

import java.util.List;

/**
 * 专辑里的一页歌曲
 */
public class ContentAlbumMusiclist {

    public List<DataBean> data;

    public static class DataBean {

        public long Id;
        /**
         * 歌名
         */
        public String machine_key;
        /**
         * 歌曲文件的url
         */
        public String machine_value;
    }
}
