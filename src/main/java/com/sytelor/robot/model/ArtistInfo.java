/*
 * Read-only details of an online artist; with no setters, every getter returns null unless
 * something outside fills the fields.
 */
package com.sytelor.robot.model;

/**
 * 在线歌手信息
 */
public class ArtistInfo {
    private String name;
    private String country;
    private String birth;
    private String intro;
    private String avatar_big;

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getBirth() {
        return birth;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar_big() {
        return avatar_big;
    }
}
