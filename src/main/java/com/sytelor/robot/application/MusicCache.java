/*
 * Stores the whole music list in one file in the app cache directory using Java serialization.
 * init must run first, because it sets the file that saveData and getData both use. It also
 * creates the file as empty if it does not exist. saveData overwrites the file with the given
 * list. getData reads the list back, or returns a new empty list when reading fails for any
 * reason.
 */
package com.sytelor.robot.application;

import android.content.Context;

import com.sytelor.robot.model.Music;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MusicCache {
    /**
     * Set only by init. It is volatile so that a value set on one thread is seen by saves and
     * reads on other threads.
     */
    private static volatile File mFile;

    public static void init(Context context) {
        mFile = new File(context.getCacheDir(), "musicCache.bin");
        // An empty file is created up front. getData then finds a file but no stream header, so it
        // falls back to an empty list.
        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对象保存
     */
    public static void saveData(List<Music> musicList) {
        ObjectOutputStream oos = null;
        try {
            // Each save truncates and rewrites the file, so the last list saved replaces any
            // earlier one.
            oos = new ObjectOutputStream(new FileOutputStream(mFile));
            // Every element must be Serializable, or writeObject throws an IOException, which is
            // caught and printed here.
            oos.writeObject(musicList);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 对象读取
     */
    public static List<Music> getData() {
        List<Music> musicList;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(mFile);
            ois = new ObjectInputStream(fis);
            musicList = (List<Music>) ois.readObject();
            // Returning here still runs the finally block, so the streams are closed on success as
            // well.
            return musicList;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an empty file, a bad cast or a missing class, gives a fresh
            // empty list instead of null.
            musicList = new ArrayList<>();
        } finally {
            try {
                // ObjectInputStream关闭时连同文件流一起关闭; 它没建成(如空文件)时单独关闭文件流
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return musicList;
    }

}
