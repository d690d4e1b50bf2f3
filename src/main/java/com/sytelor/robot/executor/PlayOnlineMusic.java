/*
 * Turns an OnlineMusic chart or search entry into a playable Music by asking HttpClient for the
 * song's file info. Title, artist, album and large cover come from the entry. Path, size and
 * duration come from the returned bitrate. onPrepare runs first, and the result arrives later from
 * the request callback. Once the activity is finishing, neither success nor failure is reported,
 * and a reply lacking a bitrate or file link counts as failure.
 */
package com.sytelor.robot.executor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.model.DownloadInfo;
import com.sytelor.robot.model.Music;
import com.sytelor.robot.model.OnlineMusic;

/**
 * 查询在线歌曲的文件地址，做成可播放的Music。activity关闭后不再回调。
 */
public abstract class PlayOnlineMusic implements IExecutor<Music> {
    private final Activity mActivity;
    private final OnlineMusic mOnlineMusic;

    public PlayOnlineMusic(Activity activity, OnlineMusic onlineMusic) {
        mActivity = activity;
        mOnlineMusic = onlineMusic;
    }

    @Override
    public void execute() {
        onPrepare();
        HttpClient.getMusicDownloadInfo(mOnlineMusic.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                // Checked before validation, so a finishing activity gets no callback at all, not
                // even a failure.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (downloadInfo == null || downloadInfo.getBitrate() == null
                        || TextUtils.isEmpty(downloadInfo.getBitrate().getFile_link())) {
                    onExecuteFail(new IllegalStateException("no file link for song " + mOnlineMusic.getSong_id()));
                    return;
                }
                DownloadInfo.Bitrate bitrate = downloadInfo.getBitrate();
                Music music = new Music();
                music.setType(Music.Type.ONLINE);
                music.setTitle(mOnlineMusic.getTitle());
                music.setArtist(mOnlineMusic.getArtist_name());
                music.setAlbum(mOnlineMusic.getAlbum_title());
                music.setCoverPath(mOnlineMusic.getPic_big());
                music.setPath(bitrate.getFile_link());
                // Takes the last path segment of the link, so a link ending in /files/song.mp3
                // gives song.mp3.
                music.setFileName(Uri.parse(bitrate.getFile_link()).getLastPathSegment());
                // 接口给的是秒
                music.setDuration(bitrate.getFile_duration() * 1000);
                music.setFileSize(bitrate.getFile_size());
                onExecuteSuccess(music);
            }

            @Override
            public void onFail(Exception e) {
                if (!mActivity.isFinishing()) {
                    onExecuteFail(e);
                }
            }
        });
    }
}
