/*
 * Builds an online Music synchronously from one album row, with no network request. The row's
 * machine_key becomes the title and machine_value the play path, and the caller's cover path is
 * copied in. onPrepare is followed at once, on the calling thread, by one of onExecuteSuccess or
 * onExecuteFail.
 */
package com.sytelor.robot.executor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sytelor.robot.model.ContentAlbumMusiclist;
import com.sytelor.robot.model.Music;

/**
 * 把专辑里的一首歌做成可播放的Music。歌曲行里已有播放地址，不用再请求，
 * 所以activity只是与PlayOnlineMusic保持一致的参数。
 */
public abstract class PlayOnlineAlbumMusic implements IExecutor<Music> {
    private final ContentAlbumMusiclist.DataBean mAlbumMusic;
    private final String mCover;

    public PlayOnlineAlbumMusic(Activity activity, ContentAlbumMusiclist.DataBean albumMusic, String cover) {
        mAlbumMusic = albumMusic;
        mCover = cover;
    }

    @Override
    public void execute() {
        onPrepare();
        if (TextUtils.isEmpty(mAlbumMusic.machine_value)) {
            onExecuteFail(new IllegalStateException("no file for song " + mAlbumMusic.Id));
            return;
        }
        Music music = new Music();
        music.setType(Music.Type.ONLINE);
        music.setId(mAlbumMusic.Id);
        music.setTitle(mAlbumMusic.machine_key);
        music.setCoverPath(mCover);
        music.setPath(mAlbumMusic.machine_value);
        // The last path segment excludes any query string, so a path ending in /a/b.mp3?x=1 gives
        // the file name b.mp3.
        music.setFileName(Uri.parse(mAlbumMusic.machine_value).getLastPathSegment());
        onExecuteSuccess(music);
    }
}
