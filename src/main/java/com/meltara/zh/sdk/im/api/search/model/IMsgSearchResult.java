package com.meltara.zh.sdk.im.api.search.model;

import android.os.Parcelable;

import java.util.List;

/**
 * 消息匹配结果
 */
public interface IMsgSearchResult extends Parcelable {

    /**
     * 匹配的消息结果集
     *
     * @return
     */
    List<IMsgSearchItem> results();
}
