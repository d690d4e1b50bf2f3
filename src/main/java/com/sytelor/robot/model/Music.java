/*
 * A single playlist entry for either a local file or an online song, with plain getters and
 * setters and no validation. It is Serializable so the whole playlist can be saved and read back.
 * The fixed serialVersionUID lets saved lists load after the class is recompiled, as long as field
 * changes stay compatible.
 */
package com.sytelor.robot.model;

import java.io.Serializable;

/**
 * 播放列表里的一首歌，随播放列表一起序列化保存（MusicCache）
 */
public class Music implements Serializable {
    /**
     * Must stay 1: a different value makes Java serialization reject previously saved playlists.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Java serialization stores enum constants by name, so renaming a constant breaks saved
     * entries.
     */
    public enum Type {
        LOCAL,
        ONLINE
    }

    private Type type;
    private long id;
    private String title;
    private String artist;
    private String album;
    private String coverPath;
    /**
     * 播放地址：在线歌曲是文件的url
     */
    private String path;
    private String fileName;
    /**
     * 毫秒
     */
    private long duration;
    private long fileSize;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getPath() {
        return path;
    }

    /**
     * PlayService identifies playlist entries by this value, so two entries with equal paths count
     * as the same song.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Milliseconds; a seconds value from DownloadInfo has to be multiplied by 1000 first.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
