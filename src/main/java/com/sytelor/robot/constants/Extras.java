/*
 * String keys for intent extras carrying a music item, a uid, a list type and a notification flag.
 */
package com.sytelor.robot.constants;

public interface Extras {

    String MUSIC = "music";
    String TING_UID = "ting_uid";
    String MUSIC_LIST_TYPE = "music_list_type";
    String EXTRA_NOTIFICATION = "me.robots.music.notification";

}
