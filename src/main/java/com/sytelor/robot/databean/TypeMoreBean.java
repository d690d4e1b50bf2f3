/*
 * Immutable pair read through getters. The constructor takes the "more" text before the name, so
 * swapped arguments swap what the getters return.
 */
package com.sytelor.robot.databean;

/**
 * 分类标题行：分类名和“更多”入口的文字
 */
public class TypeMoreBean {

    private final String more;
    private final String name;

    public TypeMoreBean(String more, String name) {
        this.more = more;
        this.name = name;
    }

    public String getMore() {
        return more;
    }

    public String getName() {
        return name;
    }
}
