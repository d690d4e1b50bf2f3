/*
 * One page of albums under a category; each entry is Serializable so it can be serialized on its
 * own.
 */
package com.sytelor.robot.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分类下的一页专辑
 */
public class ContentTypeAlbum {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public long Id;
        public String name;
        public String icon;
        public int count;
    }
}
