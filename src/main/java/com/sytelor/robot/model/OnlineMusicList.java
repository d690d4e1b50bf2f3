/*
 * One online chart: its description, update date and cover picture, plus one page of its songs.
 * Every getter returns its field directly, so getSong_list gives null when nothing filled the
 * list.
 */
package com.sytelor.robot.model;

import java.util.List;

/**
 * 在线榜单：榜单信息和一页歌曲
 */
public class OnlineMusicList {
    private Billboard billboard;
    private List<OnlineMusic> song_list;

    public Billboard getBillboard() {
        return billboard;
    }

    public List<OnlineMusic> getSong_list() {
        return song_list;
    }

    public static class Billboard {
        private String comment;
        private String update_date;
        private String pic_s640;

        public String getComment() {
            return comment;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getPic_s640() {
            return pic_s640;
        }
    }
}
