/*
 * Query holder for group-name searches; isIncludeMember also asks for member names to be searched.
 */
package com.meltara.zh.sdk.im.api.search.model;

public class SearchGroupParam {

    /**
     * 关键字
     */
    public String keyWord;

    /**
     * 返回数量
     */
    public int resultNum;

    /**
     * 群聊类型
     */
    public int groupType;

    /**
     * 是否需要搜索群成员
     */
    public boolean isIncludeMember;
}
