/*
 * Plain data holder for a menu entry that has an icon, a name and a type id.
 */
package com.sytelor.robot.databean;

public class ContentMenuBean {

    public String icon;
    public String name;
    public int typeid;
}
