/*
 * One song from an online chart, with ids, title, artist, album and two cover sizes, exposed only
 * through getters. file_duration is documented as milliseconds, the unit Music uses, unlike the
 * seconds in DownloadInfo.
 */
package com.sytelor.robot.model;

/**
 * 在线榜单里的一首歌
 */
public class OnlineMusic {
    private String song_id;
    private String title;
    private String artist_name;
    private String album_title;
    private String ting_uid;
    private String pic_small;
    private String pic_big;
    /**
     * 毫秒
     */
    private long file_duration;

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getTing_uid() {
        return ting_uid;
    }

    public String getPic_small() {
        return pic_small;
    }

    public String getPic_big() {
        return pic_big;
    }

    public long getFile_duration() {
        return file_duration;
    }
}
