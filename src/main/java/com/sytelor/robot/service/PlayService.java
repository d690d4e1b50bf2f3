/*
 * Background service that owns one MediaPlayer and the current song, reached by bound clients
 * through PlayBinder. The shared playlist lives in AppCache and is persisted through MusicCache:
 * updateMusicList loads it, play appends unknown songs and saves, and getPlayingPosition finds the
 * current song in it by path. Playback is asynchronous: play resets the player and prepares the
 * new source, and the prepared listener set in onCreate starts it. After quit the player is
 * released, and the service must not be used again.
 */
package com.sytelor.robot.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.application.MusicCache;
import com.sytelor.robot.model.Music;

import java.io.IOException;
import java.util.List;

/**
 * 音乐播放后台服务
 */
public class PlayService extends Service {
    private static final String TAG = "PlayService";

    private MediaPlayer mPlayer;
    // 正在播放的歌曲
    private Music mPlayingMusic;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        // This prepared callback is the only place playback starts; play never calls start itself.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    /**
     * 读取保存的播放列表, 由FlashActivity在主线程调用
     */
    public void updateMusicList(EventCallback<Void> callback) {
        List<Music> musicList = MusicCache.getData();
        // Fills the shared list in place rather than replacing it, so code already holding
        // AppCache.getMusicList() sees the loaded songs.
        AppCache.getMusicList().clear();
        AppCache.getMusicList().addAll(musicList);
        if (callback != null) {
            // Runs before this method returns, because the loading above happens on the calling
            // thread.
            callback.onEvent(null);
        }
    }

    public void play(Music music) {
        List<Music> musicList = AppCache.getMusicList();
        // 不在播放列表中的歌曲先加入列表并保存
        if (indexOf(musicList, music) == -1) {
            musicList.add(music);
            // The whole list is saved again every time a new song is added.
            MusicCache.saveData(musicList);
        }
        // Set before preparing, so getPlayingMusic reports this song even if setDataSource fails
        // below.
        mPlayingMusic = music;
        try {
            // reset returns the player to the idle state that setDataSource requires, whether the
            // previous song was playing, prepared or had failed.
            mPlayer.reset();
            mPlayer.setDataSource(music.getPath());
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Errors are only logged; the song stays in the list and remains mPlayingMusic.
            Log.e(TAG, "play: " + music.getPath(), e);
        }
    }

    /**
     * 正在播放的歌曲, 没有时为null
     */
    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    /**
     * 正在播放的歌曲在播放列表中的位置, 不在列表中时为-1
     */
    public int getPlayingPosition() {
        if (mPlayingMusic == null) {
            return -1;
        }
        // Looked up on each call because the list can change after play; if the playing song's
        // path matches the third entry, the result is 2.
        return indexOf(AppCache.getMusicList(), mPlayingMusic);
    }

    public void quit() {
        try {
            // stop throws IllegalStateException when the player was never prepared, for example
            // left idle after a failed setDataSource; that is logged and release still runs.
            mPlayer.stop();
        } catch (IllegalStateException e) {
            Log.e(TAG, "quit", e);
        }
        mPlayer.release();
        mPlayingMusic = null;
        // Clears the shared reference so other code stops reaching this released player.
        AppCache.setPlayService(null);
        stopSelf();
    }

    /**
     * 按文件路径查找, 列表中的歌曲和传入的可能不是同一个对象
     */
    private int indexOf(List<Music> musicList, Music music) {
        for (int i = 0; i < musicList.size(); i++) {
            Music item = musicList.get(i);
            // Identity is checked first, then path; TextUtils.equals also treats two null paths as
            // equal.
            if (item == music || TextUtils.equals(item.getPath(), music.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }
}
