/*
 * Parcelable hit returned by the contact, recent-contact, public-account and group searches,
 * giving the matched object's id, name, openId and matched group member names.
 */
package com.meltara.zh.sdk.im.api.search.model;

import android.os.Parcelable;

import java.util.List;

public interface IActorSearchResult extends Parcelable {
    /**
     * 业务对象主键值
     *
     * @return
     */
    long targetId();

    /**
     * 业务对象名称
     *
     * @return
     */
    String targetName();

    /**
     * 业务对象openId
     *
     * @return
     */
    String openId();

    /**
     * 匹配的群成员名称
     *
     * @return
     */
    List<String> members();
}
