/*
 * Runs a two-step download. It first asks HttpClient for the song's file info by song id, then
 * streams the returned file link into the music directory. onPrepare fires before any request, and
 * one of onExecuteSuccess or onExecuteFail follows. If the activity is finishing when a result
 * arrives, nothing is reported. A reply without a bitrate or file link takes the same failure path
 * as a network error.
 */
package com.sytelor.robot.executor;

import android.app.Activity;
import android.text.TextUtils;

import com.sytelor.robot.http.HttpCallback;
import com.sytelor.robot.http.HttpClient;
import com.sytelor.robot.model.DownloadInfo;
import com.sytelor.robot.model.OnlineMusic;
import com.sytelor.robot.util.FileUtils;

import java.io.File;

/**
 * 下载在线歌曲到音乐目录，文件名为“歌手 - 歌名.mp3”。activity关闭后不再回调。
 */
public abstract class DownloadOnlineMusic implements IExecutor<Void> {
    /**
     * Checked before any result is reported, so callbacks stop once the activity is finishing.
     */
    private final Activity mActivity;
    private final OnlineMusic mOnlineMusic;

    public DownloadOnlineMusic(Activity activity, OnlineMusic onlineMusic) {
        mActivity = activity;
        mOnlineMusic = onlineMusic;
    }

    @Override
    public void execute() {
        onPrepare();
        HttpClient.getMusicDownloadInfo(mOnlineMusic.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo downloadInfo) {
                if (downloadInfo == null || downloadInfo.getBitrate() == null
                        || TextUtils.isEmpty(downloadInfo.getBitrate().getFile_link())) {
                    // Calls this callback's own onFail rather than onExecuteFail, so a missing
                    // link also respects the finishing check.
                    onFail(new IllegalStateException("no file link for song " + mOnlineMusic.getSong_id()));
                    return;
                }
                download(downloadInfo.getBitrate().getFile_link());
            }

            @Override
            public void onFail(Exception e) {
                if (!mActivity.isFinishing()) {
                    onExecuteFail(e);
                }
            }
        });
    }

    private void download(String url) {
        String fileName = FileUtils.getMp3FileName(mOnlineMusic.getArtist_name(), mOnlineMusic.getTitle());
        HttpClient.downloadFile(url, FileUtils.getMusicDir(), fileName, new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (!mActivity.isFinishing()) {
                    // The downloaded File is not passed on; success reports null because the
                    // executor's result type is Void.
                    onExecuteSuccess(null);
                }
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
