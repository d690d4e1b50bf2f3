/*
 * Gives the music download directory and builds display strings and file names from artist, title
 * and album, all through one join that drops empty parts.
 */
package com.sytelor.robot.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载目录和由歌手、歌名、专辑拼成的名字
 */
public class FileUtils {

    /**
     * 外部存储的Music目录（不存在时创建），以“/”结尾
     */
    public static String getMusicDir() {
        String dir = Environment.getExternalStorageDirectory() + "/Music/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 歌手 - 歌名.mp3
     */
    public static String getMp3FileName(String artist, String title) {
        // With both parts empty the name is just ".mp3".
        return join(artist, title) + ".mp3";
    }

    /**
     * 歌手 - 专辑，缺一项时只显示另一项
     */
    public static String getArtistAndAlbum(String artist, String album) {
        return join(artist, album);
    }

    /**
     * 歌曲列表里歌名下面的一行：歌手 - 专辑
     */
    public static String getAlbumFileName(String artist, String album) {
        // Produces the same string as getArtistAndAlbum.
        return join(artist, album);
    }

    /**
     * Examples: ("A", "B") gives "A - B", ("", "B") gives "B", (null, null) gives "";
     * TextUtils.isEmpty treats null as empty.
     */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second) ? "" : second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        return first + " - " + second;
    }
}
