package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

/**
 * IM 数据外部（云平台）透传事件
 */
public interface IExternalReceiveEvent extends Parcelable {

    /**
     * 是否离线消息。TRUE 表示离线
     *
     * @return
     */
    boolean isOffLine();

    /**
     * 获取透传内容
     *
     * @return
     */
    String getExternal();

}
