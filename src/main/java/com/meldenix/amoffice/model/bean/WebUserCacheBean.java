/*
 * One key/value record of a page's local store, with a system id, a tag and a time, all kept as
 * strings without parsing or validation.
 */
package com.meldenix.amoffice.model.bean;

import java.io.Serializable;

/**
 * 网页本地键值存储的一条记录
 */
public class WebUserCacheBean implements Serializable {

    /**
     * Fixed so that Java serialization matches stored records by this value rather than a computed
     * one; renaming or retyping fields still changes what can be read back.
     */
    private static final long serialVersionUID = 1L;

    private String sys_id;
    private String key;
    private String value;
    private String tag;
    /**
     * A string, so any ordering or date parsing is left to callers.
     */
    private String time;

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
