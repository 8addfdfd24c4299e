package com.meltara.zh.sdk.im.api.message.model;

import android.os.Parcelable;

/**
 * 消息内的实体内容
 */
public interface IMsgPayload extends Parcelable {


    /**
     * 获取指定的消息类型，根据type 将payload 反解析成具体的包含数据 的paylod
     *
     * @return
     */
    int getType();
}
