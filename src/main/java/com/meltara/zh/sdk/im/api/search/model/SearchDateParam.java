/*
 * Query holder for searchDateMessage, narrowing results to one chat target and the window between
 * fromTime and toTime.
 */
package com.meltara.zh.sdk.im.api.search.model;

public class SearchDateParam {
    /**
     * 关键字
     */
    public String keyWord;

    /**
     * 返回数量
     */
    public int resultNum;

    /**
     * 聊天对象id
     */
    public long targetId;

    /**
     * 请求开始时间
     */
    public long fromTime;

    /**
     * 请求结束时间
     */
    public long toTime;
}
