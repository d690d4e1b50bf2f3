/*
 * File location, duration and size of an online song, nested one level under a bitrate object. The
 * duration here is in seconds, while Music keeps milliseconds, so copying it across needs a factor
 * of 1000.
 */
package com.sytelor.robot.model;

/**
 * 在线歌曲的文件地址、时长和大小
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
        /**
         * 字节
         */
        private long file_size;

        public String getFile_link() {
            return file_link;
        }

        public long getFile_duration() {
            return file_duration;
        }

        public long getFile_size() {
            return file_size;
        }
    }
}
