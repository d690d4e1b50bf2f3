/*
 * Result of an online search, keeping only each match's song name and artist name; callers must
 * check getSong for null before iterating.
 */
package com.sytelor.robot.model;

import java.util.List;

/**
 * 在线搜索结果，没有匹配的歌时song为null
 */
public class SearchMusic {
    private List<Song> song;

    public List<Song> getSong() {
        return song;
    }

    public static class Song {
        private String songname;
        private String artistname;

        public String getSongname() {
            return songname;
        }

        public String getArtistname() {
            return artistname;
        }
    }
}
