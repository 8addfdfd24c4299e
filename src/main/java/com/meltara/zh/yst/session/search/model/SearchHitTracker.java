/*
 * Keeps a long offset and a mutable list of [start, end] int pairs, appended in call order;
 * nothing checks that start does not exceed end.
 */
package com.meltara.zh.yst.session.search.model;

import java.util.LinkedList;
import java.util.List;

public class SearchHitTracker {
    private long offset;
    public final List<int[]> ranges = new LinkedList<>();

    public SearchHitTracker() {
    }

    public void addRange(int start, int end) {
        ranges.add(new int[]{start, end});
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getOffset() {
        return this.offset;
    }
}
