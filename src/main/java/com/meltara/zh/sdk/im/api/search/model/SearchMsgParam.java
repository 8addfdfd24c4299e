/*
 * Mutable query holder for searchMessage: keyword, result count and the target object's id.
 */
package com.meltara.zh.sdk.im.api.search.model;

public class SearchMsgParam {

    /**
     * 关键字
     */
    public String keyWord;

    /**
     * 返回数量
     */
    public int resultNum;

    /**
     * 业务对象主键值，如聊天对象Id
     */
    public long targetId;
}
