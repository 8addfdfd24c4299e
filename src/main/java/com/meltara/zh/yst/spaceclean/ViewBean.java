/*
 * Holds one row of the space-cleaning list in plain getters and setters. Its natural order puts
 * rows with more bytes first.
 */
package com.meltara.zh.yst.spaceclean;

import java.util.List;

/**
 * 空间清理列表的一行：一个会话、它的附件文件占用的空间和这些文件的路径，以及是否被勾选。
 * 按占用空间从大到小排序。
 */
public class ViewBean implements Comparable<ViewBean> {

    private long sessionId;
    private long size;
    private List<String> pathList;
    private boolean checked;

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(ViewBean other) {
        // The arguments are swapped. Comparing a 10-byte row with a 30-byte row gives
        // Long.compare(30, 10) > 0, so the smaller row sorts after the larger one.
        return Long.compare(other.size, size);
    }
}
