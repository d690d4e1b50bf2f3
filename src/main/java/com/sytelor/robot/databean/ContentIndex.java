/*
 * Plain data holder: a group with a type id and a name, holding a list of entries that each have
 * an icon, an Id and a name.
 */
package com.sytelor.robot.databean;

import java.util.List;

public class ContentIndex {

    public int typeid;
    public String name;
    public List<ListBean> list;

    public static class ListBean {

        public String icon;
        public int Id;
        public String name;
    }
}
