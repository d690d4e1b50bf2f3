/*
 * Static, process-wide holder for the running play service and the shared play list. The service
 * is null until set, which BaseActivity checks. The list is a single mutable instance that callers
 * edit in place.
 */
package com.sytelor.robot.application;

import com.sytelor.robot.model.Music;
import com.sytelor.robot.service.PlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局缓存: 播放服务和播放列表
 */
public class AppCache {
    private static PlayService sPlayService;
    // 播放列表, 始终是同一个实例(MusicCache保存的就是它)
    private static final List<Music> sMusicList = new ArrayList<>();

    public static PlayService getPlayService() {
        return sPlayService;
    }

    public static void setPlayService(PlayService service) {
        sPlayService = service;
    }

    public static List<Music> getMusicList() {
        return sMusicList;
    }
}
