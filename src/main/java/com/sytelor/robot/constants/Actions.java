/*
 * String constants for broadcast actions: the system volume change, plus the app's own play/pause,
 * next and previous media actions.
 */
package com.sytelor.robot.constants;

public interface Actions {

    // Action of changing volume
    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    String ACTION_MEDIA_PLAY_PAUSE = "me.robots.music.ACTION_MEDIA_PLAY_PAUSE";
    String ACTION_MEDIA_NEXT = "me.robots.music.ACTION_MEDIA_NEXT";
    String ACTION_MEDIA_PREVIOUS = "me.robots.music.ACTION_MEDIA_PREVIOUS";
}
