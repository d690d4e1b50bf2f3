/*
 * One collected song. CollectionSongFm shows machine_key as its name and passes machine_value on
 * for playback.
 */
package com.sytelor.robot.databean;

public class SheetSongList {

    public long Id;
    public String machine_key;
    public String machine_value;
}
