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
    private static volatile File mFile;

    public static void init(Context context) {
        mFile = new File(context.getCacheDir(), "musicCache.bin");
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
    public static void saveData(List<Music> item) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(mFile));
            oos.writeObject(item);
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
        List<Music> channelEntities;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(mFile));
            channelEntities = (List<Music>) ois.readObject();
            return channelEntities;
        } catch (Exception e) {
            e.printStackTrace();
            channelEntities = new ArrayList<>();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return channelEntities;
    }

}
