/*
 * Plain data holder for a song sheet, with a string Id and a name.
 */
package com.sytelor.robot.databean;

public class SongSheet {

    public String Id;
    public String name;
}
