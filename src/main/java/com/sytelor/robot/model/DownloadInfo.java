package com.sytelor.robot.model;

/**
 * 在线歌曲的文件地址和时长
 */
public class DownloadInfo {
    private Bitrate bitrate;

    public Bitrate getBitrate() {
        return bitrate;
    }

    public static class Bitrate {
        private String file_link;
        /**
         * 秒
         */
        private long file_duration;

        public String getFile_link() {
            return file_link;
        }

        public long getFile_duration() {
            return file_duration;
        }
    }
}
