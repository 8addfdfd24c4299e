/*
 * Mutable query holder shared by the contact, recent-contact, public-account and favorite
 * searches.
 */
package com.meltara.zh.sdk.im.api.search.model;

public class SearchBaseParam {

    /**
     * 关键字
     */
    public String keyWord;

    /**
     * 返回数量
     */
    public int resultNum;

    /**
     * 是否需要返回openId
     */
    public boolean isNeedOpenId;
}
